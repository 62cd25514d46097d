/*
 * Lists theme backgrounds in a RecyclerView, each cell painted with the drawable id from its
 * Song's getSolids. A tap or long press on a cell opens a confirmation dialog, and confirming
 * saves that drawable id under "themeimg" in the "theme" preferences and shows a toast. Each bind
 * installs a new click callback that holds that cell's image id, so recycled holders always act
 * for the item they currently show.
 */
package com.pelnotra.ajay.musicplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SolidAdapter extends RecyclerView.Adapter<SolidAdapter.ViewHolder>  {
    public static final String BROADCAST_ACTION = "com.pelnotra.ajay.musicplayer.broadcast.theme";
    public List<Song> themelist = new ArrayList<>();
    Context mcontext;
    public SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public SolidAdapter(List<Song> themelist,Context mcontext) {
        this.themelist = themelist;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public SolidAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.solid_img,parent,false);

        // The preferences and editor are set up when the first holder is made, which comes before
        // any cell can be clicked; later holders fetch them again.
        sharedPreferences = mcontext.getSharedPreferences("theme",Context.MODE_PRIVATE);
        editor =  sharedPreferences.edit();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SolidAdapter.ViewHolder viewHolder, int i) {
        // Solids is an Integer, so a Song without a solid id set throws NullPointerException when
        // it is unboxed for setBackgroundResource.
        final Integer img = themelist.get(i).getSolids();
        viewHolder.constraintLayout.setBackgroundResource(img);
        viewHolder.setClickListener(new Itemclick() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                itemclick(view,position,isLongClick,img);
            }
        });
    }
    /**
     * Taps and long presses open the same dialog; only img decides what is saved.
     */
    public void itemclick(View v,int position,boolean islongclick ,final Integer img){
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage("Are you sure, You want to change Theme");
        builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the resource id is stored, and nothing else is done once it is saved;
                // CANCEL just closes the dialog.
                editor.putInt("themeimg",img);
                editor.apply();

                Toast.makeText(mcontext,"Theme Changed",Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    @Override
    public int getItemCount() {
        return themelist.size();
    }

    /**
     * Forwards both plain and long clicks to the callback set in onBindViewHolder, along with the
     * holder's current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener{
        ConstraintLayout constraintLayout;
        public Itemclick clickListener;
        public ViewHolder(View view){
            super(view);
            constraintLayout = view.findViewById(R.id.solid_const);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }
        public void setClickListener(Itemclick clickListener) {
            this.clickListener = clickListener;
        }
        @Override
        public void onClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), false);

        }
        @Override
        public boolean onLongClick(View v) {
            clickListener.onClick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }

    }

}
