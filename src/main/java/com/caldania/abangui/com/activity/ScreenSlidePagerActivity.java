/*
 * Shows a list of News articles one per swipeable page, opening on the tapped position under a
 * toolbar titled with the category. The list, position and title arrive as the intent extras LIST,
 * POSITION and TITLE, and the pager adapter builds the pages from that list. A bottom toolbar
 * shares the current article. It finds the title view of the page whose tag equals the current
 * index, and takes the subject from its text and the link from its tag. Ads go into layout_ads,
 * and the screen is reported to analytics as "Article " plus the title.
 */
package com.caldania.abangui.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.adapter.ScreenSlidePagerAdapter;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.util;

import java.util.ArrayList;

/**
 * Pager des articles, jumeau de ScreenSlideImageActivity : ouvert avec une liste de News, une
 * position et un titre.
 */
public class ScreenSlidePagerActivity extends AppCompatActivity {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide_image);

        // recuperation de la list News, pageSelected et la catégorie
        Intent i = getIntent();
        // The unchecked cast requires the caller to put a serializable ArrayList of News under
        // LIST.
        ArrayList<News> itemList = (ArrayList<News>) i.getSerializableExtra("LIST");
        // A missing POSITION falls back to the first page, index 0.
        int position = i.getIntExtra("POSITION", 0);
        String title = i.getStringExtra("TITLE");

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager(), itemList));
        // Must follow setAdapter, because the pager has no pages to select before it has an
        // adapter. For example, POSITION 3 opens the fourth article directly.
        mPager.setCurrentItem(position);

        // Toolbar top
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so these
        // calls must keep this order.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Toolbar Bottom : partage du lien de l'article, mis en tag sur son titre
        Toolbar mToolbarBottom = (Toolbar) findViewById(R.id.toolbar_bottom);
        mToolbarBottom.inflateMenu(R.menu.menu_toolbar_bottom_image);
        mToolbarBottom.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_partager) {
                    // Pages are tagged with their index, so the current page is found by
                    // getCurrentItem. Its title TextView carries the article's link as its own
                    // tag, which becomes the shared text below.
                    TextView txt = (TextView) mPager.findViewWithTag(mPager.getCurrentItem()).findViewById(R.id.textView_title_slide_page);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, txt.getText().toString());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, txt.getTag().toString());
                    startActivity(Intent.createChooser(sendIntent, "Partager avec ... "));
                }
                return false;
            }
        });

        // recuperation du layout layout_ads et initialisation des ads
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_ads);
        util.setAds(this, linearLayout);
        util.googleAnalytics(this, "Article " + title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen and returns to the activity that started it.
        // Any other item is left unhandled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
