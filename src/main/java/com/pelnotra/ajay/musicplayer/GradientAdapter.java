/*
 * Shows a grid of gradient backgrounds that a user can pick as the app theme. Each row's
 * background is the drawable resource id held by the matching Song item. A tap or long press opens
 * a confirmation dialog; on DONE the id is saved under themeimg in the private theme preferences
 * and a toast confirms it. The preferences and editor are fetched when a holder is created, so
 * they exist before any row can be clicked.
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

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.ViewHolder> {
    Context mcontext;
    public List<Song> themelist= new ArrayList<>();
    /**
     * Shared by every dialog, so the same editor instance is reused for each theme change.
     */
    SharedPreferences.Editor editor ;
    public SharedPreferences sharedPreferences;
    public static final String BROADCAST_ACTION = "com.pelnotra.ajay.musicplayer.broadcast.theme";

    public GradientAdapter(List<Song> themelist, Context mcontext) {
        this.themelist = themelist;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public GradientAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gradient_img, viewGroup, false);
        // Fetched again on each holder creation; each call names the same theme preferences file.
        sharedPreferences = mcontext.getSharedPreferences("theme", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        return new GradientAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GradientAdapter.ViewHolder viewHolder, int i) {
        // setBackgroundResource treats this value as a drawable resource id; it is captured as
        // final for the click handler.
        final Integer img = themelist.get(i).getGradients();
        viewHolder.constraintLayout.setBackgroundResource(img);
        viewHolder.setClickListener(new Itemclick() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                itemclick(view,position,isLongClick,img);
            }
        });
    }
    /**
     * Only img is used here; view, position and the long-press flag make no difference, so both
     * kinds of tap lead to the same dialog.
     */
    public void itemclick(View view, int position, boolean isLongClick, final Integer img){
        final AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage("Are you sure, You want to change Theme");

        builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putInt("themeimg",img);
                // apply() writes to disk in the background, while the in-memory value changes at
                // once for later reads.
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
     * Forwards both taps and long presses, with the long-press flag, to the Itemclick set during
     * binding.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener , View.OnLongClickListener
    {
        ConstraintLayout constraintLayout;
        public Itemclick clickListener;
        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.grad_const);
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
            // Returning true keeps the short click from firing after a long press.
            return true;
        }

    }
}
