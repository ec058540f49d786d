/*
 * Robolectric checks of MainActivity against feeds from StandInSite, run through the Wait helpers.
 * They cover tab titles and page fragment types on normal and large screens, the rotating flash
 * line, the drawer's expandable menu, the options menu, the quit confirmation, the offline toast,
 * and the ad banner with its analytics hit. Each case builds a fresh activity and pumps the main
 * looper until the background loads land before asserting.
 */
package com.caldania.abangui.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.Wait;
import com.caldania.abangui.com.activityTablet.GridCaricatureFragmentTablet;
import com.caldania.abangui.com.activityTablet.ListNewsFragmentTablet;
import com.caldania.abangui.com.model.News;
import com.caldania.abangui.com.util.GlobalSharedPreference;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Infos locales has no tab of its own; its children Bangui and Régions take its place. That
     * gives nine tabs, with Régions at index 2 and Radio at index 6.
     */
    private static final String TABS = "[À la une, Bangui, Régions, Caricatures, Photos, YouTube, Radio, Vidéos, Humour]";

    /**
     * Reads the titles from the TabLayout in display order; List.toString formats them the same
     * way as TABS.
     */
    private static String tabs(MainActivity activity) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(tabLayout.getTabAt(i).getText());
        }
        return titles.toString();
    }

    @Test
    public void startOnPhoneShowsListPagesAndClearsTempLists() throws Exception {
        News kept = new News();
        // Saved before the activity exists, so the null read after start shows that launching
        // emptied the temp preferences.
        GlobalSharedPreference.setListDataTemp(org.robolectric.RuntimeEnvironment.getApplication(), "Régions", Arrays.asList(kept));
        MainActivity activity = Wait.main();
        assertNull(GlobalSharedPreference.getListDataTemp(activity, "Régions"));
        assertEquals(TABS, tabs(activity));
        // Wait.page selects a page and finds its fragment by the pager's tag, so these checks show
        // which fragment class each phone position got; position 3 is Caricatures.
        assertTrue(Wait.page(activity, 0) instanceof ListNewsFragment);
        assertTrue(Wait.page(activity, 3) instanceof GridCaricatureFragment);
        assertNotNull(((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getLogo());
    }

    @Test
    @Config(qualifiers = "large")
    public void startOnTabletShowsGridPages() throws Exception {
        MainActivity activity = Wait.main();
        assertEquals(TABS, tabs(activity));
        assertTrue(Wait.page(activity, 0) instanceof ListNewsFragmentTablet);
        assertTrue(Wait.page(activity, 8) instanceof GridCaricatureFragmentTablet);
    }

    @Test
    public void flashLineShowsTheFeedsFirstTitleThenRotatesEvery8SecondsUntilDestroyed() throws Exception {
        ActivityController<MainActivity> controller = Wait.start();
        TextView flash = (TextView) controller.get().findViewById(R.id.flashInfo);
        // Waits until the first feed title reaches the line; from then on, virtual time drives the
        // rotation.
        Wait.until(() -> flash.getText().toString().contains("électricité"));
        assertEquals("Flash : Coupure d'électricité prévue à Bangui ce week-end", flash.getText().toString());
        // idleFor advances the looper clock, so 8 seconds pass instantly and the delayed callback
        // shows the next title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("Flash : Les écoles rouvrent leurs portes lundi prochain", flash.getText().toString());
        // 16 more seconds run two more rotations, after which the line is expected to show the
        // first title again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(flash.getText().toString().contains("Coupure"));
        // After destroy, another 8 seconds leave the line unchanged, which shows that destroying
        // the activity stops the repeating task.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(flash.getText().toString().contains("Coupure"));
    }

    @Test
    @Config(qualifiers = "large")
    public void flashLineIsCutAt140CharactersOnATablet() throws Exception {
        MainActivity activity = Wait.main();
        TextView flash = (TextView) activity.findViewById(R.id.flashInfo);
        Wait.until(() -> flash.getText().toString().contains("électricité"));
        News news = new News();
        char[] title = new char[200];
        Arrays.fill(title, 'a');
        news.setTitle(new String(title));
        // Replaces the flash list with one 200-character title and restarts the task from index 0
        // on a new Handler, so the next text comes from that title alone.
        activity.setListFlash(Arrays.asList(news));
        activity.cpt = 0;
        activity.m_handler = new Handler();
        activity.startRepeatingTask();
        // On a tablet the title is cut to its first 140 characters and "..." is appended.
        assertEquals("Flash : " + new String(title, 0, 140) + "...", flash.getText().toString());
    }

    /**
     * Finds a laid-out drawer row by its text, trying the parent title view first and then the
     * child view. Returns null when no visible row has that text.
     */
    private static View drawerRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.parent_list_item_title_text_view);
            if (text == null) {
                text = (TextView) row.findViewById(R.id.child_list_item_text_view);
            }
            if (text.getText().toString().equals(title)) {
                return row;
            }
        }
        return null;
    }

    /** Runs the drawer's slide, which moves on each frame drawn. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerExpandsItsLocalInfoEntryAndARowOrChildSelectsItsTab() throws Exception {
        MainActivity activity = Wait.main();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fragment_navigation_drawer);
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabs);
        // Passing false opens the drawer without animation, so it is open after a single idle.
        drawer.openDrawer(GravityCompat.START, false);
        Wait.idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Eight parent rows, one per dataParent entry, and no child rows while Infos locales is
        // collapsed.
        assertEquals(8, list.getChildCount());
        assertNull(drawerRow(list, "Régions"));

        drawerRow(list, "Infos locales").performClick();
        // Expanding Infos locales adds its two child rows, Bangui and Régions, making ten.
        Wait.until(() -> list.getChildCount() == 10);
        drawerRow(list, "Régions").performClick();
        settle(drawer);
        // Tapping Régions selects tab 2 and closes the drawer.
        assertEquals(2, tabLayout.getSelectedTabPosition());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        drawerRow(list, "Radio").performClick();
        settle(drawer);
        // Radio, a plain parent row, maps to tab 6, because the two child tabs take the place of
        // Infos locales.
        assertEquals(6, tabLayout.getSelectedTabPosition());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void optionsMenuSendsMailShowsVersionAndOpensTheConditionsLinks() throws Exception {
        MainActivity activity = Wait.main();
        // clickMenuItem runs the menu handler; the started intent is read back from the shadow
        // instead of launching a mail app.
        shadowOf(activity).clickMenuItem(R.id.menu_item_contact);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:advertising@mail.example", mail.getDataString());

        shadowOf(activity).clickMenuItem(R.id.menu_item_version);
        assertEquals("1.0", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.menu_item_conditionsuse);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Each link in the conditions dialog starts an activity; the check only looks for a word
        // in the address it opens.
        dialog.findViewById(R.id.DFP).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("doubleclick"));
        dialog.findViewById(R.id.GoogleAna).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("analytics"));
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        MainActivity activity = Wait.main();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back opens a confirmation dialog: the negative button keeps the activity running, and
        // the positive button finishes it.
        assertEquals("Voulez-vous quitter ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheConnectionToast() throws Exception {
        // Both mobile and Wi-Fi report disconnected before the activity is built, so the
        // connection toast is expected as soon as it starts.
        Wait.offline();
        Wait.main();
        assertEquals("Vérifier votre connexion", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerIsAddedAndScreensAreReported() throws Exception {
        MainActivity activity = Wait.main();
        LinearLayout ads = (LinearLayout) activity.findViewById(R.id.layout_ads);
        // The banner AdView is expected to be the first child of layout_ads.
        assertTrue(ads.getChildAt(0) instanceof AdView);
        boolean reported = false;
        // The hit is found in the Tracker log lines: the screen name parameter cd must hold "List
        // À la une" and the hit type t must be screenview.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            reported |= item.msg.contains("&cd=List À la une") && item.msg.contains("&t=screenview");
        }
        assertTrue(reported);
    }
}
