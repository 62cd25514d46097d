/*
 * Checks Main2Activity from start to finish against the installed library. It covers the tab
 * titles and page count, the rows shown in the songs, albums and artists tabs, the permission
 * request path, and opening an album or an artist. It also checks that a confirmed theme choice
 * survives while a cancelled one is dropped.
 */
package com.pelnotra.ajay.musicplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void opensWithSevenTabsAndListsSongsAlbumsAndArtists() {
        Main2Activity main = main();
        // The baseline is taken after start-up, so the final comparison counts only resources left
        // open while the tabs are opened afterwards.
        int open = leftOpen();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        String[] titles = {"All Musics", "Albums", "Artists", "Playlists", "Favourites", "History", "Queue"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
        }
        // The pager must offer one page per tab.
        assertEquals(titles.length, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());

        RecyclerView songs = tab(main, 0);
        // "Jingle" lasts 9 seconds, so it is left out.
        assertEquals(4, songs.getChildCount());
        // Row 0 is the first row the cursor returned; its 185000 ms duration is formatted as
        // minutes and seconds, 03:05.
        assertEquals("Morning Road", text(songs, 0, R.id.Title));
        assertEquals("Asha Rao", text(songs, 0, R.id.Artists));
        assertEquals("03:05", text(songs, 0, R.id.duration));
        assertEquals("Neon", text(songs, 3, R.id.Title));

        RecyclerView albums = tab(main, 1);
        // The table has two albums, and row 1 shows the second album's title and artist.
        assertEquals(2, albums.getChildCount());
        assertEquals("City Lights", text(albums, 1, R.id.album_title));
        assertEquals("Vikram Sen", text(albums, 1, R.id.album_artist));

        RecyclerView artists = tab(main, 2);
        assertEquals(2, artists.getChildCount());
        assertEquals("Asha Rao", text(artists, 0, R.id.Artists_name));
        // The first artist's track count from the artist table, shown as text.
        assertEquals("3", text(artists, 0, R.id.nSong));
        assertEquals("every cursor is closed", open, leftOpen());
    }

    @Test
    public void asksForStorageAndFillsTheTabsOnceGranted() {
        // Denying the permission before the activity starts makes onCreate take the request
        // branch, so no adapter is set.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Main2Activity main = main();
        ViewPager pager = main.findViewById(R.id.pager);
        assertNull(pager.getAdapter());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The callback is called directly with the activity's own request code and a grant, which
        // runs fillTabs.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Four rows show that the songs tab was filled through the callback path.
        assertEquals(4, tab(main, 0).getChildCount());
    }

    @Test
    public void anAlbumOpensItsSongsOnlyAndHomeClosesItWithoutAnAd() {
        RecyclerView albums = tab(main(), 1);
        // Tapping the first album opens Album_result, which must list that album's two songs and
        // nothing else.
        albums.getChildAt(0).performClick();
        Album_result album = opened(Album_result.class);
        RecyclerView songs = album.findViewById(R.id.album_result_recycler);
        assertEquals(2, songs.getChildCount());
        assertEquals("Morning Road", text(songs, 0, R.id.Title));
        assertEquals("Rain Song", text(songs, 1, R.id.Title));

        // The toolbar's home item must finish the result screen.
        album.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(album.isFinishing());
        // Leaving reads the ad that Main2Activity created; it never loads here, so none shows.
        last.pause().stop().destroy();
    }

    @Test
    public void anArtistOpensTheirSongsOnly() {
        RecyclerView artists = tab(main(), 2);
        // Row 1 is the second artist; the results must hold that artist's two songs and none of
        // the first artist's.
        artists.getChildAt(1).performClick();
        Album_result artist = opened(Album_result.class);
        RecyclerView songs = artist.findViewById(R.id.album_result_recycler);
        assertEquals(2, songs.getChildCount());
        assertEquals("Night Train", text(songs, 0, R.id.Title));
        assertEquals("Neon", text(songs, 1, R.id.Title));
    }

    @Test
    public void aChosenThemeIsSavedAndShownOnReturnAndCancelKeepsIt() {
        // Built with a controller rather than main() so that the test can pause and resume it
        // later.
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = controller.get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem theme = menu.findItem(R.id.menu_theme);
        assertEquals("Theme", theme.getTitle());
        // Choosing the menu item records a start of Themes, which opened then builds from the
        // recorded intent.
        main.onOptionsItemSelected(theme);
        Themes themes = opened(Themes.class);

        RecyclerView solids = themes.findViewById(R.id.solid_recycler);
        // Row 1 of the solid grid is solid_indigo, the second id that Themes lists; the tap asks
        // for confirmation before saving.
        solids.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure, You want to change Theme", shadowOf(dialog).getMessage());
        // Confirming saves the choice and shows a toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Theme Changed", ShadowToast.getTextOfLatestToast());

        RecyclerView gradients = themes.findViewById(R.id.gradient_recycler);
        // Row 0 of the gradient grid is gradient_sunset; the dialog is then cancelled, which must
        // leave the saved solid choice in place.
        gradients.getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Pausing and resuming runs onResume, which reads the saved drawable id and sets it as the
        // background.
        controller.pause().resume();
        Drawable background = main.findViewById(R.id.main_root).getBackground();
        // The background must come from the confirmed solid, not from the cancelled gradient.
        assertEquals(R.drawable.solid_indigo, shadowOf(background).getCreatedFromResId());
    }
}
