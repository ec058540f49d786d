/*
 * Runs MainActivity under Robolectric twice, once with the default qualifiers and once as a large
 * screen, after starting StandInSite. It pumps the main looper until the first page's list or grid
 * has rows and the flash line holds more than its prefix. It then prints the tab titles, the flash
 * line and the text of each visible row.
 */
package com.caldania.abangui.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.caldania.abangui.com.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import site.StandInSite;

/**
 * The app's start (not a test): MainActivity under Robolectric, the app's host here, with the
 * stand-in site of stubs/ serving; prints the tab titles, the flash line and the rows of the
 * first page, as a phone and as a tablet. README: mvn -B -ntp test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void phone() throws Exception {
        show("phone");
    }

    @Test
    @Config(qualifiers = "large")
    public void tablet() throws Exception {
        show("tablet");
    }

    private void show(String device) throws Exception {
        // Started before the activity is built, so the requests made during its creation can be
        // answered.
        StandInSite.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView flash = (TextView) activity.findViewById(R.id.flashInfo);
        AbsListView rows = null;
        // Waits at most 200 rounds of 50 ms, about 10 seconds. The loop stops early once rows
        // exist and the flash line no longer reads just "Flash :". If the limit passes, whatever
        // is there at that point is printed.
        for (int i = 0; i < 200 && (rows == null || rows.getChildCount() == 0 || flash.getText().toString().equals("Flash :")); i++) {
            Thread.sleep(50);
            // Results of background loads are posted to the main looper, and idling it runs those
            // callbacks so the views update.
            shadowOf(Looper.getMainLooper()).idle();
            // Looked up again each round, because the list only exists once the first page's
            // fragment has made its view.
            rows = firstList(activity);
        }
        StringBuilder out = new StringBuilder("\n== " + device + " ==\ntabs:");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        }
        out.append("\nflash:").append(flash.getText());
        out.append("\nfirst page:");
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // List rows and grid cells use different text view ids, so the grid id is tried when
            // the list id is absent.
            TextView text = row.findViewById(R.id.textView_item_list_news);
            if (text == null) {
                text = row.findViewById(R.id.textview_item_grid);
            }
            out.append("\n  ").append(text.getText());
        }
        System.out.println(out);
    }

    private AbsListView firstList(MainActivity activity) {
        View list = activity.findViewById(R.id.listview_news);
        // Falls back to the grid view when the first page has no list view.
        return (AbsListView) (list != null ? list : activity.findViewById(R.id.gridview_news_fragment));
    }
}
