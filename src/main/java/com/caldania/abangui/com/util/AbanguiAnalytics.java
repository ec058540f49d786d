/*
 * An Application subclass that keeps a static reference to itself once created and sends
 * screen-view hits to Google Analytics. The tracker is built on the first trackScreenView call and
 * reused after that. Each call sets the screen name and then sends one screen-view hit.
 */
package com.caldania.abangui.com.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Application de l'app : envoie chaque ecran vu a Google Analytics.
 */
public class AbanguiAnalytics extends Application {

    private static final String PROPERTY_ID = "UA-00000000-0";
    private static AbanguiAnalytics mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the Application's onCreate has run.
        mInstance = this;
    }

    public static synchronized AbanguiAnalytics getInstance() {
        return mInstance;
    }

    public synchronized void trackScreenView(String screenName) {
        // Creating the tracker lazily inside a synchronized method yields a single tracker even
        // when calls race.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        }
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
