/*
 * Wraps each of three gradient drawable ids and three solid drawable ids in an otherwise empty
 * Song, then shows each set in its own three-column grid.
 */
package com.pelnotra.ajay.musicplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme screen: a grid of gradient backgrounds and a grid of solid ones; GradientAdapter and
 * SolidAdapter save the one chosen.
 */
public class Themes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        List<Song> gradients = new ArrayList<>();
        for (int img : new int[]{R.drawable.gradient_sunset, R.drawable.gradient_ocean, R.drawable.gradient_forest}) {
            Song song = new Song();
            // Only setGradients is called, so this Song carries nothing but the drawable id.
            song.setGradients(img);
            gradients.add(song);
        }
        List<Song> solids = new ArrayList<>();
        for (int img : new int[]{R.drawable.solid_teal, R.drawable.solid_indigo, R.drawable.solid_maroon}) {
            Song song = new Song();
            // Only setSolids is set here, so the solid grid's Songs carry just their drawable id.
            song.setSolids(img);
            solids.add(song);
        }
        RecyclerView gradientRecycler = findViewById(R.id.gradient_recycler);
        // Three columns for three entries puts each set on a single row.
        gradientRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        gradientRecycler.setAdapter(new GradientAdapter(gradients, this));
        RecyclerView solidRecycler = findViewById(R.id.solid_recycler);
        solidRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        solidRecycler.setAdapter(new SolidAdapter(solids, this));
    }
}
