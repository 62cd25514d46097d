/*
 * Shows the current track's title, artist, album art, duration and position, and lets the user
 * control playback. Each button sends an intent with an action constant to Musicservice through
 * startService. The screen refreshes from broadcasts that carry the track state as extras, and a
 * second broadcast closes it. Both receivers are registered in onResume and removed in onPause, so
 * updates arrive only while the screen is in the foreground. Shuffle and repeat choices are saved
 * in the "shuffle_repeat" preferences and restored into the button icons on each onCreate.
 */
package com.pelnotra.ajay.musicplayer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.ohoussein.playpause.PlayPauseView;

import java.io.FileDescriptor;
import java.util.concurrent.TimeUnit;

public class NowPlaying extends AppCompatActivity {
    private SeekBar seekBar;
    private ImageView Album_art;
    private Intent intent;
    private TextView title,artist,duration,songseektime;
    PlayPauseView play;
    long albumid;
    private long seek_time;
    private long song_duration;
    private String song_title;
    private String song_artist;
    private Bitmap bitmap,icon;
    private final static  String TAG = "BroadcastTest";
    Boolean isPlaying;
    private ImageButton next, previous,shuffle,repeat;
    /**
     * is_shuffle and srepeat mirror the saved preferences, so each click can flip or advance the
     * state without reading the file again; srepeat steps "default" → "single" → "all" →
     * "default".
     */
    boolean is_shuffle = false;
    String srepeat= "default";
    /**
     * Registered for Musicservice.BROADCAST_ACTION in onResume; every state broadcast is passed
     * whole to updateUI, which reads the extras.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };
    /**
     * Registered for Musicservice.BROADCAST; any matching broadcast ends this activity, whatever
     * its extras.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeScreen();
        }
    };
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_playing);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        intent = new Intent(this,Musicservice.class);

        // The "is_shuffle" and "repeat" keys are read below to restore the buttons, and the click
        // listeners write them through this one shared editor; apply() writes in the background
        // without blocking the click.
        sharedPreferences =  getSharedPreferences("shuffle_repeat",MODE_PRIVATE);
        editor = sharedPreferences.edit();

        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("Now Playing");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);}
        title = findViewById(R.id.titlebig);
        artist = findViewById(R.id.artist);
        duration = findViewById(R.id.duration);
        songseektime = findViewById(R.id.seektime);
        Album_art = findViewById(R.id.album_art);
        previous = findViewById(R.id.previous);
        play = findViewById(R.id.play);
        shuffle = findViewById(R.id.shuffle);
        // A saved true gives the active shuffle icon; the icon set depends only on whether the
        // device runs API 21 or later, with vector drawables switched on above.
        boolean savedShuffle = sharedPreferences.getBoolean("is_shuffle",false);
        if(savedShuffle){
            if(Build.VERSION.SDK_INT>=21) {
                shuffle.setBackgroundResource(R.drawable.ic_shuffle_active_24dp);

            }else{
                shuffle.setBackgroundResource(R.drawable.shufflered);
            }
            is_shuffle = true;
        }
        else{
            if(Build.VERSION.SDK_INT>=21) {
                shuffle.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
            }else{
                shuffle.setBackgroundResource(R.drawable.shufflewhite);
            }
            is_shuffle =false;
        }

        repeat = findViewById(R.id.repeat);
        // A stored value that matches no case leaves srepeat at its field default of "default",
        // and the button keeps its layout background.
        String rep_init = sharedPreferences.getString("repeat","default");

        switch (rep_init){
            case "default":
                if(Build.VERSION.SDK_INT>=21) {
                    repeat.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                    srepeat = "default";}
                else{
                    repeat.setBackgroundResource(R.drawable.repeatwhite);
                    srepeat = "default";
                }
                break;
            case "single":
                if(Build.VERSION.SDK_INT>=21) {
                    repeat.setBackgroundResource(R.drawable.ic_repeat_one__24dp);
                    srepeat = "single";}
                else{
                    repeat.setBackgroundResource(R.drawable.repeatonnn);
                    // Below API 21, single repeat also gets a multiply color filter on top of its
                    // background.
                    repeat.setColorFilter(ContextCompat.getColor(NowPlaying.this, R.color.cardview_light_background), PorterDuff.Mode.MULTIPLY);
                    srepeat = "single";
                }
                break;
            case "all":
                if(Build.VERSION.SDK_INT>=21) {
                    repeat.setBackgroundResource(R.drawable.ic_repeat_active_24dp);
                    srepeat = "all";}
                else{
                    repeat.setBackgroundResource(R.drawable.repeatred);
                    srepeat = "all";
                }
        }
        // updateUI calls change(false) while playing and change(true) while paused, so the screen
        // opens in the playing look until the first broadcast arrives.
        play.change(false);
        next = findViewById(R.id.next);
        // Previous, play and next carry no extras: the action string alone tells Musicservice what
        // to do, and startService delivers it to the running service or starts one.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),Musicservice.class);
                i.setAction(Constants.ACTION.PREV_ACTION);
                startService(i);
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button animates at once on the tap; the next state broadcast then sets it
                // with change() from the service's "playing" flag.
                play.toggle(true);
                Intent i = new Intent(getApplicationContext(),Musicservice.class);
                i.setAction(Constants.ACTION.PLAY_ACTION);
                startService(i);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),Musicservice.class);
                i.setAction(Constants.ACTION.NEXT_ACTION);
                startService(i);
            }
        });

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek goes out only when the finger lifts, because onProgressChanged does
                // nothing, so one drag sends one request. Progress is in milliseconds, since
                // updateUI sets the bar's max to the track duration in milliseconds.
                Intent i = new Intent(getApplicationContext(),Musicservice.class);
                i.putExtra("progress",seekBar.getProgress());
                i.setAction(Constants.ACTION.SEEK_ACTION);
                startService(i);
            }
        });

        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, swaps the icon and saves the new value, so the next
                // onCreate restores it.
                if(is_shuffle==false) {
                    if(Build.VERSION.SDK_INT>=21) {
                        shuffle.setBackgroundResource(R.drawable.ic_shuffle_active_24dp);
                        is_shuffle = true;
                        editor.putBoolean("is_shuffle",true);
                        editor.apply();}
                    else{
                        shuffle.setBackgroundResource(R.drawable.shufflered);
                        is_shuffle = true;
                        editor.putBoolean("is_shuffle",true);
                        editor.apply();
                    }
                }
                else {
                    if(Build.VERSION.SDK_INT>=21) {
                        shuffle.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
                        is_shuffle = false;
                        editor.putBoolean("is_shuffle",false);
                        editor.apply();
                    }else {
                        shuffle.setBackgroundResource(R.drawable.shufflewhite);
                        is_shuffle = false;
                        editor.putBoolean("is_shuffle",false);
                        editor.apply();
                    }
                }
            }
        });

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the repeat mode one step, saves it and swaps the icon. Example: from
                // "single" a tap gives "all", and a further tap gives "default".
                switch (srepeat){
                    case "default":
                        if(Build.VERSION.SDK_INT>=21) {
                            repeat.setBackgroundResource(R.drawable.ic_repeat_one__24dp);
                            srepeat = "single";
                            editor.putString("repeat","single");
                            editor.apply();
                        }else {
                            repeat.setBackgroundResource(R.drawable.repeatonnn);
                            repeat.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.cardview_light_background), PorterDuff.Mode.MULTIPLY);
                            srepeat = "single";
                            editor.putString("repeat","single");
                            editor.apply();
                        }
                        break;
                    case "all":
                        if(Build.VERSION.SDK_INT>=21) {
                            repeat.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                            srepeat = "default";
                            editor.putString("repeat","default");
                            editor.apply();}
                        else {
                            repeat.setBackgroundResource(R.drawable.repeatwhite);
                            srepeat = "default";
                            editor.putString("repeat","default");
                            editor.apply();
                        }
                        break;
                    case "single" :
                        if(Build.VERSION.SDK_INT>=21) {
                            repeat.setBackgroundResource(R.drawable.ic_repeat_active_24dp);
                            srepeat = "all";
                            editor.putString("repeat","all");
                            editor.apply();
                        }else {
                            repeat.setBackgroundResource(R.drawable.repeatred);
                            srepeat = "all";
                            editor.putString("repeat","all");
                            editor.apply();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the super call still runs for every item.
        if(item.getItemId() == android.R.id.home)

            finish();
        return super.onOptionsItemSelected(item);

    }

    @SuppressLint("DefaultLocale")
    private void updateUI(Intent intent) {
        // Missing extras fall back to 0, null or false, so a broadcast with no "Duration" shows
        // 00:00 and a zero-length bar.
        seek_time = intent.getLongExtra("seek",0);
        song_title = intent.getStringExtra("song_name");
        song_artist = intent.getStringExtra("artist");
        song_duration = intent.getLongExtra("Duration",0L);
        albumid = intent.getLongExtra("album_id",0);
        isPlaying = intent.getBooleanExtra("playing",false);

        if(isPlaying){
            play.change(false);
        }else {play.change(true);}

        // Album art is looked up by album id; if none can be read, the bundled headp drawable is
        // shown.
        bitmap = getBitmapImg(albumid);

        if(bitmap!=null){
            icon = bitmap;
        }
        else {
            icon =  BitmapFactory.decodeResource(this.getResources(),R.drawable.headp);
        }
        title.setText(song_title);
        artist.setText(song_artist);
        // Minutes are the total whole minutes and seconds the remainder. Example: 225000 ms gives
        // 3 and 225 % 60 = 45, so "03:45"; 6000000 ms gives "100:00".
        duration.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(song_duration), TimeUnit.MILLISECONDS.toSeconds(song_duration) % TimeUnit.MINUTES.toSeconds(1)));
        songseektime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(seek_time), TimeUnit.MILLISECONDS.toSeconds(seek_time) % TimeUnit.MINUTES.toSeconds(1)));
        Album_art.setImageBitmap(icon);
        // The max is set before the progress because SeekBar clamps progress to the current max;
        // the reverse order would cut a position beyond the previous track's length.
        seekBar.setMax((int)song_duration);
        seekBar.setProgress((int) seek_time);
    }

    /**
     * Builds the album art content URI by appending the id, opens it read-only and decodes the
     * image. Any exception, including no art for that album, is swallowed and gives null, as does
     * a null descriptor.
     */
    public Bitmap getBitmapImg(long albumId) {
        Bitmap bm = null;
        try {
            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
            ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "r");
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                bm = BitmapFactory.decodeFileDescriptor(fd);
                pfd.close();
            }
        } catch (Exception e) {
        }
        return bm;
    }

    private void closeScreen() {
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // <-- register listener
        registerReceiver(broadcastReceiver, new IntentFilter(Musicservice.BROADCAST_ACTION));
        registerReceiver(closeReceiver,new IntentFilter(Musicservice.BROADCAST));
    }
    @Override
    public void onPause() {
        super.onPause();
        // <-- unregister listener
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and the transition set just after it replaces
        // the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.goup,R.anim.godown);
        // A fresh Advertisemennt is made on each back press, and the ad it returns is shown only
        // if isAdLoaded() reports it is ready.
        InterstitialAd ad = new Advertisemennt().getAd();
        if(ad.isAdLoaded()){
            ad.show();
        }
    }
}
