/*
 * Shows the tracks of one album or one artist under a collapsing toolbar with a header image.
 * onCreate reads the intent extras, picks album or artist mode from the tag extra, sets the header
 * image and title, then calls getAlbumSongs or getArtistsSongs. Each scans the device's external
 * audio store, keeps matching tracks longer than ten seconds in songList and binds them through
 * Album_result_adapter. The toolbar's up button finishes the activity, and onDestroy shows the
 * shared interstitial ad if it has finished loading.
 */
package com.pelnotra.ajay.musicplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Album_result extends AppCompatActivity {


    public List<Song> songList = new ArrayList<>();
    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    CollapsingToolbarLayout collapsingToolbarLayout;
    ImageView imageView;
    /**
     * These boxed flags are filled from intent extras in onCreate and are false when the extra is
     * absent.
     */
    Boolean Albumnull;
    String album_title, album_art,tag,artist_album_art,artists_title;
    Boolean ArtistsNull;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_result);

        long albumid;
        // Album extras come from AlbumAdapter; a missing id reads as 0.
        albumid = getIntent().getLongExtra("albumid", 0);
        album_art = getIntent().getStringExtra("album_art");
        album_title = getIntent().getStringExtra("title");
        Albumnull =  getIntent().getBooleanExtra("AlbumNull", false);

        long artistsid;
        // Artist extras use their own keys (artistsid, artist_title, artist_album_art,
        // ArtistNull); only the set matching tag is used afterwards.
        artistsid = getIntent().getLongExtra("artistsid",0);
        artists_title = getIntent().getStringExtra("artist_title");
        artist_album_art = getIntent().getStringExtra("artist_album_art");
        ArtistsNull =  getIntent().getBooleanExtra("ArtistNull", false);
        // tag selects the mode, "Album" or "Artists"; with any other string no image, title or
        // song list is set up.
        tag = getIntent().getStringExtra("tag");

        collapsingToolbarLayout = findViewById(R.id.collapse);
        imageView = findViewById(R.id.app_bar_image);

        recyclerView = findViewById(R.id.album_result_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Up to 20 off-screen rows are kept bound so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        if(tag.equals("Album")) {
            if (!Albumnull) {
                Uri uri = Uri.parse(album_art);

                Picasso
                        .get()
                        .load(Uri.parse("file://" + uri))
                        .into(imageView);
                collapsingToolbarLayout.setTitle(album_title);
                getAlbumSongs(albumid);
            } else {
                Picasso
                        .get()
                        .load(R.drawable.headp)
                        .into(imageView);
                collapsingToolbarLayout.setTitle(album_title);
                getAlbumSongs(albumid);
            }
        }
        else if(tag.equals("Artists")){


            // This is the same choice as album mode, driven by the artist extras.
            if(!ArtistsNull){
                Uri uri = Uri.parse(artist_album_art);

                Picasso
                        .get()
                        .load(Uri.parse("file://" + uri))
                        .into(imageView);
                collapsingToolbarLayout.setTitle(artists_title);
                getArtistsSongs(artistsid);
            }else {
                Picasso
                        .get()
                        .load(R.drawable.headp)
                        .into(imageView);
                collapsingToolbarLayout.setTitle(artists_title);
                getArtistsSongs(artistsid);
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing pops this
        // activity off the back stack.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getArtistsSongs(long id) {
        ContentResolver contentResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] selectionArg = null;
        // No selection is passed, so every external audio row is fetched and filtered in the loop
        // below rather than by the provider.
        Cursor musiccursor = contentResolver.query(musicUri, null, selection, selectionArg, null);

        if (musiccursor != null && musiccursor.moveToFirst()) {
            int titlecolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int idcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int durationcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int artistcolumnid = musiccursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int albumidcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int pathcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            do {
                String thissong = musiccursor.getString(titlecolumn);
                String thisartist = musiccursor.getString(artistcolumn);
                long thisid = musiccursor.getInt(idcolumn);
                long duration = musiccursor.getInt(durationcolumn);
                int artistId = musiccursor.getInt(artistcolumnid);
                long albumId = musiccursor.getInt(albumidcolumn);
                String data = musiccursor.getString(pathcolumn);

                // A row is kept only if its artist id equals the requested id and it runs over
                // 10000 ms. For example, a 9500 ms clip is dropped, and a 180000 ms track is added
                // with its album id, file path and duration.
                if (artistId == id) {
                    if (duration > 10000) {
                        Song song = new Song(thissong, thisartist, thisid);
                        song.setAlbumid(albumId);
                        song.setData(data);
                        song.setCurrentDuration(duration);
                        songList.add(song);
                    }
                }
            }
            while (musiccursor.moveToNext());
            // The cursor is closed after the full pass; when the query returns null or no rows,
            // nothing is added.
            musiccursor.close();

        }
        // The adapter is set even when nothing matched, so the list shows empty rather than
        // staying unattached.
        adapter = new Album_result_adapter(songList, Album_result.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Works like getArtistsSongs, but matches on the album id column and does not read the artist
     * id.
     */
    private void getAlbumSongs(long id) {
        ContentResolver contentResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] selectionArg = null;
        Cursor musiccursor = contentResolver.query(musicUri, null, selection, selectionArg, null);

        if (musiccursor != null && musiccursor.moveToFirst()) {
            int titlecolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int idcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int durationcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int albumidcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int pathcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            do {
                String thissong = musiccursor.getString(titlecolumn);
                String thisartist = musiccursor.getString(artistcolumn);
                long thisid = musiccursor.getInt(idcolumn);
                long duration = musiccursor.getInt(durationcolumn);
                long albumId = musiccursor.getInt(albumidcolumn);
                String data = musiccursor.getString(pathcolumn);

                // With id 42, a row of album 42 lasting 9000 ms is skipped, and one lasting 240000
                // ms is appended to songList.
                if (albumId == id) {
                    if (duration > 10000) {
                        Song song = new Song(thissong, thisartist, thisid);
                        song.setAlbumid(albumId);
                        song.setData(data);
                        song.setCurrentDuration(duration);
                        songList.add(song);
                    }
                }
            }
            while (musiccursor.moveToNext());
            musiccursor.close();

        }
        adapter = new Album_result_adapter(songList, Album_result.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A new Advertisemennt reads the class-wide ad, which is the one from the most recent
        // createAd call. It is shown only once loading has finished, before the activity is torn
        // down.
        InterstitialAd interstitialAd = new Advertisemennt().getAd();
        if(interstitialAd.isAdLoaded())
            interstitialAd.show();
        super.onDestroy();
    }
}
