/*
 * Holds one list item for several kinds of list: a track, an album, an artist or a theme image
 * share this Serializable class. Each constructor fills only its own group of fields: title,
 * artist and id for a track; title and artists for an album; name, song count and id for an
 * artist; or an image id. Every other field keeps its default of null or 0 until a setter fills
 * it. The getters and setters read and write the public fields directly, so callers may use
 * either.
 */
package com.pelnotra.ajay.musicplayer;

import android.net.Uri;

import java.io.Serializable;

public class Song implements Serializable {
    public String CurrentTitle;
    public String currentArtist;
    public long currentid;
    public long currentDuration;
    public long albumid;
    public String Album_title;
    public String Album_artists;
    /**
     * Album art as a content Uri; none of the constructors set it, so it stays null until
     * setAlbum_art is called.
     */
    public Uri Album_art;
    public String Artists;
    public long NoSongs;
    public long ArtistsId;
    public String Art;
    public String Data;
    /**
     * Boxed image ids that stay null until set; SolidAdapter unboxes Solids for each item it
     * binds.
     */
    public Integer themeimg,Gradients,Solids;
    public Song(String CurrentTitle, String currentArtist, long currentid) {
        this.CurrentTitle = CurrentTitle;
        this.currentArtist = currentArtist;
        this.currentid = currentid;

    }

    public Song(String album_title, String album_artists) {
        this.Album_artists = album_artists;
        this.Album_title = album_title;
    }

    /**
     * Artist form: the display name, how many songs it has and its id.
     */
    public Song(String artists, long noSongs, long artistsId) {
        Artists = artists;
        NoSongs = noSongs;
        ArtistsId = artistsId;
    }

    /**
     * Fills themeimg only; Gradients and Solids stay null, and SolidAdapter reads getSolids, so
     * theme lists built this way also need setSolids.
     */
    public Song(Integer img){
        this.themeimg =img;
    }
    public Song() {
    }

    public String getCurrentTitle() {
        return CurrentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        CurrentTitle = currentTitle;
    }

    public String getCurrentArtist() {
        return currentArtist;
    }

    public void setCurrentArtist(String currentArtist) {
        this.currentArtist = currentArtist;
    }

    public long getCurrentid() {
        return currentid;
    }

    /**
     * Takes an int, widened into the long field; ids outside int range can only be set through the
     * three-argument constructor.
     */
    public void setCurrentid(int currentid) {
        this.currentid = currentid;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }

    public String getAlbum_title() {
        return Album_title;
    }

    public void setAlbum_title(String album_title) {
        this.Album_title = album_title;
    }

    public String getAlbum_artists() {
        return Album_artists;
    }

    public void setAlbum_artists(String album_artists) {
        this.Album_artists = album_artists;
    }

    public Uri getAlbum_art() {
        return Album_art;
    }

    public void setAlbum_art(Uri album_art) {
        this.Album_art = album_art;
    }

    public String getArtists() {
        return Artists;
    }

    public void setArtists(String artists) {
        Artists = artists;
    }

    public long getNoSongs() {
        return NoSongs;
    }

    public void setNoSongs(long noSongs) {
        NoSongs = noSongs;
    }

    public long getArtistsId() {
        return ArtistsId;
    }

    public void setArtistsId(long artistsId) {
        ArtistsId = artistsId;
    }

    public String getArt() {
        return Art;
    }

    public void setArt(String art) {
        Art = art;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public Integer getThemeimg() {
        return themeimg;
    }

    public void setThemeimg(Integer themeimg) {
        this.themeimg = themeimg;
    }

    public Integer getGradients() {
        return Gradients;
    }

    public void setGradients(Integer gradients) {
        this.Gradients = gradients;
    }

    public Integer getSolids() {
        return Solids;
    }

    public void setSolids(Integer solids) {
        this.Solids = solids;
    }
}
