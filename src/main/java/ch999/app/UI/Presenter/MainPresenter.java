/*
 * Issues the main screen's background requests and sends each answer to one destination: the
 * MainView, shared preferences, the DataCache, BaseInfo or the bus. Every GET goes through the get
 * helper, which adds the current userId (null before login) and tags the request with the
 * presenter's context. Most failures fall into empty onError bodies. Only the start-up ad and the
 * floating window report failure, to the view. The methods do not depend on each other, so callers
 * may invoke them in any order.
 */
package ch999.app.UI.Presenter;

import android.app.Activity;
import android.content.Context;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.DataCache;

import ch999.app.UI.Model.Bean.FloatingWindowBean;
import ch999.app.UI.View.MainView;
import config.EnvUtils;
import config.PrefsUtils;
import okhttp3.Call;

/** The main screen's requests: start-up ad, app config, user info, cart count, floating window. */
public class MainPresenter {
    private final Context context;
    private final MainView view;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Holds the start-up answer, filled by name from the parsed response. The loadStartupData
     * callback reads its fields directly.
     */
    public static class StartupData {
        private String url;
        private String urlH;
        private String clickUrl;
        /**
         * The number of seconds the ad stays on screen, passed unchanged to showAdvert.
         */
        private int displayTime;
    }

    private HttpRequest get(String path) {
        // info is null when no user is logged in. The userId param is then sent as null rather
        // than left out.
        BaseInfo.Info info = BaseInfo.getInstance(context).getInfo();
        return new HttpRequest().get().url(EnvUtils.getBaseUrl() + path)
                .param("userId", info == null ? null : info.getUserId()).tag(context);
    }

    public void loadAppConfig(Activity activity) {
        get("/api/app/config").build().execute(new ResultCallback<String>(activity, new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // Stores the raw config answer as a string under "appConfig", replacing the
                // previous config.
                PrefsUtils.putString("appConfig", data.toString());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public void loadUserInfo(Activity activity) {
        // Skips the request when there is no logged-in user, because there is no info to refresh.
        if (BaseInfo.getInstance(context).getInfo() == null) return;
        get("/api/user/info").build().execute(new ActionCallback<BaseInfo.Info>(activity) {
            @Override
            public void onSucc(BaseInfo.Info info, String extra, String msg, int code) {
                // Replaces the stored user info with the fresh copy from the server.
                BaseInfo.getInstance(context).setInfo(info);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public void loadStartupData(Activity activity) {
        get("/api/app/startup").build().execute(new ActionCallback<StartupData>(activity) {
            @Override
            public void onSucc(StartupData data, String extra, String msg, int code) {
                // A null answer or an empty or missing image url means there is no ad, so the
                // splash ends through refreshSplash(false). Otherwise all four fields go to
                // showAdvert.
                if (data == null || data.url == null || data.url.isEmpty()) {
                    view.refreshSplash(false);
                } else {
                    view.showAdvert(data.url, data.urlH, data.clickUrl, data.displayTime);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed start-up request reaches the view as onFail with the exception's
                // message.
                view.onFail(e.getLocalizedMessage());
            }
        });
    }

    public void loadCartCount() {
        get("/api/cart/count").build().execute(new ActionCallback<Integer>(context) {
            @Override
            public void onSucc(Integer count, String extra, String msg, int code) {
                // Posts bus event 10030 with the count as its object to whichever subscribers
                // listen for it.
                BusEvent event = new BusEvent(10030);
                event.setObject(count);
                BusProvider.getInstance().post(event);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /** Fetches the home page ahead, into the cache the home page reads first. */
    public void loadHomeData() {
        get("/api/home/data").build().execute(new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // Saves the raw home answer under "homeData" in the DataCache.
                DataCache.get(context).put("homeData", data.toString());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    public void requestFloatingWindow() {
        get("/api/app/floatingWindow").build().execute(new ActionCallback<FloatingWindowBean>(context) {
            @Override
            public void onSucc(FloatingWindowBean bean, String extra, String msg, int code) {
                view.onFloatingWindow(bean);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The view receives null on failure, so onFloatingWindow must accept null.
                view.onFloatingWindow(null);
            }
        });
    }

    public void reportImError(String message) {
        // Posted directly rather than through get, so no userId is added. The answer is ignored.
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/im/error").param("msg", message)
                .tag(context).build().execute(new ResultCallback<String>(context, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    public void submitDemoRecord(String ppid, String deviceId, String shopid, String minutes, String date) {
        // Every value is sent as a string form field, and the answer is ignored whether the
        // request succeeds or fails.
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/demo/record").param("ppid", ppid)
                .param("deviceId", deviceId).param("shopid", shopid).param("minutes", minutes).param("date", date)
                .tag(context).build().execute(new ResultCallback<String>(context, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
