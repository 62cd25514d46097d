/*
 * Runs playback of a song list as a foreground service that is driven by intent actions. A start
 * action carries the list and an index, and the previous, play/pause, next, seek and stop actions
 * come from the notification buttons or from the service itself. Every track change follows the
 * same steps: set position and song, let playsong make a new MediaPlayer, attach the completion
 * listener to that player, pick the large icon in Thumbnail, then post a notification. A handler
 * broadcasts the song, the seek position and the playing flag once a second. onCompletion picks
 * the next track from the shuffle and repeat preferences, and the "stop" preferences record
 * whether the service has ended.
 */
package com.pelnotra.ajay.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.app.NotificationCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as its own completion, seek-complete and audio-focus listener; the seek-complete callback
 * does nothing.
 */
public class Musicservice extends Service implements MediaPlayer.OnCompletionListener,MediaPlayer.OnSeekCompleteListener,AudioManager.OnAudioFocusChangeListener{

    /**
     * Album art from GetImage for the current song; null when none is found.
     */
    Bitmap bitmap;
    /**
     * The large icon the notifications show: the album art, or the headp drawable when there is
     * none.
     */
    Bitmap icon;
    GetImage getImage;
    /**
     * Replaced by the list in the start intent; position indexes into it.
     */
    List<Song> songList=new ArrayList<>();
    MediaPlayer mediaPlayer;
    Song song;
    public int position;
    /**
     * isPlaying is sent to the UI as "playing": true whenever playback was started, false once paused.
     */
    Boolean Ongoing=true,isPlaying=true;
    // Set when a loss of audio focus paused playback, so that only that pause ends when focus
    // returns.
    boolean pausedForFocus;
    /**
     * Both intents are built once and reused: displayIntent gets fresh extras every second, and
     * closeIntent is sent only from onDestroy.
     */
    Intent displayIntent,closeIntent;
    int progress;
    /**
     * sharedPreferences holds "repeat" and "is_shuffle", which onCompletion reads; stopPreferences
     * holds "isStop", which editor writes.
     */
    SharedPreferences sharedPreferences,stopPreferences;
    SharedPreferences.Editor editor;
    Notification notification;
    private AudioManager audioManager;

    /**
     * Action of the once-a-second progress broadcast.
     */
    public static final String BROADCAST_ACTION = "com.pelnotra.ajay.musicplayer.broadcast.display";
    /**
     * Action of the broadcast sent when the service is destroyed.
     */
    public static final String BROADCAST="com.pelnotra.ajay.musicplayer.broadcast.close";
    private static final String TAG = "BroadcastService";
    /**
     * Created on the thread that builds the service, so the update runnable posts back to that
     * thread.
     */
    private final Handler handler = new Handler();


