package com.caldania.abangui.com.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.caldania.abangui.com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Constantes de l'application : titres des pages, adresses des flux, cles des extras.
 */
public class Defines {

    // Adresse du site des flux ; un reglage (propriete systeme abangui.site) la change
    public static final String URLSITE = System.getProperty("abangui.site", "http://localhost:8089/");
    /**
     * Built from URLSITE when the class loads. Changing the property later changes neither value.
     */
    public static final String URLFLASHINFO = URLSITE + "flash.xml";

    public static final String MY_ACTION = "com.caldania.abangui.com.MY_ACTION";
    public static final String OBJECT = "OBJECT";
    public static final String POSITION = "POSITION";
    public static final String NEWS = "NEWS";
    public static final String AD_UNIT_STANDARD_BANNER = "ca-app-pub-0000000000000000/0000000000";

    // 0 actualites, 1 groupe Infos locales, 2 et 7 images seules, 3 photos, 4 YouTube, 5 radio, 6 videos
    public static final String[] dataParent = {"À la une", "Infos locales", "Caricatures", "Photos",
            "YouTube", "Radio", "Vidéos", "Humour"};
    /**
     * Index-aligned with dataParent. "Infos locales" has "" because it has no feed of its own, so
     * its URL is URLSITE alone.
     */
    private static final String[] urlParent = {"news.xml", "", "caricatures.xml", "photos.xml",
            "youtube.json", "radio.xml", "videos.xml", "humour.xml"};

    // Titres Info Locale : une page de news chacun
    public static final String[] dataChild = {"Bangui", "Régions"};
    /**
     * Index-aligned with dataChild.
     */
    private static final String[] urlChild = {"bangui.xml", "regions.xml"};

    private static HashMap<String, List<?>> listStatic = new HashMap<>();

    /**
     * Parents are searched before children, and an unknown title gives null. For example, "Photos"
     * maps to URLSITE + "photos.xml".
     */
    public static String getUrlOfTitle(String title) {
        for (int i = 0; i < dataParent.length; i++) {
            if (dataParent[i].equals(title)) {
                return URLSITE + urlParent[i];
            }
        }
        for (int i = 0; i < dataChild.length; i++) {
            if (dataChild[i].equals(title)) {
                return URLSITE + urlChild[i];
            }
        }
        return null;
    }

    // Position de l'onglet d'un titre, dans l'ordre des pages de setupViewPager
    public static int linkMenuTab(String title) {
        // Index 1 is replaced by its children, giving: À la une 0, Bangui 1, Régions 2,
        // Caricatures 3, Photos 4, YouTube 5, Radio 6, Vidéos 7, Humour 8. "Infos locales" itself
        // and unknown titles return 0.
        int position = 0;
        for (int i = 0; i < dataParent.length; i++) {
            if (i == 1) {
                for (int j = 0; j < dataChild.length; j++) {
                    if (dataChild[j].equals(title)) {
                        return position;
                    }
                    position++;
                }
            } else {
                if (dataParent[i].equals(title)) {
                    return position;
                }
                position++;
            }
        }
        return 0;
    }

    // type 0 : icone d'un parent du menu, 1 : icone d'un enfant
    public static int getIcon(int i, int type, Context context) {
        // Falls back to ic_default when the entry at i holds no resource. The value is read before
        // recycle, because the TypedArray must not be used afterwards.
        TypedArray icons = context.getResources().obtainTypedArray(type == 0 ? R.array.icons_parent : R.array.icons_child);
        int icon = icons.getResourceId(i, R.drawable.ic_default);
        icons.recycle();
        return icon;
    }

    /**
     * Kept in memory only, so it is gone with the process. A missing title gives a fresh empty
     * list that is not put in the map.
     */
    public static List<?> getListStatic(String title) {
        List<?> list = listStatic.get(title);
        return list != null ? list : new ArrayList<>();
    }

    public static void setListStatic(String title, List<?> list) {
        listStatic.put(title, list);
    }
}
