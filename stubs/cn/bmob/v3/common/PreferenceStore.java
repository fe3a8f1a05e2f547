// Plain stand-in for the old Bmob SDK's cn.bmob.v3.common.PreferenceStore, with the members that
// the com.bmob file-transfer fragment calls: string values kept in the app's SharedPreferences.
package cn.bmob.v3.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("bmob_preference_store", Context.MODE_PRIVATE);
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
