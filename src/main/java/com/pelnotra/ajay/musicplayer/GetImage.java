/*
 * Looks up album art through the MediaStore. getImg builds the albumart content URI for an album
 * id, and getBitmapImg decodes that entry into a Bitmap. getAlbumArt scans an artist's albums for
 * an art file path. The first two methods share the uri field.
 */
package com.pelnotra.ajay.musicplayer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

public class GetImage {
    Context context;
    Uri uri;
    public GetImage(Context context){
        this.context = context;
    }
    public Uri getImg(long albumid){
        try{
            uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumid);
        }catch (Exception e){

        }
        return uri;
    }
    public Bitmap getBitmapImg(long albumid){
        // Stays null when the URI cannot be opened, gives no descriptor or cannot be decoded,
        // since every exception is caught.
        Bitmap bitmap = null;
        try{
            uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumid);
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if(parcelFileDescriptor != null){
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
                // The descriptor is closed after decoding, since the decoded Bitmap no longer
                // needs it.
                parcelFileDescriptor.close();
            }
        }catch (Exception e){

        }
        return bitmap;
    }

    public Uri getAlbumArt(long Artistid, Context context){
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.Albums.getContentUri("external", Artistid)
                ,null,null,null,null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);
            // Every row is visited and each non-null art path overwrites the one before, so the
            // result is the last album that has art, or null if none has any.
            do {
                if(cursor.getString(columnIndex)!= null){
                    uri = Uri.parse(cursor.getString(columnIndex));
                }
            } while(cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
