/*
 * Shows artists in a RecyclerView, each row with the artist name, a song count and an album image
 * that Picasso loads from a file path with rounded corners and a white border. A tap or a long
 * press on a row opens Album_result for that artist. The intent carries the artist id, the name,
 * the tag Artists and a flag telling whether an album art path exists. The long-press flag is
 * ignored, so both gestures do the same thing.
 */
package com.pelnotra.ajay.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ViewHolder>{
    public Context mContext;
    public List<Song> songList = new ArrayList<>();
    /**
     * Built in onCreateViewHolder and shared by every bind; RecyclerView creates a holder before
     * binding one, so the field is set by the time onBindViewHolder uses it.
     */
    Transformation transformation;

    public ArtistsAdapter(List<Song> songList, Context mContext) {
        this.songList = songList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ArtistsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artistslist, viewGroup, false);
        // Rebuilt on each holder creation with the same settings: a 3 dp white border, 30 dp
        // corners, not oval.
        transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(3)
                .cornerRadiusDp(30)
                .oval(false)
                .build();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        final Song song = songList.get(i);
        holder.artist_name.setText(song.getArtists());
        // String.valueOf is needed because an int passed straight to setText would be read as a
        // string resource id.
        holder.No_of_songs.setText(String.valueOf(song.getNoSongs()));
        // The stored path gets a file scheme so Picasso reads it from disk; fit() scales the image
        // to the ImageView's size, and the placeholder shows until the load completes.
        Picasso.get()
                .load(Uri.parse("file://"+song.getAlbum_art()))
                .placeholder(R.drawable.headp)
                .transform(transformation)
                .fit()
                .into(holder.Album_art);
        holder.setClickListener(new Itemclick() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                Intent intent = new Intent(mContext, Album_result.class);
                intent.putExtra("artistsid", song.getArtistsId());
                // ArtistNull tells the receiver whether artist_album_art was sent, because the art
                // extra is added only when a path exists.
                if(song.getAlbum_art() == null){
                    intent.putExtra("ArtistNull", true);
                }
                else{
                    intent.putExtra("ArtistNull", false);
                    intent.putExtra("artist_album_art", song.getAlbum_art().toString());
                }
                intent.putExtra("artist_title", song.getArtists());
                intent.putExtra("tag", "Artists");
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener ,View.OnClickListener{
        TextView artist_name;
        TextView No_of_songs;
        ImageView Album_art;
        public Itemclick clickListener;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            artist_name = itemView.findViewById(R.id.Artists_name);
            No_of_songs = itemView.findViewById(R.id.nSong);
            Album_art = itemView.findViewById(R.id.artists_album_art);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setClickListener(Itemclick itemClickListener) {
            this.clickListener = itemClickListener;

        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), true);
            // consume the long press so the normal click does not fire as well
            return true;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), false);
        }
    }
}
