/*
 * Shows songs as album rows in a RecyclerView and opens that album's tracks on tap. Binding fills
 * title, artist and cover from the Song at each position and installs a click handler. ViewHolder
 * forwards taps and long presses to that handler, which starts Album_result with the extras
 * albumid, AlbumNull, album_art, title and tag that Album_result reads back.
 */
package com.pelnotra.ajay.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    /**
     * The constructor swaps in the caller's list reference, so item count and rows follow that
     * list.
     */
    public List<Song> songList = new ArrayList<>();
    public Context mContext;
    GetImage getImage;
    public AlbumAdapter(List<Song> songList, Context context) {
        this.songList = songList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.albumlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Song song = songList.get(position);
        holder.Album_Title.setText(song.getAlbum_title());
        holder.Album_Artist.setText(song.getAlbum_artists());
        final Uri imageuri = song.getAlbum_art();

        Picasso.get()
                .load(Uri.parse("file://" + imageuri))
                .placeholder(R.drawable.headp)
                .into(holder.Album_art);
        // A new handler is set on every bind, so a recycled holder opens the song it now shows; it
        // uses the captured song, not the position it receives, and treats long presses like taps.
        holder.setClickListener(new Itemclick() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                Intent intent = new Intent(mContext, Album_result.class);
                intent.putExtra("albumid",song.getAlbumid());
                // AlbumNull tells Album_result to show the headp drawable instead of parsing a
                // missing art string.
                if(song.getAlbum_art()== null) {

                    intent.putExtra("AlbumNull",true);
                }
                else {
                    intent.putExtra("AlbumNull",false);
                    intent.putExtra("album_art", song.getAlbum_art().toString());
                }
                intent.putExtra("title", song.getAlbum_title());
                intent.putExtra("tag","Album");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return songList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView Album_Title, Album_Artist;
        public ImageView Album_art;
        public Itemclick clickListener;
        public ViewHolder(View itemView) {
            super(itemView);
            Album_Title = itemView.findViewById(R.id.album_title);
            Album_Artist = itemView.findViewById(R.id.album_artist);
            Album_art = itemView.findViewById(R.id.album_albumart);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        public void setClickListener(Itemclick itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press so the plain click does not fire as well.
            clickListener.onClick(v, getAdapterPosition(), true);
            return true;
        }
    }
}
