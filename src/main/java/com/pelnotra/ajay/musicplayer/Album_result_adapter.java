/*
 * Lists songs in a RecyclerView, each row showing title, artist, a fixed placeholder image and a
 * mm:ss duration. Each bind attaches a fresh Itemclick to the row's holder, and the holder
 * forwards both taps and long presses to it with a flag. A tap sends the whole list and the row
 * position to Musicservice with the start-foreground action, then opens NowPlaying. A long press
 * opens a menu that either plays the song without opening NowPlaying or deletes its file after
 * confirmation. Deleting changes the shared songList, so the positions of later rows shift.
 */
package com.pelnotra.ajay.musicplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Album_result_adapter extends RecyclerView.Adapter<Album_result_adapter.ViewHolder> {
    public Context mContext;
    public List <Song> songList = new ArrayList<>();
    /**
     * Keeps the caller's list reference rather than a copy, so removals done here are seen by the
     * caller, and changes made by the caller are seen here.
     */
    public Album_result_adapter(List<Song> songList, Context mContext){
        this.songList = songList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View listItem= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.songlist, viewGroup, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The song is captured as final so the listeners below, which run later, still see it.
        final Song song = songList.get(i);
        viewHolder.songtitle.setText(song.getCurrentTitle());
        viewHolder.Artist.setText(song.getCurrentArtist());
            Picasso.get().load(R.drawable.headp).into(viewHolder.imageView);
        // Whole minutes, then leftover seconds: 185000 ms gives 3 minutes and 185 % 60 = 5
        // seconds, shown as 03:05. Minutes are not capped, so 3600000 ms shows as 60:00.
        viewHolder.Duration.setText(String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(song.getCurrentDuration()),
                TimeUnit.MILLISECONDS.toSeconds(song.getCurrentDuration()) % TimeUnit.MINUTES.toSeconds(1)));
        // A new listener is set on every bind and replaces the one from the row's previous song;
        // position comes from getAdapterPosition at click time, not from i.
        viewHolder.setClickListener(new Itemclick() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                if(isLongClick != true) {

                        Intent serviceIntent = new Intent(mContext, Musicservice.class);
                        serviceIntent.putExtra("position",position);
                        // The cast throws ClassCastException unless songList's runtime type is
                        // Serializable; the service receives the full list plus the index of the
                        // tapped song.
                        serviceIntent.putExtra("Arraylist", (Serializable) songList);
                        serviceIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
                        mContext.startService(serviceIntent);
                        Intent activityintent = new Intent(mContext, NowPlaying.class);
                        mContext.startActivity(activityintent);

                }
                else{
                    // The menu is anchored to the long-pressed row.
                    PopupMenu popupMenu = new PopupMenu(mContext, view);
                    popupMenu.getMenuInflater().inflate(R.menu.songoption, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch(menuItem.getItemId()){
                                case R.id.menu_delete:
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage("Are you sure, You want to delete "+song.getCurrentTitle());

                                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // DATA is a plain file path, so it is not read as a URI.
                                            File file = new File(song.getData());
                                            // The MediaStore row (matched on the DATA path) and the
                                            // list entry are removed only once the file is deleted.
                                            // Otherwise nothing changes.
                                            if(file.exists() && file.delete()){
                                                mContext.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Audio.Media.DATA + " = ?", new String[]{song.getData()});
                                                // The entry at the click-time position is removed,
                                                // then the rows from there to the end are rebound so
                                                // that each holder's next click reports its new
                                                // position.
                                                songList.remove(position);
                                                notifyItemRemoved(position);
                                                notifyItemRangeChanged(position, songList.size());
                                            }

                                        }
                                    });
                                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                    // The menu handler returns here, before the user answers the
                                    // dialog; the deletion only runs later from the DELETE button.
                                    break;
                                case R.id.menu_play:
                                    // Same start request as a plain tap, but NowPlaying is not
                                    // opened.
                                    Intent serviceIntent = new Intent(mContext, Musicservice.class);
                                    serviceIntent.putExtra("position",position);
                                    serviceIntent.putExtra("Arraylist", (Serializable) songList);
                                    serviceIntent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
                                    mContext.startService(serviceIntent);
                                    break;
                            }
                            // Returning true marks every menu item as handled, including ids not
                            // matched above.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }


    /**
     * Holds the row's views and routes its clicks to the Itemclick that the latest
     * onBindViewHolder set, which happens before the row is shown.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener
    {
        public TextView songtitle,Artist;
        public Itemclick clickListener;
        public TextView Duration;
        ImageView imageView;
        public ViewHolder(View itemView) {
            super(itemView);
            songtitle = itemView.findViewById(R.id.Title);
            Artist = itemView.findViewById(R.id.Artists);
            Duration = itemView.findViewById(R.id.duration);
            imageView = itemView.findViewById(R.id.songimg);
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
            clickListener.onClick(v, getAdapterPosition(), true);
            // Consuming the long press stops the ordinary click from firing after it.
            return true;
        }
    }
}
