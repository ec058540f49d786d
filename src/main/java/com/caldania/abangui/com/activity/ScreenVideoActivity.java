/*
 * Plays one video article. The News passed under Defines.OBJECT supplies the title shown above the
 * player and the link handed to VideoView as its URI. The toolbar shows the category title from
 * the "title" extra, and its up arrow finishes the activity. Playback starts at once with media
 * controls, and the view is reported to analytics as "Video " plus the article title.
 */
package com.caldania.abangui.com.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.util;

/**
 * Lecture d'une video de la liste : extras Defines.OBJECT (la News), Defines.POSITION et title.
 */
public class ScreenVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_video);

        // Precondition: the caller sets OBJECT, because news is dereferenced below with no check.
        News news = (News) getIntent().getSerializableExtra(Defines.OBJECT);
        String title = getIntent().getStringExtra("title");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtTitle = (TextView) findViewById(R.id.textView_title_video);
        txtTitle.setText(news.getTitle());

        // lecture de la video avec ses controles
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // start is called right after setVideoURI; VideoView begins playing once the stream has
        // been prepared.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(news.getLink()));
        videoView.start();

        util.googleAnalytics(this, "Video " + news.getTitle());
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
