package com.ch999.home.presenter;

import android.app.Activity;
import android.content.Context;

import com.ch999.home.model.bean.CommonProductBean;
import com.ch999.home.model.bean.DropDownFloatBean;
import com.ch999.home.model.bean.HeadNewTabBean;
import com.ch999.home.model.bean.HomeFloorExtraBean;
import com.ch999.home.model.bean.HomeLabelBean;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.HomeTopFloatBean;
import com.ch999.home.model.bean.MemberRelegationData;
import com.ch999.home.model.bean.NewComperEntity;
import com.ch999.home.model.bean.QiangGouBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.BaseUserInfoData;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.model.AppThemeBean;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.ModeUtils;
import com.ch999.jiujibase.util.UserInfoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.ch999.jiujibase.util.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import config.EnvUtils;
import okhttp3.Call;

/** Loads what the home screens show from the server and hands it to the screen's contract. */
public class HomePresenter {
    /** Set when the home data must be reloaded on the next chance (login, logout, refresh events). */
    public static boolean forceRefresh = false;
    public static boolean pendingRefresh = false;

    private static final Gson GSON = new Gson();
    private final Context context;
    private final HomeContract view;
    private Activity activity;
    private String subId;
    private int cityId;
    /** The floor pages of the tab, from its first page of floors; 0 before (limited mode). */
    private int floorPages;
    /** The feed page shown last in limited mode, where every page asked after page 1 is the one after it. */
    private int feedPage;
    private String lat = "0";
    private String lng = "0";

