/*
 * Sets up the main screen: seven text tabs linked both ways to a ViewPager, plus a background
 * theme that is applied again on every resume. The pager gets its adapter, whose pages are the
 * list fragments that query the media store, only once READ_EXTERNAL_STORAGE is held. That happens
 * either straight from onCreate or from the permission callback; until then the pager has no
 * pages. The options menu opens Themes, and onResume picks up the saved choice on return.
 */
package com.pelnotra.ajay.musicplayer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The launcher: seven tabs in PagerAdapter's order, filled once reading external storage is
 * granted, over the background saved by the theme screen.
 */
public class Main2Activity extends AppCompatActivity {
    /**
     * Request code that links the permission callback to the request made in onCreate.
     */
    private static final int READ_STORAGE = 1;
    TabLayout tabLayout;
    ViewPager viewPager;
    View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Album_result and NowPlaying read this shared ad when they close.
        new Advertisemennt().createAd(this);
        root = findViewById(R.id.main_root);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        // fillTabs later passes tabLayout.getTabCount() to PagerAdapter, so the length of this
        // array sets how many pages the pager gets.
        String[] titles = {"All Musics", "Albums", "Artists", "Playlists", "Favourites", "History", "Queue"};
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager.setPageTransformer(true, new DepthTransformation());
        // The two listeners keep tab and page in step in both directions: a swipe selects the tab,
        // and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE);
        } else {
            fillTabs();
        }
    }

    private void fillTabs() {
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request, or a cancelled one with empty grantResults, leaves the pager without
        // an adapter, so no tab shows content.
        if (requestCode == READ_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fillTabs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "themeimg" is the drawable id that GradientAdapter and SolidAdapter save.
        SharedPreferences sharedPreferences = getSharedPreferences("theme", MODE_PRIVATE);
        int themeimg = sharedPreferences.getInt("themeimg", 0);
        // 0 means no theme has been saved, so the layout's own background stays; reading this in
        // onResume lets a choice made in Themes show as soon as the user returns.
        if (themeimg != 0) {
            root.setBackgroundResource(themeimg);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_theme) {
            startActivity(new Intent(this, Themes.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
