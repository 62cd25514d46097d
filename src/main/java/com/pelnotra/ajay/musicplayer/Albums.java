/*
 * Builds the Albums tab: it queries the media store's album table each time the view is created,
 * turns every row into a Song that holds the album title, artist, album id and cover-art Uri, and
 * hands the list to AlbumAdapter in a vertical RecyclerView.
 */
package com.pelnotra.ajay.musicplayer;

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
 * Every album on external storage; a tap opens Album_result with its songs.
 */
public class Albums extends Fragment {
    /**
     * Rows are appended in cursor order, and this same list object is what the adapter receives.
     */
    public List<Song> songList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        // A null cursor or one with no rows skips the loop, so the adapter gets the list as it
        // already stood.
        if (cursor != null && cursor.moveToFirst()) {
            int idcolumn = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
            int albumcolumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
            int artistcolumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
            int artcolumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            do {
                Song song = new Song(cursor.getString(albumcolumn), cursor.getString(artistcolumn));
                song.setAlbumid(cursor.getLong(idcolumn));
                String art = cursor.getString(artcolumn);
                // ALBUM_ART is null for an album without a cover, so the Uri is set only when a
                // path exists, because Uri.parse cannot take null.
                song.setAlbum_art(art == null ? null : Uri.parse(art));
                songList.add(song);
            } while (cursor.moveToNext());
            cursor.close();
        }
        recyclerView.setAdapter(new AlbumAdapter(songList, getContext()));
        return recyclerView;
    }
}
