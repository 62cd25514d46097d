// Stand-in for the phone's media library: the MediaStore provider (authority "media") that the app
// reads songs, albums and artists from, deletes songs from and takes album art from. Compiled for
// the tests and the runner only. Its rows live in an in-memory SQLite table, filled by add() or
// from a tab-separated songs file by install().
package com.pelnotra.ajay.musicplayer.host;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class MediaLibrary extends ContentProvider {
    private static final int MEDIA = 1, ALBUMS = 2, ARTISTS = 3, ARTIST_ALBUMS = 4, ALBUM_ART = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("media", "external/audio/media", MEDIA);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI("media", "external/audio/albumart/#", ALBUM_ART);
    }
    private static final String ALBUM_ROWS = "(SELECT album_id AS _id, album, artist, MAX(album_art) AS album_art"
            + " FROM songs GROUP BY album_id)";
    private static final String ARTIST_ROWS = "(SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks"
            + " FROM songs GROUP BY artist_id)";
    private static final String ARTIST_ALBUM_ROWS = "(SELECT album_id AS _id, album, artist_id,"
            + " MAX(album_art) AS album_art FROM songs GROUP BY album_id, artist_id)";
    private SQLiteDatabase db;

    /**
     * Registers a new library for "media", fills it from a songs file (title, artist, album,
     * duration in ms and an optional album-art path, tab-separated; relative paths start at the
     * file's folder), makes a file for each song in musicDir so that MediaPlayer.create prepares
     * it and Delete finds it, starts the app's own providers, and grants the storage permissions as a phone's user would.
     */
    public static MediaLibrary install(Application app, File songs, File musicDir) throws Exception {
        // Android starts the providers that the manifest declares (Picasso's among them); Robolectric doesn't.
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class), info.authority);
        }
        MediaLibrary library = Robolectric.setupContentProvider(MediaLibrary.class, "media");
        List<String> lines = Files.readAllLines(songs.toPath(), StandardCharsets.UTF_8);
        musicDir.mkdirs();
        int n = 0;
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            File file = new File(musicDir, (++n) + ".mp3");
            Files.write(file.toPath(), f[0].getBytes(StandardCharsets.UTF_8));
            String art = null;
            if (f.length > 4) {
                File artFile = new File(f[4]);
                art = (artFile.isAbsolute() ? artFile : new File(songs.getAbsoluteFile().getParentFile(), f[4])).getPath();
            }
            library.add(f[0], f[1], f[2], Long.parseLong(f[3]), file.getPath(), art);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[3]), 0));
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return library;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, _data TEXT, album_art TEXT)");
        return true;
    }

    /** Adds a song; artists and albums get an id the first time their name is seen. */
    public void add(String title, String artist, String album, long duration, String path, String albumArt) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("artist_id", idOf("artist", artist));
        values.put("album", album);
        values.put("album_id", idOf("album", album));
        values.put("duration", duration);
        values.put("_data", path);
        values.put("album_art", albumArt);
        db.insert("songs", null, values);
    }

    private long idOf(String column, String name) {
        long id = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + column + "_id), 0) FROM songs WHERE "
                + column + " = ?", new String[]{name});
        return id != 0 ? id : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM songs", null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
                return db.query("songs", projection, selection, selectionArgs, null, null, sortOrder);
            case ALBUMS:
                return db.query(ALBUM_ROWS, projection, selection, selectionArgs, null, null, sortOrder);
            case ARTISTS:
                return db.query(ARTIST_ROWS, projection, selection, selectionArgs, null, null, sortOrder);
            case ARTIST_ALBUMS:
                String[] artist = {uri.getPathSegments().get(3)};
                return db.query(ARTIST_ALBUM_ROWS, projection, DatabaseUtils.concatenateWhere("artist_id = ?", selection),
                        selectionArgs == null ? artist : DatabaseUtils.appendSelectionArgs(artist, selectionArgs),
                        null, null, sortOrder);
            default:
                return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String art = null;
        if (MATCHER.match(uri) == ALBUM_ART) {
            art = DatabaseUtils.stringForQuery(db, "SELECT MAX(album_art) FROM songs WHERE album_id = ?",
                    new String[]{uri.getLastPathSegment()});
        }
        if (art == null) {
            throw new FileNotFoundException("No album art for " + uri);
        }
        return ParcelFileDescriptor.open(new File(art), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return MATCHER.match(uri) == MEDIA ? db.delete("songs", selection, selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
