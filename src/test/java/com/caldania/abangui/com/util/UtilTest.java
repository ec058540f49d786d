/*
 * Exercises the util helpers and HttpManager under Robolectric: FlashInfoActivity's buttons,
 * util.getLocation, util.isTablet, util.sendEmail, and HttpManager's fetch, HEAD probe and
 * connectivity check. A loopback HttpServer is started once before all tests and stopped after
 * them; it gives the HTTP tests fixed bodies, encodings and status codes. The Android tests
 * instead shape the environment through Robolectric shadows before each call.
 */
package com.caldania.abangui.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.caldania.abangui.com.R;
import com.caldania.abangui.com.Wait;
import com.caldania.abangui.com.activity.FlashInfoActivity;
import com.caldania.abangui.com.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Shared by every test in the class; url holds the base address with the port the system
     * picked.
     */
    private static HttpServer server;
    private static String url;

    /** A loopback server: /cp1252 and /utf8 answer "Élève & e&amp;#769;lu" in that encoding, /entities "a &lt; b &amp; c", /timeout a 504. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String text = path.equals("/entities") ? "a &lt; b &amp; c" : "Élève & e&amp;#769;lu";
            byte[] body = text.getBytes(path.equals("/cp1252") ? "Cp1252" : "UTF-8");
            // Paths beyond those in the method comment still answer: /missing with 404, and every
            // other path with 200.
            int code = path.equals("/timeout") ? 504 : path.equals("/missing") ? 404 : 200;
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // For HEAD, the length -1 sends headers with no body, which suits the HEAD probe of
            // getConnectionResponse.
            exchange.sendResponseHeaders(code, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void flashInfoShowsTheMessageOkOpensTheAppAndNoCloses() {
        // The message extra is the text FlashInfoActivity is expected to show in its text view.
        Intent intent = new Intent(app(), FlashInfoActivity.class).putExtra("message", "Alerte météo");
        FlashInfoActivity flash = Robolectric.buildActivity(FlashInfoActivity.class, intent).setup().get();
        assertEquals("Alerte météo", ((TextView) flash.findViewById(R.id.textView_flashInfo)).getText().toString());
        flash.findViewById(R.id.button_flashInfo_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(flash.isFinishing());

        // A fresh activity is built because the first one is already finishing after OK.
        flash = Robolectric.buildActivity(FlashInfoActivity.class, intent).setup().get();
        flash.findViewById(R.id.button_flashInfo_no).performClick();
        assertTrue(flash.isFinishing());
        assertNull(shadowOf(flash).getNextStartedActivity());
    }

    /**
     * Gives each fix the current time and a latitude that tells the two providers' fixes apart in
     * the assertions.
     */
    private static Location location(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void getLocationGivesTheBestEnabledProvidersFixOrNull() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers are enabled but neither has a last-known fix, so getLocation is expected
        // to return null.
        assertNull(util.getLocation(app()));
        shadowOf(manager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 4.39));
        shadowOf(manager).simulateLocation(location(LocationManager.GPS_PROVIDER, 4.36));
        Wait.idle();
        // After the fixes arrive and Wait.idle() runs, no location update listener may remain
        // registered with the manager.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 4.36));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 4.39));
        // With both providers holding a last fix, the GPS fix (4.36) is expected to win over the
        // network fix (4.39).
        assertEquals(4.36, util.getLocation(app()).getLatitude(), 0);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Disabling GPS makes getLocation fall back to the network fix, 4.39.
        assertEquals(4.39, util.getLocation(app()).getLatitude(), 0);
    }

    @Test
    public void isTabletOnLargeAndXlargeScreensOnly() {
        // The default test screen is not large, so the result is false; the qualifiers set below
        // then change the configuration for the rest of this test.
        assertFalse(util.isTablet(app()));
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(util.isTablet(app()));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(util.isTablet(app()));
    }

    @Test
    public void sendEmailOpensAMailAppOrSaysThereIsNone() {
        // checkActivities(true) makes the shadow application refuse intents that no activity
        // resolves, and sendEmail is expected to report that case with a toast.
        shadowOf(app()).checkActivities(true);
        util.sendEmail(app());
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Registers a fake mail activity whose filter matches ACTION_SENDTO with the mailto scheme
        // and the default category, the kind of intent sendEmail is expected to start.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        util.sendEmail(app());
        assertEquals("mailto:advertising@mail.example", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void getDataReadsTheModesEncodingAndGivesNullWhenTheAddressFails() {
        // Mode 0 decodes the Cp1252 body and mode 1 decodes the UTF-8 body into the same text; the
        // result ends with a newline, and the bare & comes back as &amp;.
        assertEquals("Élève &amp; élu\n", HttpManager.getData(url + "/cp1252", 0));
        assertEquals("Élève &amp; élu\n", HttpManager.getData(url + "/utf8", 1));
        // Entities already in the body pass through unchanged.
        assertEquals("a &lt; b &amp; c\n", HttpManager.getData(url + "/entities", 1));
        // Both a 404 and a 504 give null rather than a body.
        assertNull(HttpManager.getData(url + "/missing", 0));
        assertNull(HttpManager.getData(url + "/timeout", 0));
    }

    @Test
    public void getConnectionResponseIsAHeadConnectionOrNullOnA504OrAnError() throws Exception {
        // The probe is an instance method that returns the connection itself, so the test can read
        // its request method and response code.
        HttpURLConnection connection = new HttpManager().getConnectionResponse(url + "/utf8");
        assertEquals("HEAD", connection.getRequestMethod());
        assertEquals(200, connection.getResponseCode());
        assertNull(new HttpManager().getConnectionResponse(url + "/timeout"));
        // A string that is not an address also gives null rather than an exception.
        assertNull(new HttpManager().getConnectionResponse("not an address"));
    }

    @Test
    public void checkConnectivityFollowsTheNetworkState() {
        // Robolectric starts with a connected network, so the check passes.
        assertTrue(HttpManager.checkConnectivity(app()));
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With mobile removed and only a connected Wi-Fi left, the device still counts as online;
        // after Wait.offline() the check must report false.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(HttpManager.checkConnectivity(app()));
        Wait.offline();
        assertFalse(HttpManager.checkConnectivity(app()));
    }
}
