package config;

/**
 * Where the app's backend lives. The base URL is a setting: the system property "app.baseUrl"
 * points it at another server (tests and the start command point it at the local stand-in).
 */
public class EnvUtils {
    public static String getBaseUrl() {
        return System.getProperty("app.baseUrl", "https://m.shop.example");
    }

    /** Whether the app talks to a server other than the production one. */
    public static boolean isDev() {
        return !getBaseUrl().equals("https://m.shop.example");
    }

    /** The page of the personal-information rules that the order screen links to. */
    public static final String PERSONAL_INFO_URL = getBaseUrl() + "/doc/personal-info";
}
