/*
 * Fetches text bodies over HTTP, rewrites entity text in them, and checks whether the network or a
 * URL can be reached. getData opens a connection to the URL and reads the whole body line by line,
 * in a charset picked by mode. It then passes the body through formatXML, which swaps a fixed set
 * of entity strings for characters and escapes loose ampersands. getConnectionResponse sends a
 * HEAD request, and checkConnectivity looks at the mobile and Wi-Fi network states; no state is
 * shared between methods.
 */
package com.caldania.abangui.com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {



    /**
     * Mode 0 decodes as Cp1252 and any other value as UTF-8, so mode 1 or -1 both read UTF-8. Any
     * IOException, including one from getInputStream on a 4xx or 5xx status, gives null.
     */
    public static String getData(String Url, int mode) {
        String Name_Encode = "UTF-8";
        if (mode == 0) {
            Name_Encode = "Cp1252";
        }


        try {


            URL currentUrl = new URL(Url);
            HttpURLConnection urlConnection = (HttpURLConnection) currentUrl.openConnection();
            // A 504 is only logged; getInputStream then throws for that status, so the method
            // returns null.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                Log.e("UUU","Time out");
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream(),
                            Name_Encode));

            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets "\n" back; "a\r\nb" comes out as
                // "a\nb\n".
                sb.append(line + "\n");
            }
            reader.close();
            line = sb.toString();

            line = formatXML(line);

            return line;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Unlike the other methods, this is an instance method. The connection comes back after the
     * HEAD status has been read, so the caller can read getResponseCode without sending another
     * request.
     */
    public HttpURLConnection getConnectionResponse(String Url) {
        URL currentUrl = null;
        HttpURLConnection urlConnection = null;
        try {
            currentUrl = new URL(Url);
            urlConnection = (HttpURLConnection) currentUrl.openConnection();

            urlConnection.setRequestMethod("HEAD");
            // The 5000 ms limit covers only connecting, not reading the status.
            urlConnection.setConnectTimeout(5000);
            // A 504 is reported as null, the same result as a thrown exception.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                urlConnection = null;
            }
        } catch (Exception e) {
            urlConnection = null;
        }
        return urlConnection;
    }

    /**
     * Order matters: the multi-part forms such as "e&amp;#768;" are handled before the final
     * ampersand escape, which would leave "&amp;" alone anyway.
     */
    private static String formatXML(String line)
    {
        String text = line.replace("&#8217;","'");
        text = text.replace("&#339;","œ");
        text = text.replace("e&amp;#768;","è");
        text = text.replace("a&amp;#768;","à");
        text = text.replace("e&amp;#769;","é");
        text = text.replace("a&amp;#770;","â");
        text = text.replace("e&amp;#770;","ê");
        text = text.replace("o&amp;#770;","ô");
        // This entity is dropped with no replacement.
        text = text.replace("&amp;#146;","");
        text = text.replace("&quot;","\"");
        text = text.replace("&apos;","'");
        text = text.replace("&amp;#8217;","’");
        text = text.replace("&amp;#8207;","’");
        // The last step escapes each "&" that does not already start an entity, so "&amp;" stays.
        text = text.replace("&#769;","&amp;");
        text = text.replaceAll("&(?!#?\\w+;)","&amp;");


        return text;
    }

    /**
     * A network that is still connecting counts as available, and only the mobile and Wi-Fi types
     * are checked.
     */
    public static Boolean checkConnectivity(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo gives null for a network type the device lacks, such as mobile on a
        // Wi-Fi-only tablet; that type then counts as not connected.
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.isConnectedOrConnecting()) ||
                (wifi != null && wifi.isConnectedOrConnecting())) {
            return true;
        } else {
            return false;
        }
    }
}
