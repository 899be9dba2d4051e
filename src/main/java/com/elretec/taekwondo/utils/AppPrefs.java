package com.elretec.taekwondo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's saved state: whether the old files were moved, the record of downloaded files (server
 * name to local file name in the files dir), the bought products and the player's text mode.
 */
public class AppPrefs {

    private static Context context;
    private static SharedPreferences prefs;
    private static final Gson gson = new Gson();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    static Context getContext() {
        return context;
    }

    public static boolean isFilesMoved() {
        return prefs.getBoolean("FILES_MOVED", false);
    }

    public static void markFilesMoved() {
        prefs.edit().putBoolean("FILES_MOVED", true).apply();
    }

    public static Map<String, String> getFilenameMap() {
        Map<String, String> map = gson.fromJson(prefs.getString("FILENAME_MAP", null),
                new TypeToken<HashMap<String, String>>() {}.getType());
        return map == null ? new HashMap<String, String>() : map;
    }

    private static void saveFilenameMap(Map<String, String> map) {
        prefs.edit().putString("FILENAME_MAP", gson.toJson(map)).commit();
    }

    public static synchronized void putFilename(String filename, String localFilename) {
        Map<String, String> map = getFilenameMap();
        map.put(filename, localFilename);
        saveFilenameMap(map);
    }

    /**
     * Drops the records whose local file is no longer in the files dir.
     */
    public static synchronized void removeMissingFiles() {
        Map<String, String> map = getFilenameMap();
        Iterator<String> it = map.values().iterator();
        while (it.hasNext()) {
            if (!AppUtils.fileExistsInFilesDir(context, it.next())) {
                it.remove();
            }
        }
        saveFilenameMap(map);
    }

    public static List<String> getBought() {
        List<String> bought = gson.fromJson(prefs.getString("BOUGHT", null),
                new TypeToken<ArrayList<String>>() {}.getType());
        return bought == null ? new ArrayList<String>() : bought;
    }

    public static void saveBought(List<String> bought) {
        prefs.edit().putString("BOUGHT", gson.toJson(bought)).commit();
    }

    public static void addBought(String productId) {
        List<String> bought = getBought();
        if (!bought.contains(productId)) {
            bought.add(productId);
        }
        saveBought(bought);
    }

    public static int getTextTypes() {
        return prefs.getInt("TEXT_TYPES", 0);
    }

    public static void setTextTypes(int textTypes) {
        prefs.edit().putInt("TEXT_TYPES", textTypes).apply();
    }
}
