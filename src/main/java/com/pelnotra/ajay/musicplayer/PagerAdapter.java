package com.pelnotra.ajay.musicplayer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Creates a new fragment for each tab. FragmentStatePagerAdapter may destroy a fragment and ask
 * for it again later.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    public int NumberofTabs;
    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.NumberofTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {
            case 0:
                AllMusics allMusics = new AllMusics();
                return allMusics;
            case 1:
                Albums albums = new Albums();
                return albums;
            case 2:
                Artists artists = new Artists();
                return artists;
            case 3:
                Playlists playlists = new Playlists();
                return playlists;
            case 4:
                Favourites favourites = new Favourites();
                return favourites;
            case 5:
                History history = new History();
                return history;
            case 6:
                Queue queue = new Queue();
                return   queue;
        }
        return null;
    }

    @Override
    public int getCount(){
        return NumberofTabs;
    }
}
