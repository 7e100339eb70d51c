/*
 * Stand-in for the ActivityRouter library's Routers (the library is not served): it finds the
 * activity of the manifest whose @RouteAnnotation route matches a URL and starts it with the URL's
 * params.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import config.EnvUtils;
import router.RouteAnnotation;

import java.util.Arrays;

public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";
    /** Where a route was opened from; screens hand it on to the page that shows. */
    public static final String KEY_SOURCE = "com.github.mzule.activityrouter.router.KeySource";

    /** Starts the activity that answers the URL; false when no route matches. */
    public static boolean open(Context context, String url, Bundle extras) {
        Intent intent = resolve(context, url);
        if (intent == null) return false;
        if (extras != null) intent.putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** The shop's own site, which the routes name; the base-URL setting may serve it elsewhere. */
    private static final String SITE = "https://m.shop.example";

    public static Intent resolve(Context context, String url) {
        // A page of the site built from the base URL reaches the screen routed for it on the site.
        String base = EnvUtils.getBaseUrl();
        if (url != null && url.startsWith(base + "/")) url = SITE + url.substring(base.length());
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (activities == null || url == null) return null;
        for (ActivityInfo info : activities) {
            RouteAnnotation router;
            try {
                router = Class.forName(info.name).getAnnotation(RouteAnnotation.class);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (router == null) continue;
            for (String route : router.value()) {
                Bundle params = match(route, url);
                if (params == null) continue;
                Intent intent = new Intent().setClassName(context, info.name);
                for (String key : params.keySet()) {
                    String value = params.getString(key);
                    try {
                        if (Arrays.asList(router.intParams()).contains(key)) {
                            intent.putExtra(key, Integer.parseInt(value));
                        } else if (Arrays.asList(router.booleanParams()).contains(key)) {
                            intent.putExtra(key, Boolean.parseBoolean(value));
                        } else {
                            intent.putExtra(key, value);
                        }
                    } catch (NumberFormatException e) {
                        intent.putExtra(key, value);
                    }
                }
                return intent.putExtra(KEY_RAW_URL, url);
            }
        }
        return null;
    }

    /** The params of the URL when it matches the route, else null. */
    static Bundle match(String route, String url) {
        Uri uri = Uri.parse(url);
        Uri pattern = Uri.parse(route);
        Bundle params = new Bundle();
        if (pattern.getScheme() == null) {
            String name = uri.getScheme() == null ? uri.getPath() : null;
            if (!route.equalsIgnoreCase(name)) return null;
        } else {
            if (!pattern.getScheme().equalsIgnoreCase(uri.getScheme())
                    || !String.valueOf(pattern.getHost()).equalsIgnoreCase(uri.getHost())) return null;
            String[] want = pattern.getPathSegments().toArray(new String[0]);
            String[] have = uri.getPathSegments().toArray(new String[0]);
            if (want.length != have.length) return null;
            for (int i = 0; i < want.length; i++) {
                if (want[i].startsWith(":")) {
                    params.putString(want[i].substring(1), have[i]);
                } else if (!want[i].equalsIgnoreCase(have[i])) {
                    return null;
                }
            }
        }
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) params.putString(key, uri.getQueryParameter(key));
        }
        return params;
    }
}