    @Override
    public void onCreate() {
        displayIntent = new Intent(BROADCAST_ACTION);
        closeIntent=new Intent(BROADCAST);
        // An idle player, so the play and seek actions have an object before any start action;
        // playsong replaces it.
        mediaPlayer = new MediaPlayer();
        getImage = new GetImage(getApplicationContext());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(audioManager!=null) {
            // Focus is requested once per service creation; later losses and gains arrive in
            // onAudioFocusChange.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        sharedPreferences = getSharedPreferences("shuffle_repeat", MODE_PRIVATE);
        stopPreferences=getSharedPreferences("stop",MODE_PRIVATE);
        editor = stopPreferences.edit();
        // isStop is false while the service lives, and onDestroy sets it to true.
        editor.putBoolean("isStop",false);
        editor.apply();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every command reposts the update runnable, so removing it first keeps a single
        // one-second loop; without this each command would add another loop and multiply the
        // broadcasts.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second

        if (Objects.equals(intent.getAction(), Constants.ACTION.STARTFOREGROUND_ACTION)) {
            songList = (List<Song>) intent.getSerializableExtra("Arraylist");
            // The caller must send an index that is valid for the list it sends.
            position = intent.getIntExtra("position", -1);
            song = songList.get(position);
            // Puts the song's details into the Crashlytics log, so a later crash report shows
            // which song was loading.
            Crashlytics.log("ALBUM ID:"+String.valueOf(song.getAlbumid()));
            Crashlytics.log("TITLE:"+song.getCurrentTitle());
            Crashlytics.log("URL:"+song.getData());
            Crashlytics.log("Duration:"+song.getCurrentDuration());
            // Thumbnail must run before showNotification so the notification shows this song's
            // art.
            Thumbnail();
            playsong();
            // Set after playsong because playsong creates a new player, and a listener on the old
            // one would never fire.
            mediaPlayer.setOnCompletionListener(this);
            showNotification();
        } else if (Objects.equals(intent.getAction(), Constants.ACTION.PREV_ACTION)) {
            Ongoing = true;
            // On the first song, previous does nothing; it does not wrap to the end.
            if (position != 0) {
                position--;
                song = songList.get(position);
                Crashlytics.log("ALBUM ID:"+String.valueOf(song.getAlbumid()));
                Crashlytics.log("TITLE:"+song.getCurrentTitle());
                Crashlytics.log("URL:"+song.getData());
                Crashlytics.log("Duration:"+song.getCurrentDuration());
                playsong();
                Thumbnail();
                mediaPlayer.setOnCompletionListener(this);
                showNotification();
            }
        } else if (Objects.equals(intent.getAction(), Constants.ACTION.PLAY_ACTION)) {
            // The position is read before pausing, so a later resume seeks back to the same point.
            int pos = mediaPlayer.getCurrentPosition();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // showPausedNotification reuses id 101, so the paused notification replaces the
                // playing one instead of adding a second.
                showPausedNotification();
                isPlaying=false;
            } else {
                mediaPlayer.seekTo(pos);
                mediaPlayer.start();
                Ongoing = true;
                Thumbnail();
                showNotification();
                isPlaying=true;
            }
        } else if (Objects.equals(intent.getAction(), Constants.ACTION.NEXT_ACTION)) {
            Ongoing = true;
            // On the last song, next does nothing.
            if (position != songList.size() - 1) {
                position++;
                song = songList.get(position);
                Crashlytics.log("ALBUM ID:"+String.valueOf(song.getAlbumid()));
                Crashlytics.log("TITLE:"+song.getCurrentTitle());
                Crashlytics.log("URL:"+song.getData());
                Crashlytics.log("Duration:"+song.getCurrentDuration());
                playsong();
                Thumbnail();
                mediaPlayer.setOnCompletionListener(this);
                showNotification();
            }
        } else if (Objects.equals(intent.getAction(), Constants.ACTION.SEEK_ACTION)) {
            // The progress extra is a position in milliseconds; a seek always resumes playback,
            // even if it was paused.
            progress=intent.getIntExtra("progress",-1);
            mediaPlayer.seekTo(progress);
            mediaPlayer.start();
            isPlaying=true;
            showNotification();
        }else if (Objects.equals(intent.getAction(), Constants.ACTION.STOPFOREGROUND_ACTION)) {
            // Removes the foreground notification; stopSelf then leads to onDestroy.
            stopForeground(true);
            stopSelf();
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    public void Thumbnail() {
        bitmap = getImage.getBitmapImg(song.getAlbumid());
        if (bitmap == null) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.headp);
        } else
            icon = bitmap;
    }

