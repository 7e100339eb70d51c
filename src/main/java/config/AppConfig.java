package config;

/** Fixed settings of the app. */
public class AppConfig {
    /** The IM app the staff chat accounts belong to. */
    public static final String IM_APP_KEY = "n_staff";
}
