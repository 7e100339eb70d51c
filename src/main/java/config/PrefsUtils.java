package config;

import com.blankj.utilcode.util.SPUtils;

/** The app's saved preferences. */
public class PrefsUtils {
    public static String getString(String key, String defValue) {
        return SPUtils.getInstance().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }
}
