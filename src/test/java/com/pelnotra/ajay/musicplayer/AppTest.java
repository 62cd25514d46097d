/*
 * Base class for the Robolectric tests. Before each test it installs MediaLibrary from the songs
 * table into a fresh temporary Music folder. It gives helpers to launch Main2Activity, pick a tab,
 * read row text and advance the main looper. Robolectric only records the services and activities
 * the app starts, so deliver and opened carry them out, and services keeps one controller per
 * service class across calls. leftOpen counts CloseGuard reports so a test can compare counts
 * before and after an action.
 */
package com.pelnotra.ajay.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnotra.ajay.musicplayer.host.MediaLibrary;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the media-library stand-in (stubs/host/songs.tsv) and does the phone's part:
 * it runs the services and opens the activities that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Application app;
    MediaLibrary library;
    /**
     * Keyed by service class name; an entry lasts from the first start until that service stops
     * itself, so later starts reach the same instance.
     */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Raised before each delivered start, so every startCommand gets a distinct start id.
     */
    private int startId;
    ActivityController<? extends Activity> last;

    @Before
    public void install() throws Exception {
        app = RuntimeEnvironment.getApplication();
        library = MediaLibrary.install(app, new File("stubs/host/songs.tsv"), folder.newFolder("Music"));
    }

    Main2Activity main() {
        Main2Activity main = Robolectric.setupActivity(Main2Activity.class);
        // setupActivity runs the activity through resume; idling then runs whatever it posted to
        // the main looper.
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static RecyclerView tab(Main2Activity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        idle();
        ViewPager pager = main.findViewById(R.id.pager);
        // instantiateItem is used to reach the page's fragment; its root view is the RecyclerView
        // that the list tabs inflate.
        return (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    static String text(RecyclerView list, int row, int id) {
        // row is a child index among the views laid out, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Runs every service start that the app asked for, and destroys the services that stop. */
    void deliver() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            // withIntent hands this start's intent to a reused service, so an existing instance
            // sees the newest command.
            service.withIntent(intent).startCommand(0, ++startId);
            // A service that called stopSelf during this start is destroyed and removed, so the
            // next start builds a new one and tests can check for its absence in services.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
            // Idling after each start runs what the service posted, which can queue further starts
            // that this loop then picks up.
            idle();
        }
    }

    /** How many files, cursors and the like are open, once those that can no longer be reached are finalized. */
    static int leftOpen() {
        // Collecting and finalizing unreachable objects makes CloseGuard report resources dropped
        // without close; the count is only useful compared with an earlier call.
        System.gc();
        System.runFinalization();
        return ShadowCloseGuard.getErrors().size();
    }

    Musicservice player() {
        return (Musicservice) services.get(Musicservice.class.getName()).get();
    }

    /** Opens the activity that the app started last, which must be of the given class. */
    <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so a test can drive the rest of this activity's lifecycle.
        last = controller;
        idle();
        return controller.get();
    }
}
