/*
 * Wraps SharedPreferences opened by file name and mode, with typed getters and a chaining Editor.
 * A null file name selects the global file, which App.getUser, SplashActivity and HomeFragment all
 * read or write.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置；文件名为 null 时使用全局文件
 */
public class PreferenceHelper {
    public static final String GLOBAL_FILE = "global_config";
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, String fileName, int mode) {
        preferences = context.getSharedPreferences(fileName == null ? GLOBAL_FILE : fileName, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public Editor edit() {
        // Each call wraps a fresh editor, so puts are kept only when apply runs on that same
        // Editor.
        return new Editor(preferences.edit());
    }

    public static class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            // Returns this so that puts can be chained before a single apply.
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            // apply updates the in-memory values at once and writes the file in the background.
            editor.apply();
        }
    }
}
