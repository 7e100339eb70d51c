/*
 * RouterBuilder collects a context, a URL and optional extras through chained setters in any
 * order, and go() then uses them: the ActivityRouter table first, then a plain VIEW intent for
 * http and https URLs.
 */
package com.scorpio.mylib.Routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.github.mzule.activityrouter.router.Routers;
import com.scorpio.mylib.Tools.LogUtils;

/** Opens a route or a link: a screen that answers it, else the system's viewer for web links. */
public class Router {
    public static class RouterBuilder {
        private String url;
        private Bundle bundle;
        private Context context;

        public RouterBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RouterBuilder bundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public RouterBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public boolean go() {
            if (context == null || url == null || url.isEmpty()) return false;
            if (Routers.open(context, url, bundle)) return true;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (bundle != null) intent.putExtras(bundle);
                // A non-activity context, such as the application, has no task to start into, so
                // Android requires NEW_TASK here.
                if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            LogUtils.log("no route for " + url);
            return false;
        }

        /**
         * Writes the same field as context(), so whichever of the two is called last wins.
         */
        public RouterBuilder activity(Activity activity) {
            this.context = activity;
            return this;
        }
    }
}
