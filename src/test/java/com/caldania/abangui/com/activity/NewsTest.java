/*
 * Drives the app's news, picture and article screens under Robolectric and checks what they show
 * and which activity a tap starts. Most tests get a running MainActivity from Wait, pick a pager
 * page by index with list, read the visible rows with rows, and follow a tap's intent into a
 * screen built with Robolectric.buildActivity. Refreshes are forced through pull, which calls the
 * SwipeRefreshLayout listener directly. pullAMissingFeed first points a page at a feed the site
 * lacks. RadioTest and VideoTest reuse list, rows, tap, pull and pullAMissingFeed, so changing
 * them affects all three classes.
 */
package com.caldania.abangui.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.Wait;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.GlobalSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Finds the list or grid by id inside the fragment at pager index page, then blocks until it
     * has laid out at least one child. The feed loads asynchronously, and rows and tap read only
     * laid-out children.
     */
    static AbsListView list(MainActivity activity, int page, int id) throws InterruptedException {
        AbsListView list = (AbsListView) Wait.page(activity, page).getView().findViewById(id);
        Wait.until(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads only rows that exist as child views, so entries outside the window are not counted.
     * Each row must hold a TextView with textId.
     */
    static List<String> rows(AbsListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks the row at position, passing the position as the id too. It then takes the next
     * started intent from the activity shadow's queue, which removes it from that queue, and gives
     * null if the click started nothing.
     */
    static Intent tap(MainActivity activity, AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A News with only its title set; the link and other fields keep their defaults.
     */
    private static News news(String title) {
        News news = new News();
        news.setTitle(title);
        return news;
    }

    /**
     * Idling after setCurrentItem lets the pager build the page. The lookup then relies on each
     * page view being tagged with its boxed position; otherwise it gives null.
     */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        Wait.idle();
        return pager.findViewWithTag(position);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Shares from the bottom toolbar, gives the text shared, then checks that home closes. */
    private static String shareThenHome(android.app.Activity pager) {
        ((Toolbar) pager.findViewById(R.id.toolbar_bottom)).getMenu().performIdentifierAction(R.id.menu_partager, 0);
        // The share action starts a chooser, so the shared intent is read from the chooser's
        // EXTRA_INTENT extra, not from the started intent itself.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        shadowOf(pager).clickMenuItem(android.R.id.home);
        assertTrue(pager.isFinishing());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void phoneNewsListShowsTheFeedAndATapOpensTheArticlePager() throws Exception {
        // Row 1 is tapped so the pager must open on the matching page rather than the first one.
        // Page 2 then covers an item whose profession and date views are hidden (GONE) rather than
        // shown empty.
        MainActivity activity = Wait.main();
        AbsListView list = list(activity, 0, R.id.listview_news);
        assertEquals(Arrays.asList("Le marché central rénové ouvre ses portes", "Hommage à un grand musicien",
                "La saison des récoltes commence", "Football : victoire des Fauves"), rows(list, R.id.textView_item_list_news));

        Intent intent = tap(activity, list, 1);
        assertEquals(ScreenSlidePagerActivity.class.getName(), intent.getComponent().getClassName());
        ScreenSlidePagerActivity article = Robolectric.buildActivity(ScreenSlidePagerActivity.class, intent).setup().get();
        assertEquals("À la une", article.getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) article.findViewById(R.id.pager);
        View page = page(pager, 1);
        assertEquals("Hommage à un grand musicien", text(page, R.id.textView_title_slide_page));
        assertEquals("Le président de l'association a salué une carrière exemplaire.", text(page, R.id.textView_desc_slide_page));
        assertEquals("Musicien", text(page, R.id.textView_prof_slide_page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.textView_date_slide_page).getVisibility());
        assertEquals("12 mars 2026", text(page, R.id.textView_date_slide_page));

        page = page(pager, 2);
        assertEquals("La saison des récoltes commence", text(page, R.id.textView_title_slide_page));
        assertEquals(View.GONE, page.findViewById(R.id.textView_prof_slide_page).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.textView_date_slide_page).getVisibility());
    }

    @Test
    public void articlePagerSharesTheArticleLinkAndClosesFromHome() throws Exception {
        // The intent is built by hand with the LIST, POSITION and TITLE extras the pager reads.
        // Only the first item has a link, and position 0 makes it the shown page, so the shared
        // text must be exactly that link.
        News first = news("Premier");
        first.setLink("http://localhost:8089/articles/premier.html");
        Intent intent = new Intent().putExtra("LIST", new ArrayList<>(Arrays.asList(first, news("Second"))))
                .putExtra("POSITION", 0).putExtra("TITLE", "Bangui");
        ScreenSlidePagerActivity article = Robolectric.buildActivity(ScreenSlidePagerActivity.class, intent).setup().get();
        Wait.idle();
        assertEquals("http://localhost:8089/articles/premier.html", shareThenHome(article));
    }

    static void pull(AbsListView list) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // setRefreshing(true) alone does not call the refresh listener. So the private mListener
        // field is read by reflection and its onRefresh is called directly, as a swipe would. The
        // spinner is turned on first so tests can wait for the refresh to turn it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Pulls to refresh the page shown at position, whose feed the site then lacks. */
    static void pullAMissingFeed(MainActivity activity, int position, AbsListView list) throws Exception {
        // Sets the page fragment's UrlXml field by reflection to the site base plus a file name
        // the site does not serve, then pulls, so the fetch fails. Tests then check that taps
        // still use the list already on screen.
        Fragment page = Wait.page(activity, position);
        Field url = page.getClass().getDeclaredField("UrlXml");
        url.setAccessible(true);
        url.set(page, Defines.URLSITE + "missing.xml");
        pull(list);
    }

    @Test
    public void pullToRefreshFetchesTheFeedAgain() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView list = list(activity, 0, R.id.listview_news);
        // Clearing the adapter drops every child, so the wait below can only pass once the refresh
        // has set new rows. Four is the feed's item count, and the spinner must be off afterwards.
        list.setAdapter(null);
        pull(list);
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals(4, list.getChildCount());
        assertTrue(!((SwipeRefreshLayout) list.getParent()).isRefreshing());
    }

    @Test
    public void leavingWhileTheListsLoadStillKeepsTheNewsAndDrawsNothing() throws Exception {
        // Every AsyncTask's background work is collected here instead of run, so the activity can
        // be torn down while its loads are pending. Page 7 is shown first so its loads are queued
        // too.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> controller = Wait.start();
        Wait.page(controller.get(), 7);
        controller.pause().stop().destroy();
        // Running the queued loads after destroy checks that they complete with no live activity,
        // while the temp list for the first section still ends with its four items.
        loads.forEach(Runnable::run);
        Wait.idle();
        assertEquals(4, ((List<?>) GlobalSharedPreference.getListDataTemp(controller.get(), "À la une")).size());
    }

    @Test
    public void phoneNewsListReusesItsTempListAndOfflineShowsItsStoredList() throws Exception {
        MainActivity activity = Wait.main();
        // A temp list set before page 2 is first shown takes the place of its feed, so the page
        // shows the single stored item instead of fetched rows.
        GlobalSharedPreference.setListDataTemp(activity, "Régions", Arrays.asList(news("Gardé")));
        assertEquals(Arrays.asList("Gardé"), rows(list(activity, 2, R.id.listview_news), R.id.textView_item_list_news));

        // Stored data for the first section, then offline and a fresh MainActivity: page 0 falls
        // back to that stored list, shown as one row.
        GlobalSharedPreference.setListData(activity, "À la une", Arrays.asList(news("Stocké")));
        Wait.offline();
        activity = Wait.main();
        assertEquals(Arrays.asList("Stocké"), rows(list(activity, 0, R.id.listview_news), R.id.textView_item_list_news));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletNewsGridShowsTheFeedAndATapOpensTheArticlePager() throws Exception {
        // With the large qualifier the pages use grids. Tapping tile 2 of page 1 must send the
        // tapped index, the section title and the whole three-item list to the pager.
        MainActivity activity = Wait.main();
        AbsListView grid = list(activity, 1, R.id.gridview_news_fragment);
        assertEquals("Bangui : la voirie du PK5 réhabilitée", rows(grid, R.id.textview_item_grid).get(0));
        Intent intent = tap(activity, grid, 2);
        assertEquals(ScreenSlidePagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("POSITION", 0));
        assertEquals("Bangui", intent.getStringExtra("TITLE"));
        assertEquals(3, ((List<?>) intent.getSerializableExtra("LIST")).size());
    }

    /**
     * Opens the picture pager from the tile at position in the grid with id on pager page page,
     * after asserting that the tap targets ScreenSlideImageActivity. Idling lets the pager lay out
     * its current page.
     */
    private static ScreenSlideImageActivity openPicture(MainActivity activity, int page, int id, int position) throws Exception {
        Intent intent = tap(activity, list(activity, page, id), position);
        assertEquals(ScreenSlideImageActivity.class.getName(), intent.getComponent().getClassName());
        ScreenSlideImageActivity pictures = Robolectric.buildActivity(ScreenSlideImageActivity.class, intent).setup().get();
        Wait.idle();
        return pictures;
    }

    /**
     * Gets the pager's current page by its position tag, so pages must be tagged the same way page
     * expects.
     */
    private static View shownPage(ScreenSlideImageActivity pictures) {
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.pager);
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    @Test
    public void phonePictureGridOpensThePicturePagerWhichHidesTextForCaricatures() throws Exception {
        MainActivity activity = Wait.main();
        // On tile 1 of the caricature page the title and caption backgrounds are GONE. Sharing
        // still sends the title, a blank line, then the image link.
        ScreenSlideImageActivity pictures = openPicture(activity, 3, R.id.gridView_caricature, 1);
        View page = shownPage(pictures);
        assertEquals(View.GONE, page.findViewById(R.id.background_title_slide_page).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.background_desc_slide_page).getVisibility());

        assertEquals("Caricature n°2 : la ville en été\n\nhttp://localhost:8089/images/photo2.png", shareThenHome(pictures));
    }

    @Test
    public void aTileTappedAfterAFailedRefreshOpensTheGridShown() throws Exception {
        MainActivity activity = Wait.main();
        // After a refresh that fails, the tap must still carry the four items the grid shows.
        AbsListView grid = list(activity, 3, R.id.gridView_caricature);
        pullAMissingFeed(activity, 3, grid);
        Wait.until(() -> !((SwipeRefreshLayout) grid.getParent()).isRefreshing());
        Intent intent = tap(activity, grid, 1);
        assertEquals(4, ((List<?>) intent.getSerializableExtra("LIST")).size());
    }

    @Test
    public void photoSectionKeepsTitleAndDescription() throws Exception {
        MainActivity activity = Wait.main();
        // Page 4 uses the same grid id as the caricature page, but its pictures keep the title and
        // caption visible.
        ScreenSlideImageActivity pictures = openPicture(activity, 4, R.id.gridView_caricature, 0);
        View page = shownPage(pictures);
        assertEquals(View.VISIBLE, page.findViewById(R.id.background_title_slide_page).getVisibility());
        assertEquals("Photo n°1 : la ville en été", text(page, R.id.textView_title_slide_page));
        assertEquals("Légende de l'image n°1.", text(page, R.id.textView_desc_slide_page));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletPictureGridKeepsItsTitleWhenTheActivityIsRecreated() throws Exception {
        // Wait.start gives a controller so the activity can be recreated. Page 8 is shown first so
        // its fragment exists before recreation. The recreated grid must still hide captions and
        // pass its section title with a tap.
        ActivityController<MainActivity> controller = Wait.start();
        Wait.page(controller.get(), 8);
        controller.recreate();
        AbsListView grid = list(controller.get(), 8, R.id.grid_caricature_fragment);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.background_item_grid_tablet).getVisibility());
        assertEquals("Humour", tap(controller.get(), grid, 0).getStringExtra("TITLE"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletPictureGridHidesCaptionsForHumourAndOpensThePicturePager() throws Exception {
        MainActivity activity = Wait.main();
        // Tile 3 must open the picture pager already on item 3.
        AbsListView grid = list(activity, 8, R.id.grid_caricature_fragment);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.background_item_grid_tablet).getVisibility());
        ScreenSlideImageActivity pictures = openPicture(activity, 8, R.id.grid_caricature_fragment, 3);
        assertEquals(3, ((ViewPager) pictures.findViewById(R.id.pager)).getCurrentItem());
    }
}
