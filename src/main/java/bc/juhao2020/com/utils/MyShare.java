package bc.juhao2020.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's SharedPreferences ("token", "level", "UserId", settings, search history ...).
 */
public class MyShare {
    private static final String NAME = "juhao";
    private final SharedPreferences sp;

    private MyShare(Context context) {
        // The application context, so a kept MyShare does not hold on to a screen.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MyShare get(Context context) {
        // A new wrapper on every call is cheap, and every instance reads and writes the same
        // "juhao" file.
        return new MyShare(context);
    }

    /** The stored text, or null when the key was never set. */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** A copy of the stored set, or null when the key was never set. */
    public Set<String> getStringSet(String key) {
        Set<String> set = sp.getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public void putStringSet(String key, Set<String> value) {
        // A new set object, since SharedPreferences does not store changes made to the one it
        // handed out.
        sp.edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
