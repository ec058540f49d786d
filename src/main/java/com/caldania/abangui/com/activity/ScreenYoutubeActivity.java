/*
 * Plays a YouTube video inside a WebView. The Youtubes object from the OBJECT extra gives the
 * toolbar title and the video id, and the id is appended to the embed address. JavaScript is
 * turned on for the embedded player. The screen is reported to analytics as "Youtube " plus the
 * video title, and the up arrow closes the activity.
 */
package com.caldania.abangui.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.Youtubes;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.util;

/**
 * Lecture d'une video YouTube (extra Defines.OBJECT) dans une WebView, sur l'adresse embed de la
 * video.
 */
public class ScreenYoutubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_youtube);

        Youtubes yt = (Youtubes) getIntent().getSerializableExtra(Defines.OBJECT);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(yt.getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = (WebView) findViewById(R.id.webView_youtube);
        webView.getSettings().setJavaScriptEnabled(true);
        // The id is appended as is. For example, a videoId of abc123 loads the embed address
        // ending in /embed/abc123.
        webView.loadUrl("https://www.youtube.com/embed/" + yt.getVideoId());

        util.googleAnalytics(this, "Youtube " + yt.getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
