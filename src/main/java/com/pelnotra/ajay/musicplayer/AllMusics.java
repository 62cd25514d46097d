/*
 * Builds the All Musics tab from every audio row in the media store that lasts over ten seconds.
 * onCreateView calls getSongs to fill songList before attaching Album_result_adapter, so the
 * adapter sees all rows at once, in the cursor's order. Each Song carries title, artist, id, album
 * id, file path and duration.
 */
package com.pelnotra.ajay.musicplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every song on external storage longer than 10 seconds; a tap plays, a long press offers Play and
 * Delete.
 */
public class AllMusics extends Fragment {
    /**
     * getSongs appends to this list, and it is the list passed to the adapter.
     */
    public List<Song> songList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getSongs();
        recyclerView.setAdapter(new Album_result_adapter(songList, getContext()));
        return recyclerView;
    }

    /**
     * Walks the whole cursor and keeps a row only when its duration passes the minimum: a 9000 ms
     * track is dropped, while a 185000 ms one is kept and later shows as 03:05.
     */
    private void getSongs() {
        ContentResolver contentResolver = getContext().getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musiccursor = contentResolver.query(musicUri, null, null, null, null);

        // A null or empty cursor leaves songList unchanged, and the tab shows no rows.
        if (musiccursor != null && musiccursor.moveToFirst()) {
            int titlecolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            // Column indexes are looked up once, before the loop, and reused for every row.
            int idcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int durationcolumn = musiccursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int albumid = musiccursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            // DATA is the file's path on storage, which is kept on the Song with setData.
            int songpath = musiccursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            do {
                long duration = musiccursor.getInt(durationcolumn);
                // Same 10-second minimum as Album_result.
                if (duration > 10000) {
                    Song song = new Song(musiccursor.getString(titlecolumn),
                            musiccursor.getString(artistcolumn), musiccursor.getInt(idcolumn));
                    song.setAlbumid(musiccursor.getInt(albumid));
                    song.setData(musiccursor.getString(songpath));
                    song.setCurrentDuration(duration);
                    songList.add(song);
                }
            }
            while (musiccursor.moveToNext());
            musiccursor.close();
        }
    }
}
