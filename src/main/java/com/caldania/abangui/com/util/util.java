/*
 * Static helpers for screen size, a one-shot location lookup, banner ads, an email intent and
 * screen tracking. getLocation first reads the cached fix of the best enabled provider. It then
 * registers network and, when no fix was found, GPS listeners that remove themselves at their
 * first update. Those updates are never handed back, so the result is only a fix that was already
 * cached when the call ran. The other helpers each do one framework call, or a short setup before
 * one, and share no state.
 */
package com.caldania.abangui.com.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class util {

    private static String ville ="";
    public static String TAG = "Localisation";
    private static final long MIN_TIME_BW_UPDATES = 0;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

    /**
     * Counts both the large and xlarge screen-size buckets as tablet.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs other flags into the same int, so masking keeps just the size bits;
        // small and normal screens give false.
        final boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        final boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * The caller must hold a location permission and should call on a thread with a Looper.
     * Without a permission, or without a Looper for requestLocationUpdates, the call throws. The
     * catch block then returns whatever location held at that point, which may be null.
     */
    public static Location getLocation(Context mContext) {
        Location location = null;
        Log.e("Location","Location");
        try {
            Log.e("getLocation","getLocation");
            LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);




            Criteria crta = new Criteria();

            // With enabledOnly true, getBestProvider can return null when nothing is enabled;
            // String.valueOf turns that into the text "null" rather than a null reference.
            String provider = String.valueOf(locationManager.getBestProvider(crta, true));

            // Start from the last known location of the best provider
            location=locationManager.getLastKnownLocation(provider);

            if(location!= null)
            {
                Log.e("TAG", "latitude:" + location.getLatitude() + " longitude:"+ location.getLongitude());


            }else
            {
                Log.e("TAG","GPS Ais AAAAAAAA AAAAAon");
            }







            // With both providers off, nothing is registered and the cached fix from above,
            // possibly null, is returned.
            if (!isGPSEnabled && !isNetworkEnabled) {
                Log.e("!!!!getLocation","!!!!!getLocation");
            } else    {
                if (isNetworkEnabled) {

                    Log.e("isNetworkEnabled","isNetworkEnabled");
                    // With zero time and zero distance, updates are requested as often as the
                    // provider can deliver them. The listener removes itself at the first fix, so
                    // this only primes the provider's cache.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, new LocationListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    // The fix passed in here is not kept anywhere, because the
                                    // enclosing method has already returned its value.
                                    locationManager.removeUpdates(this);
                                }

                                @Override
                                public void onStatusChanged(String provider, int status, Bundle extras) {

                                }

                                @Override
                                public void onProviderEnabled(String provider) {

                                }

                                @Override
                                public void onProviderDisabled(String provider) {

                                }
                            });
                    Log.d("Network", "Network Enabled");
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                // When the best provider already gave a fix, GPS is neither registered nor read.
                if (isGPSEnabled) {
                    Log.e("isGPSEnabled","isGPSEnabled");
                    // GPS is queried only when the best provider had no cached fix, until its
                    // first fix.
                    if (location == null) {
                        Log.e("isGPSEnabled","isGPSEnabled locationlocation");
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, new LocationListener() {
                                    @Override
                                    public void onLocationChanged(Location location) {
                                        locationManager.removeUpdates(this);
                                    }

                                    @Override
                                    public void onStatusChanged(String provider, int status, Bundle extras) {

                                    }

                                    @Override
                                    public void onProviderEnabled(String provider) {

                                    }

                                    @Override
                                    public void onProviderDisabled(String provider) {

                                    }
                                });
                        Log.d("GPS", "GPS Enabled");
                        if (locationManager != null) {
                            // This read runs right after registering, before any callback, so it
                            // is non-null only if the system already held a GPS fix.
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * Each call creates and adds one more banner view, so calling twice on the same layout shows
     * two banners.
     */
    public static void setAds(Context mContext, LinearLayout mAdLayout){
        // Create a banner ad. The ad size and ad unit ID must be set before calling loadAd.
        AdView mAdView = new AdView(mContext);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Defines.AD_UNIT_STANDARD_BANNER);
        mAdLayout.addView(mAdView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.

        mAdView.loadAd(adRequest);


    }

    /**
     * ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links; when none
     * exists, startActivity throws ActivityNotFoundException and a short toast is shown instead.
     */
    public static void sendEmail(Context mContext) {
        String TO = "advertising@mail.example";

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        emailIntent.setData(Uri.parse("mailto:"+TO));
        try {
            mContext.startActivity(emailIntent);

        }catch(ActivityNotFoundException e) {
            Toast.makeText(mContext,"There is no email client installed.",Toast.LENGTH_SHORT).show();
        }
    }

  /**
   * The screen name is passed unchanged to the shared instance returned by
   * AbanguiAnalytics.getInstance().
   */
  public static void googleAnalytics(Context mContext,String mScreenName){

      AbanguiAnalytics.getInstance().trackScreenView(mScreenName);

  }

}