    public HomePresenter(Context context, HomeContract view) {
        this.context = context;
        this.view = view;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** The tabs and header of the home screen → onSuccess(0, fromCache, map). */
    public void loadHomeData(int cityId, String tabKey, boolean fromCache, int page) {
        this.cityId = cityId;
        get("/api/home/config", params("cityId", cityId), 0, json -> view.onSuccess(0, false, homeMap(json.getAsJsonObject())));
    }

    /** One page of a tab's floors → onSuccess(0, noCache, map with the floors and the page numbers). */
    public void loadHomeStyles(int cityId, String subId, boolean noCache, int page) {
        this.cityId = cityId;
        this.subId = subId;
        Map<String, Object> params = params("cityId", cityId);
        params.put("subId", subId);
        params.put("page", page);
        get("/api/home/styles", params, 0, json -> {
            JsonObject o = json.getAsJsonObject();
            HashMap<String, Object> map = homeMap(o);
            map.put("home_style_list", floors(o.getAsJsonArray("home_style_list")));
            map.put("currentPage", o.get("currentPage").getAsInt());
            map.put("totalPage", o.get("totalPage").getAsInt());
            floorPages = o.get("totalPage").getAsInt();
            map.put("float", bean(o, "float", CommonProductBean.class, new CommonProductBean()));
            map.put("popup_adv", bean(o, "popup_adv", CommonProductBean.class, new CommonProductBean()));
            map.put("topFloat", bean(o, "topFloat", HomeTopFloatBean.class, null));
            map.put("topFloat2", bean(o, "topFloat2", HomeTopFloatBean.class, null));
            map.put("setGrey", o.has("setGrey") && o.get("setGrey").getAsBoolean());
            view.onSuccess(0, noCache, map);
        });
    }

    /**
     * The next page of tab 0 → onMoreFloorsLoaded: its floor pages come first, then the pages of the
     * recommend feed (page 1 of the feed is the page after the last floor page).
     */
    public void loadLimitedPage(int page) {
        if (page <= floorPages) {
            Map<String, Object> params = params("cityId", cityId);
            params.put("subId", subId);
            params.put("page", page);
            get("/api/home/styles", params, 0, json -> view.onMoreFloorsLoaded(floors(json.getAsJsonObject().getAsJsonArray("home_style_list"))));
            return;
        }
        int feed = page == 1 || ModeUtils.isFullMode() ? page - floorPages : feedPage + 1;
        get("/api/home/feed", params("page", feed), 0, json -> {
            feedPage = feed;
            view.onMoreFloorsLoaded(floors(json.getAsJsonArray()));
        });
    }

    /** The products of a category chip, the next page when more → onSuccess(11, hasMore, floors). */
    public void loadTabProducts(HeadNewTabBean tab, boolean more) {
        tab.setCurrent(more ? tab.getCurrent() + 1 : 1);
        Map<String, Object> params = params("cateIds", tab.getCateIds());
        params.put("current", tab.getCurrent());
        get("/api/home/tabProducts", params, 11, json -> {
            JsonObject o = json.getAsJsonObject();
            view.onSuccess(11, o.get("hasMore").getAsBoolean(), floors(o.getAsJsonArray("list")));
        });
    }

    /** Floors added under the first page of tab 0 → onSuccess(7). */
    public void loadFirstPageExtras() {
        get("/api/home/extraFloors", params("subId", subId), 7, json -> view.onSuccess(7, false, floors(json.getAsJsonArray())));
    }

    /** What tab 0 reloads with a refresh: the app theme → onSuccess(8). */
    public void loadRefreshExtras() {
        loadTheme();
    }

    /** The bargain floors of the tab → onSuccess(7). */
    public void loadBargainList(boolean refresh) {
        get("/api/home/bargain", params("subId", subId), 7, json -> view.onSuccess(7, refresh, floors(json.getAsJsonArray())));
    }

    /** The floor at the position, reloaded (refreshFloor) or swapped for its next batch (changeFloor). */
    public void refreshFloor(int position) {
        loadFloor(position, false);
    }

    public void changeFloor(int position) {
        loadFloor(position, true);
    }

    private void loadFloor(int position, boolean change) {
        Map<String, Object> params = params("subId", subId);
        params.put("position", position);
        params.put("change", change);
        get("/api/home/floor", params, 0, json -> {
            List<HomeStyleBean> floors = floors(json.getAsJsonArray());
            for (HomeStyleBean floor : floors) floor.position = position;
            view.onFloorsUpdated(floors);
        });
    }

    /** Sends the user's feedback on a feed item. */
    public void operateItem(int position, String content) {
        Map<String, Object> params = params("position", position);
        params.put("content", content);
        get("/api/home/feedback", params, 0, json -> view.showTip(json.getAsString()));
    }

    /** Runs an order floor's action; the server answers a dialog or a link. */
    public void handleOrderAction(String code, String title) {
        Map<String, Object> params = params("code", code);
        params.put("title", title);
        get("/api/home/orderAction", params, 0, json -> {
            JsonObject o = json.getAsJsonObject();
            view.onShowDialog(bean(o, "dialog", DialogBean.class, null), o.has("url") ? o.get("url").getAsString() : null);
        });
    }

    /** The user's profile (search hints, cart count) → onSuccess(4); it is also kept for later. */
    public void loadUserInfo() {
        get("/api/home/userInfo", params("cityId", cityId), 4, json -> {
            BaseUserInfoData data = GSON.fromJson(json, BaseUserInfoData.class);
            UserInfoUtils.setUserInfo(data);
            view.onSuccess(4, false, data);
        });
    }

    /** The app theme → onSuccess(8). */
    public void loadStartupData() {
        loadTheme();
    }

    private void loadTheme() {
        get("/api/home/theme", params("cityId", cityId), 8, json -> view.onSuccess(8, false, GSON.fromJson(json, AppThemeBean.class)));
    }

    /** The birthday greeting of the signed-in user, if today is the day → onSuccess(10). */
    public void loadLoginData() {
        get("/api/home/birthday", params("userId", BaseInfo.getInstance(context).getInfo().getUserId()), 10,
                json -> view.onSuccess(10, false, json.isJsonNull() ? null : GSON.fromJson(json, BaseUserInfoData.BirthdayDialog.class)));
    }

    public void loadMemberRelegation() {
        get("/api/home/memberRelegation", params("userId", BaseInfo.getInstance(context).getInfo().getUserId()), 9,
                json -> view.onSuccess(9, false, GSON.fromJson(json, MemberRelegationData.class)));
    }

    public void loadNewComer() {
        get("/api/home/newComer", params("userId", BaseInfo.getInstance(context).getInfo().getUserId()), 0,
                json -> view.showNewComer(GSON.fromJson(json, NewComperEntity.class)));
    }

    /** The cities to choose from → onSuccess(13). */
    public void loadCities() {
        get("/api/home/cities", new HashMap<>(), 13, json -> view.onSuccess(13, false,
                GSON.fromJson(json, new TypeToken<List<LocationCity.AreaBean>>() {
                }.getType())));
    }

    /** The area at the coordinates ("0","0": unknown) → onLocationLoaded(LocationCity). */
    public void requestLocationCity(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
        Map<String, Object> params = params("lat", lat);
        params.put("lng", lng);
        get("/api/home/locationCity", params, 0, json -> view.onLocationLoaded(GSON.fromJson(json, LocationCity.class)));
    }

    /** The store nearest to the coordinates asked for last, kept as the location store. */
    public void loadNearbyStore(Context context) {
        Map<String, Object> params = params("lat", lat);
        params.put("lng", lng);
        get("/api/home/nearbyStore", params, 0, json -> {
            JsonObject o = json.getAsJsonObject();
            BaseInfo info = BaseInfo.getInstance(context);
            info.update("locationStoreName", o.get("name").getAsString());
            info.update("locationStoreCityName", o.get("cityName").getAsString());
            info.update("locationStoreCityId", o.get("cityId").getAsString());
        });
    }

    private HashMap<String, Object> homeMap(JsonObject o) {
        HashMap<String, Object> map = new HashMap<>();
        if (o.has("labels")) {
            map.put("labels", GSON.fromJson(o.get("labels"), new TypeToken<List<HomeLabelBean>>() {
            }.getType()));
        }
        map.put("searchAd", bean(o, "searchAd", CommonProductBean.class, null));
        map.put("dropDownFloat", bean(o, "dropDownFloat", DropDownFloatBean.class, null));
        map.put("extra", bean(o, "extra", HomeFloorExtraBean.class, new HomeFloorExtraBean()));
        map.put("shakeAdFloat", bean(o, "shakeAdFloat", HomeTopFloatBean.class, null));
        return map;
    }

    private static <T> T bean(JsonObject o, String key, Class<T> type, T def) {
        return o.has(key) && !o.get(key).isJsonNull() ? GSON.fromJson(o.get(key), type) : def;
    }

    /** The floors of a list, each object typed by its style: dates for style 5, else products. */
    private static List<HomeStyleBean> floors(JsonArray array) {
        List<HomeStyleBean> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            HomeStyleBean bean = new HomeStyleBean();
            bean.style = o.get("style").getAsInt();
            bean.type = o.has("type") ? o.get("type").getAsInt() : 0;
            bean.hasInterval = o.has("hasInterval") && o.get("hasInterval").getAsBoolean();
            bean.isOver = o.has("isOver") && o.get("isOver").getAsBoolean();
            JsonElement object = o.get("object");
            if (object != null && object.isJsonArray()) {
                Type type = bean.style == 5 ? new TypeToken<List<QiangGouBean>>() {
                }.getType() : new TypeToken<List<CommonProductBean>>() {
                }.getType();
                bean.object = GSON.fromJson(object, type);
            } else if (object != null && object.isJsonObject()) {
                bean.object = GSON.fromJson(object, CommonProductBean.class);
            }
            list.add(bean);
        }
        return list;
    }

    private static Map<String, Object> params(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** GETs the path; the data goes to the handler, a failure to onFailure(type). */
    private void get(String path, Map<String, Object> params, int type, Consumer<JsonElement> handler) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + path).params(params).tag(context).build()
                .execute(new ResultCallback<String>(context, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        String json = (String) data;
                        handler.accept(json == null || json.isEmpty() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(json));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onFailure(type, e.getMessage());
                    }
                });
    }
}
