/*
 * Builds the Artists tab: each row of the media store's artist table becomes a Song holding the
 * artist name, track count and id, plus an image that GetImage looks up from that same id. The
 * list then goes to ArtistsAdapter.
 */
package com.pelnotra.ajay.musicplayer;

import android.database.Cursor;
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
 * Every artist on external storage with the number of tracks; a tap opens Album_result with the
 * artist's songs.
 */
public class Artists extends Fragment {
    public List<Song> songList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // One GetImage is made per view creation and is reused for every row.
        GetImage getImage = new GetImage(getContext());
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        // A null or empty cursor skips the loop, so the adapter gets the list as it already stood.
        if (cursor != null && cursor.moveToFirst()) {
            int idcolumn = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
            int artistcolumn = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
            int trackscolumn = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
            do {
                // The id is read once and used both for the Song and for the image lookup.
                long id = cursor.getLong(idcolumn);
                // NUMBER_OF_TRACKS becomes the count shown for the artist; an artist with three
                // tracks shows "3".
                Song song = new Song(cursor.getString(artistcolumn), cursor.getLong(trackscolumn), id);
                song.setAlbum_art(getImage.getAlbumArt(id, getContext()));
                songList.add(song);
            } while (cursor.moveToNext());
            cursor.close();
        }
        recyclerView.setAdapter(new ArtistsAdapter(songList, getContext()));
        return recyclerView;
    }
}
