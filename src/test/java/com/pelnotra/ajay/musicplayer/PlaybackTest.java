/*
 * Drives playback from the All Musics list through Musicservice and NowPlaying. It covers row taps
 * and the long-press menu, NowPlaying's buttons and seek bar, shuffle and repeat kept in
 * preferences, what happens when a song ends, album art, and the notification and audio-focus
 * paths. Any action that can start the service is followed by deliver, which runs the recorded
 * starts. The looper clock is then moved on so NowPlaying's timed updates run. The installed table
 * yields four songs over ten seconds, at positions 0 to 3.
 */
package com.pelnotra.ajay.musicplayer;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ohoussein.playpause.PlayPauseView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTest {
    /**
     * Set by play or directly by a test; longPress reads rows from it.
     */
    RecyclerView songs;

    /** Taps a row of All Musics, runs the service it starts and opens NowPlaying for a second. */
    NowPlaying play(int row) throws Exception {
        // Each call launches a fresh Main2Activity and selects the songs tab.
        songs = tab(main(), 0);
        songs.getChildAt(row).performClick();
        // The tap only records a service start; deliver runs it, and opened then builds the
        // NowPlaying screen that was asked for.
        deliver();
        NowPlaying now = opened(NowPlaying.class);
        // One second of looper time, which moves the shown position to 00:01.
        wait(1000);
        return now;
    }

    static String shown(NowPlaying now, int id) {
        return ((TextView) now.findViewById(id)).getText().toString();
    }

    static int background(NowPlaying now, int id) {
        // Compares the resource id the background was created from, so icon swaps are checked by
        // id.
        return shadowOf(now.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static String[] titles(Notification notification) {
        // One title per notification action, in the order the actions were added.
        String[] titles = new String[notification.actions.length];
        for (int i = 0; i < titles.length; i++) titles[i] = notification.actions[i].title.toString();
        return titles;
    }

    /** The notification that the service posted last under its id, the paused one included. */
    Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE);
    }

    /**
     * Each press is followed by deliver, in case it started the service, and by a second of looper
     * time so the screen updates.
     */
    void click(NowPlaying now, int id) throws Exception {
        now.findViewById(id).performClick();
        deliver();
        wait(1000);
    }

    @Test
    public void aTapPlaysTheSongPostsTheNotificationAndOpensNowPlaying() throws Exception {
        NowPlaying now = play(0);
        Musicservice service = player();
        assertTrue(service.mediaPlayer.isPlaying());
        // Row 0's file is Music/1.mp3 under the temporary folder, and the player's data source
        // must be exactly that path.
        File song = new File(folder.getRoot(), "Music/1.mp3");
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(service.mediaPlayer).getDataSource());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Morning Road", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Asha Rao", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.headp, notification.getSmallIcon().getResId());
        // A playing notification has three actions; once paused it gains a fourth, Cancel, as a
        // later test shows.
        assertEquals("[Previous, Play, Next]", Arrays.toString(titles(notification)));

        assertEquals("Morning Road", shown(now, R.id.titlebig));
        assertEquals("Asha Rao", shown(now, R.id.artist));
        assertEquals("03:05", shown(now, R.id.duration));
        assertEquals("00:01", shown(now, R.id.seektime));
        // The seek bar's range is the song's length in milliseconds: 185000 ms is 3 min 5 s, which
        // is shown as 03:05.
        assertEquals(185000, ((SeekBar) now.findViewById(R.id.seekBar)).getMax());
        BitmapDrawable art = (BitmapDrawable) ((ImageView) now.findViewById(R.id.album_art)).getDrawable();
        // A song without cover art shows the headp drawable.
        assertEquals(R.drawable.headp, shadowOf(art.getBitmap()).getCreatedFromResId());
        // isPlay stays false while music plays and turns true once paused, as the next test's
        // first press shows.
        assertFalse(((PlayPauseView) now.findViewById(R.id.play)).isPlay());
    }

    PopupMenu longPress(int row) {
        // A long press opens a popup menu with Play and Delete.
        songs.getChildAt(row).performLongClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    void choose(PopupMenu menu, int id) {
        // The popup's listener is called directly with the chosen item, and idling then runs what
        // it posted.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
        idle();
    }

    @Test
    public void theSongMenuPlaysInPlaceAndDeletesAfterAsking() throws Exception {
        songs = tab(main(), 0);
        // Menu Play starts row 1 in the service but opens no screen, which the null check on
        // started activities confirms.
        choose(longPress(1), R.id.menu_play);
        deliver();
        assertEquals("Rain Song", player().song.getCurrentTitle());
        assertTrue(player().mediaPlayer.isPlaying());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Row 1's file, taken from the playing song, so the deletion can be checked on disk.
        File file = new File(player().song.getData());
        choose(longPress(1), R.id.menu_delete);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure, You want to delete Rain Song", shadowOf(ask).getMessage());
        // Cancelling must keep both the file and the row.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(file.exists());
        assertEquals(4, songs.getChildCount());

        choose(longPress(1), R.id.menu_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the file and the row, and row 1 then shows the song that came after
        // it.
        assertFalse(file.exists());
        assertEquals(3, songs.getChildCount());
        assertEquals("Night Train", text(songs, 1, R.id.Title));
        // The query counts every audio row, the 9-second one included, so 4 of the original 5
        // means exactly one row left the media store.
        assertEquals(4, app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null).getCount());
    }

    @Test
    public void nowPlayingControlsPausePreviousNextAndSeek() throws Exception {
        NowPlaying now = play(0);
        PlayPauseView play = now.findViewById(R.id.play);
        // The first press pauses, and the paused notification then carries the extra Cancel
        // action.
        click(now, R.id.play);
        assertFalse(player().mediaPlayer.isPlaying());
        assertTrue(play.isPlay());
        Notification paused = posted();
        assertEquals("[Previous, Play, Next, Cancel]", Arrays.toString(titles(paused)));
        click(now, R.id.play);
        assertTrue(player().mediaPlayer.isPlaying());
        assertFalse(play.isPlay());

        // Previous at position 0 stays on the first song instead of wrapping to the last.
        click(now, R.id.previous);
        assertEquals("Morning Road", shown(now, R.id.titlebig));
        click(now, R.id.next);
        assertEquals("Rain Song", shown(now, R.id.titlebig));
        // From position 1, three more Next presses give 2, 3, then 3 again, because Next on the
        // last song stays put in the default mode.
        click(now, R.id.next);
        click(now, R.id.next);
        click(now, R.id.next);
        assertEquals("Neon", shown(now, R.id.titlebig));
        assertEquals(3, player().position);

        // Previous goes to 2, Play pauses, then Next: a Next made while paused resumes playback on
        // the new song.
        click(now, R.id.previous);
        click(now, R.id.play);
        click(now, R.id.next);
        assertTrue(player().mediaPlayer.isPlaying());
        assertFalse(play.isPlay());

        // Pausing first shows that a seek resumes playback as well as moving the position.
        click(now, R.id.play);
        SeekBar seekBar = now.findViewById(R.id.seekBar);
        seekBar.setProgress(60000);
        // setProgress alone is not a user drag, so onStopTrackingTouch is called directly to send
        // the seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        deliver();
        // 60000 ms is the 01:00 mark.
        assertEquals(60000, player().mediaPlayer.getCurrentPosition());
        wait(1000);
        assertTrue(player().mediaPlayer.isPlaying());
        assertFalse(play.isPlay());
    }

    @Test
    public void shuffleAndRepeatCycleAreShownSavedAndRestored() throws Exception {
        NowPlaying now = play(0);
        // The default icons before any change.
        assertEquals(R.drawable.ic_shuffle_black_24dp, background(now, R.id.shuffle));
        assertEquals(R.drawable.ic_repeat_black_24dp, background(now, R.id.repeat));
        click(now, R.id.shuffle);
        assertEquals(R.drawable.ic_shuffle_active_24dp, background(now, R.id.shuffle));
        // Shuffle is kept as "is_shuffle" in NowPlaying's preferences, and a second press clears
        // it again.
        assertTrue(now.sharedPreferences.getBoolean("is_shuffle", false));
        click(now, R.id.shuffle);
        assertFalse(now.sharedPreferences.getBoolean("is_shuffle", true));

        // Each press moves repeat from default to single to all and back to default, and each step
        // has its own icon and stored string.
        int[] icons = {R.drawable.ic_repeat_one__24dp, R.drawable.ic_repeat_active_24dp, R.drawable.ic_repeat_black_24dp};
        String[] modes = {"single", "all", "default"};
        for (int i = 0; i < modes.length; i++) {
            click(now, R.id.repeat);
            assertEquals(icons[i], background(now, R.id.repeat));
            assertEquals(modes[i], now.sharedPreferences.getString("repeat", null));
        }

        // Leaves shuffle on and repeat at single, so a new NowPlaying must read both back from
        // preferences.
        click(now, R.id.shuffle);
        click(now, R.id.repeat);
        NowPlaying again = Robolectric.setupActivity(NowPlaying.class);
        assertEquals(R.drawable.ic_shuffle_active_24dp, background(again, R.id.shuffle));
        assertEquals(R.drawable.ic_repeat_one__24dp, background(again, R.id.repeat));
    }

    @Test
    public void homeAndBackCloseNowPlayingWithoutAnAd() throws Exception {
        NowPlaying now = play(0);
        // The toolbar's home item finishes NowPlaying.
        now.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(now.isFinishing());

        // A NowPlaying built without a launching intent must still handle back.
        NowPlaying back = Robolectric.setupActivity(NowPlaying.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        // Back closes with the goup and godown transition pair.
        assertEquals(R.anim.goup, shadowOf(back).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.godown, shadowOf(back).getPendingTransitionExitAnimationResourceId());
        // The shared ad never loaded, so closing could not show one.
        assertFalse(new Advertisemennt().getAd().isAdLoaded());
    }

    @Test
    public void aSongsEndFollowsTheSavedModes() throws Exception {
        NowPlaying now = play(0);
        // Waiting the first song's 185000 ms lets it end; in the default mode playback moves on to
        // position 1.
        wait(185000);
        assertEquals("default: next song", 1, player().position);

        // With repeat set to single, the song at position 1 plays again when it ends instead of
        // advancing.
        click(now, R.id.repeat);
        wait(242000);
        assertEquals("single: the same again", 1, player().position);
        assertTrue(player().mediaPlayer.isPlaying());

        // Repeat moves to all, and two Next presses reach position 3; when that last song ends,
        // playback wraps to position 0.
        click(now, R.id.repeat);
        click(now, R.id.next);
        click(now, R.id.next);
        wait(158000);
        assertEquals("all: the first after the last", 0, player().position);

        // Repeat returns to default and shuffle turns on; shuffled positions are random, so only
        // continued playback is checked after a song ends.
        click(now, R.id.repeat);
        click(now, R.id.shuffle);
        for (int i = 0; i < 3; i++) click(now, R.id.next);
        wait(158000);
        deliver();
        assertTrue("shuffle: goes on after the last", player().mediaPlayer.isPlaying());

        // With shuffle off, Next is pressed until the last song; in the default mode its end stops
        // the service, which deliver destroys, and NowPlaying finishes.
        click(now, R.id.shuffle);
        while (player().position != 3) click(now, R.id.next);
        wait(158000);
        deliver();
        assertFalse("default: stops after the last", services.containsKey(Musicservice.class.getName()));
        assertTrue(now.isFinishing());
    }

    @Test
    public void albumArtIsShownWithNoFileLeftOpenAndAMissingSongPlaysNothing() throws Exception {
        // Adds a fifth song whose file does not exist, with a small image file from the project's
        // resources as its album art.
        library.add("Lost", "Asha Rao", "Open Skies", 200000, new File(folder.getRoot(), "Music/lost.mp3").getPath(),
                new File("src/main/res/drawable/repeatred.png").getAbsolutePath());
        // Row 3 is the last of the original songs, so Next then moves to the added one.
        NowPlaying now = play(3);
        // The baseline is taken before the added song's art is loaded.
        int open = leftOpen();
        click(now, R.id.next);
        assertEquals("Lost", shown(now, R.id.titlebig));
        // With no file to play, nothing plays and the button shows the paused state.
        assertFalse(player().mediaPlayer.isPlaying());
        assertTrue(((PlayPauseView) now.findViewById(R.id.play)).isPlay());
        BitmapDrawable art = (BitmapDrawable) ((ImageView) now.findViewById(R.id.album_art)).getDrawable();
        // The bitmap comes from the image file given as art, 48 pixels wide, not from the headp
        // fallback.
        assertEquals(48, art.getBitmap().getWidth());
        // Three seconds of looper time let posted work run before the open count is compared.
        wait(3000);
        assertEquals("no album-art file is left open", open, leftOpen());

        // Going back to a playable song resumes playback, so a song without a file does not leave
        // the player stopped.
        click(now, R.id.previous);
        assertEquals("Neon", shown(now, R.id.titlebig));
        assertTrue(player().mediaPlayer.isPlaying());
    }

    @Test
    public void notificationButtonsAndLostFocusReachTheService() throws Exception {
        play(1);
        Notification playing = shadowOf(player()).getLastForegroundNotification();
        // Starting at position 1, action 0 (Previous) moves to 0, and action 2 (Next) moves back
        // to 1.
        playing.actions[0].actionIntent.send();
        deliver();
        assertEquals(0, player().position);
        playing.actions[2].actionIntent.send();
        deliver();
        assertEquals(1, player().position);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener that the service registered when it requested audio focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback, and regaining focus resumes it when the user had not
        // paused it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        deliver();
        assertFalse(player().mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        deliver();
        assertTrue(player().mediaPlayer.isPlaying());

        // Action 1 pauses from the notification, and later focus changes must not resume it.
        playing.actions[1].actionIntent.send();
        deliver();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        deliver();
        assertFalse("what the user paused stays paused", player().mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        deliver();
        assertFalse(player().mediaPlayer.isPlaying());

        Notification paused = posted();
        // On the paused notification, action 1 plays again and action 3, Cancel, stops the
        // service, which deliver then destroys and removes.
        paused.actions[1].actionIntent.send();
        deliver();
        assertTrue(player().mediaPlayer.isPlaying());
        paused.actions[3].actionIntent.send();
        deliver();
        assertFalse(services.containsKey(Musicservice.class.getName()));
    }
}