    /**
     * Builds the playing notification with previous, pause and next buttons, and keeps the service
     * in the foreground with it. Every PendingIntent uses request code 0 and flags 0, but each
     * carries a different action, so the system keeps them apart.
     */
    private void showNotification() {
        Intent notificationIntent = new Intent(this, Main2Activity.class);
        notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A tap on the notification opens Main2Activity in a new task and clears any existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(this, Musicservice.class);
        previousIntent.setAction(Constants.ACTION.PREV_ACTION);
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, Musicservice.class);
        playIntent.setAction(Constants.ACTION.PLAY_ACTION);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this,Musicservice.class);
        nextIntent.setAction(Constants.ACTION.NEXT_ACTION);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent cancelIntent = new Intent(this, Musicservice.class);
        cancelIntent.setAction(Constants.ACTION.CANCEL);
        PendingIntent.getService(this, 0,
                cancelIntent, 0);

        // Not auto-cancelled, so tapping does not dismiss the playing notification.
        notification = new android.support.v4.app.NotificationCompat.Builder(this,"My_notifi_ch_01")
                .setContentTitle(song.getCurrentTitle())
                .setTicker("Music Player")
                .setContentText(song.getCurrentArtist())
                .setSmallIcon(R.drawable.headp)
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.MediaStyle())
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MAX)
                .addAction(android.R.drawable.ic_media_previous, "Previous", ppreviousIntent)
                .addAction(android.R.drawable.ic_media_pause, "Play", pplayIntent)
                .addAction(android.R.drawable.ic_media_next, "Next", pnextIntent)
                .build();

        // Shares id 101 with showPausedNotification so the two states replace each other.
        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
    }

    /**
     * Builds the paused notification with a play icon and an extra Cancel button. It is posted
     * through NotificationManager.notify instead of startForeground and is set to auto-cancel.
     */
    public void showPausedNotification(){
        Intent notificationIntent = new Intent(this, Main2Activity.class);
        notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(this, Musicservice.class);
        previousIntent.setAction(Constants.ACTION.PREV_ACTION);
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, Musicservice.class);
        playIntent.setAction(Constants.ACTION.PLAY_ACTION);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);


        Intent nextIntent = new Intent(this, Musicservice.class);
        nextIntent.setAction(Constants.ACTION.NEXT_ACTION);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent cancelIntent = new Intent(this, Musicservice.class);
        // Cancel sends the stop action, which ends the service through onStartCommand.
        cancelIntent.setAction(Constants.ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pcancelIntent = PendingIntent.getService(this, 0,
                cancelIntent, 0);

        android.support.v4.app.NotificationCompat.Builder mBuilder =
                new android.support.v4.app.NotificationCompat.Builder(this,"My_notifi_ch_01")
                        .setContentTitle(song.getCurrentTitle())
                        .setTicker("Music Player")
                        .setContentText(song.getCurrentArtist())
                        .setSmallIcon(R.drawable.headp)
                        .setLargeIcon(icon)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.DecoratedMediaCustomViewStyle())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .addAction(android.R.drawable.ic_media_previous, "Previous", ppreviousIntent)
                        .addAction(android.R.drawable.ic_media_play, "Play", pplayIntent)
                        .addAction(android.R.drawable.ic_media_next, "Next", pnextIntent)
                        .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", pcancelIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // If the notification service is unavailable, nothing is posted.
        if (mNotificationManager != null) {
            mNotificationManager.notify(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, mBuilder.build());
        }
    }

    /**
     * Releases the old player before making a new one for the current song. MediaPlayer.create
     * prepares synchronously, and the new player has no completion listener, so callers attach it
     * afterwards.
     */
    public void playsong() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(getApplicationContext(),
                Uri.parse(song.getData()));
        // create returns null when the file is missing or can't be decoded: keep an idle player,
        // as onCreate does, and play nothing.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            isPlaying=false;
            return;
        }
        mediaPlayer.start();
        isPlaying=true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    /**
     * Teardown: release the player, stop the update loop, give up audio focus, broadcast the close
     * with isClose true, and record isStop as true.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Without this, the pending runnable would go on reading getCurrentPosition from the
        // released player.
        handler.removeCallbacks(sendUpdatesToUI);
        audioManager.abandonAudioFocus(this);
        closeIntent.putExtra("isClose",true);
        sendBroadcast(closeIntent);
        editor.putBoolean("isStop",true);
        editor.apply();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Handles "default", "single" and "all"; any other value matches no case, so playback just
        // stops after the song.
        String value = sharedPreferences.getString("repeat", "default");
        switch (value) {
            case "default":
                // Without shuffle, default mode advances through the list; after the last song it
                // stops the service.
                if (!sharedPreferences.getBoolean("is_shuffle", false)) {
                    if (position != songList.size() - 1) {
                        position++;
                        song = songList.get(position);
                        playsong();
                        mediaPlayer.setOnCompletionListener(this);
                        Thumbnail();
                        showNotification();
                    } else {
                        // startService is queued on the main thread, so showPausedNotification below
                        // runs before the stop is handled.
                        Intent stopIntent = new Intent(Musicservice.this, Musicservice.class);
                        stopIntent.setAction(Constants.ACTION.STOPFOREGROUND_ACTION);
                        startService(stopIntent);
                        showPausedNotification();
                    }
                } else if (sharedPreferences.getBoolean("is_shuffle", false)) {
                    // Shuffle draws from the whole list and may pick the same song again; with 5
                    // songs, the index is 0 to 4.
                    position=new Random().nextInt(songList.size());
                    song = songList.get(position);
                    playsong();
                    mediaPlayer.setOnCompletionListener(this);
                    Thumbnail();
                    showNotification();
                }
                break;

            case "single":
                // song is unchanged, so "single" replays the same track.
                playsong();
                mediaPlayer.setOnCompletionListener(this);
                Thumbnail();
                showNotification();
                break;

            case "all":
                // Repeat-all: with 3 songs, finishing index 2 sets position to 0 and the list
                // starts over.
                if (position != songList.size() - 1) {
                    position++;
                    song = songList.get(position);
                    playsong();
                    mediaPlayer.setOnCompletionListener(this);
                    Thumbnail();
                    showNotification();
                } else {
                    // wrap around to the first song
                    position = 0;
                    song = songList.get(position);
                    playsong();
                    mediaPlayer.setOnCompletionListener(this);
                    Thumbnail();
                    showNotification();
                }
                break;

        }
    }

    /**
     * Reposts itself every second until removeCallbacks in onStartCommand or onDestroy.
     */
    private Runnable sendUpdatesToUI = new Runnable() {

        @Override
        public void run() {
            DisplayLoggingInfo();
            handler.postDelayed(this, 1000); // 1 second
        }
    };

    /**
     * Fills displayIntent with the song's duration, title, artist and album id, the seek position
     * in milliseconds from the player, and the isPlaying flag, then broadcasts it.
     */
    private void DisplayLoggingInfo() {
        Log.d(TAG, "entered DisplayLoggingInfo");
        long seek=mediaPlayer.getCurrentPosition();
        displayIntent.putExtra("Duration",song.getCurrentDuration());
        displayIntent.putExtra("seek",seek);
        displayIntent.putExtra("song_name",song.getCurrentTitle() );
        displayIntent.putExtra("artist",song.getCurrentArtist());
        displayIntent.putExtra("album_id",song.getAlbumid());
        displayIntent.putExtra("playing",isPlaying);
        sendBroadcast(displayIntent);
    }

    // A loss pauses playback through the play action if it is going on; regaining focus resumes
    // it the same way only if the loss paused it and it is still paused.
    @Override
    public void onAudioFocusChange(int focusChange) {
        // AUDIOFOCUS_LOSS, LOSS_TRANSIENT and LOSS_TRANSIENT_CAN_DUCK are all negative and count
        // as losses here; the gain values are positive.
        if(focusChange <= 0){
            pausedForFocus = mediaPlayer.isPlaying();
            if(pausedForFocus) {
                Intent pause = new Intent(this,Musicservice.class);
                pause.setAction(Constants.ACTION.PLAY_ACTION);
                // Goes through onStartCommand's play action, which toggles: it pauses the player
                // and posts the paused notification.
                startService(pause);
            }
        }else if(pausedForFocus && !mediaPlayer.isPlaying()){
            pausedForFocus = false;
            Intent resume = new Intent(this,Musicservice.class);
            resume.setAction(Constants.ACTION.PLAY_ACTION);
            startService(resume);
        }
    }

}
