/*
 * Supplies the fragment for each tab of a view pager, with a fixed mapping from position 0–6 to
 * seven screens. FragmentStatePagerAdapter makes a new fragment when a page is needed and may
 * destroy pages off screen, keeping only their saved state.
 */
package com.pelnotra.ajay.musicplayer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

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
                return new AllMusics();
            case 1:
                return new Albums();
            case 2:
                return new Artists();
            case 3:
                return new Playlists();
            case 4:
                return new Favourites();
            case 5:
                return new History();
            case 6:
                return new Queue();
        }
        // Any position above 6 yields null, so the tab count given to the constructor must not
        // exceed seven.
        return null;
    }

    @Override
    public int getCount(){
        return NumberofTabs;
    }
}
