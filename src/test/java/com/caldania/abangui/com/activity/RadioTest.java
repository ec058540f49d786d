/*
 * Checks radio playback from the station list on phone and tablet, the PlayServiceRadio service
 * itself, and what back does while a station plays. The list fragments keep playback state in
 * static fields, which stopRadio resets after each test. A tap starts or stops the service, and
 * the tests read those starts and stops from the application shadow. Playing state reaches the
 * rows through a MY_ACTION broadcast carrying DATAPASSED, which the list tests send by hand.
 */
package com.caldania.abangui.com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.Wait;
import com.caldania.abangui.com.activityTablet.ListRadioFragmentTablet;
import com.caldania.abangui.com.util.Defines;
import com.caldania.abangui.com.util.PlayServiceRadio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private static final String STREAM1 = "http://localhost:8089/streams/radio1.wav";
    private static final String STREAM2 = "http://localhost:8089/streams/radio2.wav";

    @After
    public void stopRadio() {
        // These flags are static, so without this reset a playing state and the last station would
        // carry into the next test; lastPos goes back to -1.
        ListRadioFragment.boolMusicPlaying = false;
        ListRadioFragment.lastPos = -1;
        ListRadioFragmentTablet.boolMusicPlaying = false;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the row; gives the stream started then, or null when none was. */
    private static String tap(AbsListView list, int position) {
        // Drains starts queued before this tap so the intent read after the click is the one it
        // caused. The empty body is enough because each call removes one entry.
        while (shadowOf(app()).getNextStartedService() != null) {
            // earlier starts
        }
        list.performItemClick(list.getChildAt(position), position, position);
        Intent started = shadowOf(app()).getNextStartedService();
        // A tap on the station already playing starts no service, which gives null here.
        return started == null ? null : started.getStringExtra("sentAudioLink");
    }

    private static int icon(View row) {
        // Gives the drawable resource id the row's icon was built from, so play and stop icons can
        // be compared by their R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView_icon_radio)).getDrawable()).getCreatedFromResId();
    }

    private static void playingBeforeAnyTap(MainActivity activity) {
        // Sends the playing broadcast while no station is selected yet. The tests then expect the
        // first tap to start its stream as usual.
        activity.sendBroadcast(new Intent(Defines.MY_ACTION).putExtra("DATAPASSED", 1));
        Wait.idle();
    }

    /** Shows the radio page, leaves it, comes back; gives the receivers then listening. */
    private static int receiversAfterComingBack(int listId) throws Exception {
        // Shows the radio page (index 6), moves to page 0, then comes back. A count of 1 means the
        // page does not register its receiver again on return.
        MainActivity activity = Wait.main();
        NewsTest.list(activity, 6, listId);
        Wait.page(activity, 0);
        NewsTest.list(activity, 6, listId);
        return shadowOf(app()).getReceiversForIntent(new Intent(Defines.MY_ACTION)).size();
    }

    @Test
    public void phoneRadioPageListensOnceAfterComingBack() throws Exception {
        assertEquals(1, receiversAfterComingBack(R.id.listview_radio));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRadioPageListensOnceAfterComingBack() throws Exception {
        assertEquals(1, receiversAfterComingBack(R.id.gridview_news_fragment));
    }

    @Test
    public void phoneRadioPlaysSwitchesAndStopsAStation() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView list = NewsTest.list(activity, 6, R.id.listview_radio);
        assertEquals("Radio Centrafrique", NewsTest.rows(list, R.id.textView_item_list_news).get(0));
        View row = list.getChildAt(0);
        playingBeforeAnyTap(activity);

        // The tap on row 0 starts the first stream and shows its progress bar. The broadcast then
        // turns that row's icon to stop, shows the hits image and hides the progress bar.
        assertEquals(STREAM1, tap(list, 0));
        assertTrue(ListRadioFragment.boolMusicPlaying);
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar_radio).getVisibility());
        activity.sendBroadcast(new Intent(Defines.MY_ACTION).putExtra("DATAPASSED", 1));
        Wait.idle();
        assertEquals(R.drawable.ic_stop, icon(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_hits_radio).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar_radio).getVisibility());

        // Tapping another station starts its stream and turns row 0 back to play. Tapping that
        // same station again starts nothing, clears the flag and stops the service.
        assertEquals(STREAM2, tap(list, 1));
        assertEquals(R.drawable.ic_play, icon(row));
        assertTrue(ListRadioFragment.boolMusicPlaying);

        assertNull(tap(list, 1));
        assertFalse(ListRadioFragment.boolMusicPlaying);
        assertEquals(PlayServiceRadio.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_play, icon(list.getChildAt(1)));

        // After a stop, tapping the first station starts it again.
        assertEquals(STREAM1, tap(list, 0));
        assertTrue(ListRadioFragment.boolMusicPlaying);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletRadioPlaysSwitchesAndStopsAStation() throws Exception {
        MainActivity activity = Wait.main();
        AbsListView grid = NewsTest.list(activity, 6, R.id.gridview_news_fragment);
        View row = grid.getChildAt(0);
        playingBeforeAnyTap(activity);

        // The same sequence runs on the tablet grid, which uses the tablet fragment's own static
        // flag. The last tap checks that a stopped station can be restarted.
        assertEquals(STREAM1, tap(grid, 0));
        assertTrue(ListRadioFragmentTablet.boolMusicPlaying);
        activity.sendBroadcast(new Intent(Defines.MY_ACTION).putExtra("DATAPASSED", 1));
        Wait.idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_hits_radio).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar_radio).getVisibility());

        assertEquals(STREAM2, tap(grid, 1));
        assertTrue(ListRadioFragmentTablet.boolMusicPlaying);
        assertNull(tap(grid, 1));
        assertFalse(ListRadioFragmentTablet.boolMusicPlaying);
        assertEquals(STREAM2, tap(grid, 1));
    }

    @Test
    public void serviceBroadcastsOncePlayingShowsANotificationAndReleasesOnStop() throws Exception {
        // Registers the stream with the media player shadow as 60000 ms long with 100 ms of
        // preparation, so the player is ready only after the looper advances.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM1), new ShadowMediaPlayer.MediaInfo(60000, 100));
        Intent intent = new Intent(app(), PlayServiceRadio.class)
                .putExtra("sentAudioLink", STREAM1).putExtra("sentAudioTitle", "Radio Centrafrique");
        // create then startCommand (flags 0, start id 1) begins playing the stream in the extras.
        // The notification exists at once, but nothing is broadcast yet because preparation has
        // not finished.
        ServiceController<PlayServiceRadio> controller = Robolectric.buildService(PlayServiceRadio.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Radio Centrafrique", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("RADIO", false));
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());

        // Advancing 200 ms passes the 100 ms preparation, so the service starts the player and
        // sends MY_ACTION with a positive DATAPASSED.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent playing = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(Defines.MY_ACTION, playing.getAction());
        assertTrue(playing.getIntExtra("DATAPASSED", 0) > 0);
        // The player is private, so it is read by reflection to check its state. destroy must
        // release it (END) and cancel the notification.
        Field field = PlayServiceRadio.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(controller.get());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void radioIntentShowsTheRadioPage() throws Exception {
        site.StandInSite.start();
        // Built directly rather than through Wait.main, so the launch intent can carry RADIO=true.
        // The pager must then open on the page titled Radio.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("RADIO", true)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals("Radio", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    private static void back(MainActivity activity, int button) {
        // Back while a station plays must show the quit-radio question. Stops queued earlier are
        // drained so the check after the click sees only the stop it caused. Either button still
        // finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Voulez-vous quitter la radio aussi ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        while (shadowOf(app()).getNextStoppedService() != null) {
            // earlier stops
        }
        dialog.getButton(button).performClick();
        Wait.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileTheRadioPlaysOffersToStopIt() throws Exception {
        MainActivity activity = Wait.main();
        // The tap leaves the static playing flag set. NEGATIVE finishes without stopping the
        // service and the flag stays set, so a new MainActivity asks again, and POSITIVE then
        // stops PlayServiceRadio.
        tap(NewsTest.list(activity, 6, R.id.listview_radio), 0);
        back(activity, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(app()).getNextStoppedService());

        activity = Wait.main();
        back(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(PlayServiceRadio.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large")
    public void backWhileTheTabletRadioPlaysOffersToStopIt() throws Exception {
        MainActivity activity = Wait.main();
        // On the tablet grid, POSITIVE after a tap stops the service as well.
        tap(NewsTest.list(activity, 6, R.id.gridview_news_fragment), 0);
        back(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(PlayServiceRadio.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }
}
