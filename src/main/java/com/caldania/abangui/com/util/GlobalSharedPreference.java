/*
 * Saves lists under a title in two SharedPreferences files. The data file keeps lists across
 * launches, and the temp file is emptied by deleteListDataTemp. Each list is copied into an
 * ArrayList, Java-serialized, Base64-encoded and stored as a string under its title; reading
 * reverses those steps and returns a bare Object for the caller to cast. A failed write is only
 * printed. A read returns null when nothing is stored or when the bytes cannot be turned back into
 * an object. The data file also holds the description text size.
 */
package com.caldania.abangui.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Listes gardees dans les SharedPreferences : la liste stockee (montree hors connexion) et la
 * liste temporaire (effacee a chaque demarrage), et la taille du texte des descriptions.
 */
public class GlobalSharedPreference {

    private static final String PREFS_DATA = "abangui_data";
    private static final String PREFS_TEMP = "abangui_temp";
    private static final String SIZE_TEXT = "sizeText";

    public static void setListData(Context context, String title, List<?> list) {
        write(context, PREFS_DATA, title, list);
    }

    public static Object getListData(Context context, String title) {
        return read(context, PREFS_DATA, title);
    }

    public static void setListDataTemp(Context context, String title, List<?> list) {
        write(context, PREFS_TEMP, title, list);
    }

    public static Object getListDataTemp(Context context, String title) {
        return read(context, PREFS_TEMP, title);
    }

    public static void deleteListDataTemp(Context context) {
        // apply clears the in-memory preferences at once and writes to disk later, so a read
        // straight after this already finds nothing.
        context.getSharedPreferences(PREFS_TEMP, Context.MODE_PRIVATE).edit().clear().apply();
    }

    // taille du texte de la description, en pixels (16sp par defaut)
    public static float readSharedSizeText(Context context) {
        // The default converts 16sp to pixels for the device. For example, with a scaled density
        // of 2.0 it is 32 pixels.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        // A stored sizeText float replaces the computed default.
        return context.getSharedPreferences(PREFS_DATA, Context.MODE_PRIVATE).getFloat(SIZE_TEXT, size);
    }

    private static void write(Context context, String prefs, String title, List<?> list) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The copy into an ArrayList gives a serializable container whatever list type the
            // caller passes. Every element must still be Serializable, or writeObject throws and
            // nothing is saved.
            out.writeObject(new ArrayList<>(list));
            out.close();
            // Base64 turns the bytes into text, because SharedPreferences stores strings, not byte
            // arrays.
            context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
                    .putString(title, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object read(Context context, String prefs, String title) {
        String data = context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(title, null);
        // An absent key gives null, the same result as a failed read, so callers cannot tell the
        // two apart.
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            // Yields the ArrayList stored by write, typed only as Object.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
