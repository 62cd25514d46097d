// The host's part for starting the app here, where Robolectric plays Android: it fills the
// media-library stand-in from a songs file (stubs/host/songs.tsv, or the file that the system
// property "songs" names), starts the real Main2Activity and prints what its screens show.
// Start it with: mvn -q test -Dtest=AppRunner
package com.pelnotra.ajay.musicplayer.host;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnotra.ajay.musicplayer.Main2Activity;
import com.pelnotra.ajay.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    @Test
    public void start() throws Exception {
        File songs = new File(System.getProperty("songs", "stubs/host/songs.tsv"));
        MediaLibrary.install(RuntimeEnvironment.getApplication(), songs, Files.createTempDirectory("music").toFile());
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.pager);
        StringBuilder out = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        out.append('\n');
        for (int tab = 0; tab < 3; tab++) {
            tabs.getTabAt(tab).select();
            shadowOf(Looper.getMainLooper()).idle();
            out.append(tabs.getTabAt(tab).getText()).append(":\n");
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            RecyclerView list = (RecyclerView) page.getView();
            // Scrolls to each row, so rows beyond the screen are laid out and read too.
            for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
                list.scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idle();
                View shown = list.findViewHolderForAdapterPosition(row).itemView;
                out.append("  ").append(String.join(" | ", texts(shown, new ArrayList<>()))).append('\n');
            }
        }
        System.out.print(out);
    }

    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
