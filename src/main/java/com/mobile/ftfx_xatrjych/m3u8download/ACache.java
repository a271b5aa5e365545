package com.mobile.ftfx_xatrjych.m3u8download;

import android.content.Context;

import com.mobile.base.common.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small key/value cache: one file per key under the app's cache dir ("ACache").
 * Getters answer null for an absent (or unreadable) key.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /** The cache of ctx's app (of the running app when ctx is null). */
    public static ACache get(Context ctx) {
        Context c = ctx != null ? ctx : BaseApplication.Companion.getContext();
        return new ACache(new File(c.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public JSONObject getAsJSONObject(String key) {
        String s = getAsString(key);
        if (s == null) return null;
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
