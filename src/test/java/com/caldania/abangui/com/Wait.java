package com.caldania.abangui.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.caldania.abangui.com.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import site.StandInSite;

/** Test helpers: the stand-in site, waiting for the app's background loads, going offline. */
public final class Wait {

    /** Runs the main looper until done holds (the app's AsyncTasks and threads run for real). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // At most 200 × 25 ms, about 5 s. It returns without failing when time runs out, leaving
        // the caller's assertion to report.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs any work posted by the step that made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started with the stand-in site up. */
    public static MainActivity main() throws Exception {
        return start().get();
    }

    public static ActivityController<MainActivity> start() throws Exception {
        StandInSite.start();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The page at position, shown, with its view made (found by the pager's tag, also once restored). */
    public static Fragment page(MainActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        // Idle so the pager creates the page before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one FragmentPagerAdapter gives its pages, so the lookup also finds pages
        // restored by the fragment manager.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types are marked disconnected, so a check reading either one sees no network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }
}
