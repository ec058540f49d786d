/*
 * Checks the YouTube and video pages on phone and tablet: their rows, the player a tap opens and
 * what that player loads. The YouTube page keeps its items in the static list Defines holds under
 * "YouTube", and a later MainActivity reuses that list instead of fetching. So forgetStaticList
 * empties it after each test. Helpers from NewsTest pick pages, read rows, tap and force
 * refreshes.
 */
package com.caldania.abangui.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.Wait;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.model.Youtubes;
import com.caldania.abangui.com.util.Defines;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void forgetStaticList() {
        // Empties the static list so a later test fetches the feed rather than showing what this
        // one left.
        Defines.setListStatic("YouTube", new ArrayList<>());
    }

    private static ScreenYoutubeActivity openYoutube(Intent intent) {
        assertEquals(ScreenYoutubeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenYoutubeActivity.class, intent).setup().get();
    }

    private static String embed(ScreenYoutubeActivity player) {
        // The last URL loaded into the player's WebView, which the tests expect to be the embed
        // address for the tapped video.
        return shadowOf((WebView) player.findViewById(R.id.webView_youtube)).getLastLoadedUrl();
    }

    @Test
    public void phoneYoutubeListKeepsItsStaticListAndATapPlaysTheVideo() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView list = NewsTest.list(activity, 5, R.id.listview_news);
        assertEquals(Arrays.asList("Danse traditionnelle à Bangui", "Concert de musique centrafricaine", "Visite du musée Boganda"),
                NewsTest.rows(list, R.id.textView_item_list_news));
        // Loading the page fills the static list with the same three items.
        assertEquals(3, Defines.getListStatic("YouTube").size());

        ScreenYoutubeActivity player = openYoutube(NewsTest.tap(activity, list, 1));
        assertEquals("Concert de musique centrafricaine", player.getSupportActionBar().getTitle());
        assertEquals("https://www.youtube.com/embed/vid00000002", embed(player));
        shadowOf(player).clickMenuItem(android.R.id.home);
        assertTrue(player.isFinishing());

        // A one-item static list set before a new MainActivity is shown as it is. Only a pull
        // fetches the feed again and brings back the three rows.
        Youtubes kept = new Youtubes();
        kept.setTitle("Gardée");
        Defines.setListStatic("YouTube", Arrays.asList(kept));
        activity = Wait.main();
        AbsListView shown = NewsTest.list(activity, 5, R.id.listview_news);
        assertEquals(Arrays.asList("Gardée"), NewsTest.rows(shown, R.id.textView_item_list_news));
        NewsTest.pull(shown);
        Wait.until(() -> shown.getChildCount() == 3);
        assertEquals("Danse traditionnelle à Bangui", NewsTest.rows(shown, R.id.textView_item_list_news).get(0));
    }

    @Test
    public void recreatedVideoAndYoutubePagesKeepTheirFeeds() throws Exception {
        // Pages 5 and 7 are shown before recreate so both fragments exist. Afterwards, the video
        // tap must still carry the section title under the lower-case title key, and the YouTube
        // page must still list three rows.
        ActivityController<MainActivity> controller = Wait.start();
        Wait.page(controller.get(), 5);
        Wait.page(controller.get(), 7);
        controller.recreate();
        AbsListView videos = NewsTest.list(controller.get(), 7, R.id.listview_video);
        assertEquals("Vidéos", NewsTest.tap(controller.get(), videos, 0).getStringExtra("title"));
        assertEquals(3, NewsTest.list(controller.get(), 5, R.id.listview_news).getChildCount());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletYoutubeGridOpensTheTappedVideo() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView grid = NewsTest.list(activity, 5, R.id.gridview_news_fragment);
        // Tile 2 of the tablet grid must load the third video's embed address.
        assertEquals("Visite du musée Boganda", NewsTest.rows(grid, R.id.textview_item_grid).get(2));
        assertEquals("https://www.youtube.com/embed/vid00000003", embed(openYoutube(NewsTest.tap(activity, grid, 2))));
    }

    /**
     * Opens the video player from a tap intent and checks its action bar title and the title text
     * shown with the video.
     */
    private static ScreenVideoActivity openVideo(Intent intent, String title) {
        assertEquals(ScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        ScreenVideoActivity player = Robolectric.buildActivity(ScreenVideoActivity.class, intent).setup().get();
        assertEquals("Vidéos", player.getSupportActionBar().getTitle());
        assertEquals(title, ((TextView) player.findViewById(R.id.textView_title_video)).getText().toString());
        return player;
    }

    @Test
    public void phoneVideoListPlaysTheTappedVideo() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView list = NewsTest.list(activity, 7, R.id.listview_video);
        List<String> rows = NewsTest.rows(list, R.id.textView_item_list_news);
        assertEquals(Arrays.asList("Reportage : la pêche sur l'Oubangui", "Interview du maire de Bangui"), rows);

        // Row 0 sends its index in POSITION. The player loads that row's file into the VideoView
        // and starts it.
        Intent intent = NewsTest.tap(activity, list, 0);
        assertEquals(0, intent.getIntExtra(Defines.POSITION, -1));
        ScreenVideoActivity player = openVideo(intent, "Reportage : la pêche sur l'Oubangui");
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        assertEquals("http://localhost:8089/videos/peche.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        shadowOf(player).clickMenuItem(android.R.id.home);
        assertTrue(player.isFinishing());

        // a row tapped while a refresh is parsed, not yet shown
        List<Runnable> loads = new ArrayList<>();
        // Background work is queued, then run by hand without idling the main looper. The News
        // passed under OBJECT must still be the one row 1 shows.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        NewsTest.pullAMissingFeed(activity, 7, list);
        loads.forEach(Runnable::run);
        assertEquals("Interview du maire de Bangui", ((News) NewsTest.tap(activity, list, 1).getSerializableExtra(Defines.OBJECT)).getTitle());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletVideoGridOpensTheTappedVideo() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView grid = NewsTest.list(activity, 7, R.id.gridview_news_fragment);
        // On the tablet the failed refresh is allowed to finish before the tap. Row 1 must still
        // carry its News and open the player with that title.
        NewsTest.pullAMissingFeed(activity, 7, grid);
        Wait.until(() -> !((SwipeRefreshLayout) grid.getParent()).isRefreshing());
        Intent intent = NewsTest.tap(activity, grid, 1);
        assertEquals("Interview du maire de Bangui", ((News) intent.getSerializableExtra(Defines.OBJECT)).getTitle());
        openVideo(intent, "Interview du maire de Bangui");
    }
}
