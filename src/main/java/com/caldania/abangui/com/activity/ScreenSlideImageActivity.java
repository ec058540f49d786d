/*
 * Shows a swipeable, full-screen sequence of image items passed in by intent, opened at a chosen
 * position and titled with a category. The intent extras LIST, POSITION and TITLE feed a
 * ScreenSlideImageAdapter, the up button closes the screen, and a bottom toolbar shares the
 * current page's text. Sharing reads the tag carried by the current page's title view, found by
 * looking up the page root tagged with the pager's current index.
 */
package com.caldania.abangui.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.adapter.ScreenSlideImageAdapter;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlideImageActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private Toolbar mToolbarBottom;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    List<News> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide_image);

        // recuperation de la list News, pageSelected et la catégorie
        Intent i = getIntent();
        // The cast needs LIST to hold an ArrayList of News; POSITION falls back to the first page
        // when absent.
        itemList = (ArrayList<News>) i.getSerializableExtra("LIST");
        int position = i.getIntExtra("POSITION", 0);
        String title = i.getStringExtra("TITLE");

        // viewPager v support
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlideImageAdapter(getSupportFragmentManager(), itemList);
        mPager.setAdapter(mPagerAdapter);
        // Set after the adapter is attached so the pager can open straight on the tapped item.
        mPager.setCurrentItem(position);

        // Toolbar top
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Toolbar Bottom
        mToolbarBottom = (Toolbar) findViewById(R.id.toolbar_bottom);
        mToolbarBottom.inflateMenu(R.menu.menu_toolbar_bottom_image);
        mToolbarBottom.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_partager:

                        // The tag holds the share text built by the page fragment: the title, a
                        // blank line, then the photo address.
                        String lienTxt = getTextTitle().getTag().toString();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Une image à voire sur aBangui.com");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, lienTxt);
                        startActivity(Intent.createChooser(sendIntent, "Partager avec ... "));
                        break;
                }
                // Returning false reports the click as not consumed, even after the share chooser
                // has started.
                return false;
            }
        });

        // recuperation du layout layout_ads et initialisation des ads
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_ads);
        util.setAds(this, linearLayout);
        // activation de google analytics
        util.googleAnalytics(this, "List "+title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow finishes this activity, returning to the screen below it.
            case android.R.id.home:
                ScreenSlideImageActivity.this.finish();
                return true;

            default:
                return false;
        }
    }

    // recuperation de l'item TextView 
    TextView getTextTitle(){

        TextView txt = (TextView) mPager.findViewWithTag(mPager.getCurrentItem()).findViewById(R.id.textView_title_slide_page);
        return txt;
    }
}
