/*
 * Loads the staff page's data and hands each result to the view callback. loadStaffData shows
 * loading, then hides it and passes the data or the error message on. loadWechatInfo and
 * checkCustomerService show no loading. Instead they report a success flag with the data, or false
 * with null. Every request is tagged with the activity given at construction.
 */
package com.ch999.order.presenter;

import android.app.Activity;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.data.StaffWechatInfo;
import com.ch999.jiujibase.data.StoreCustomerService;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.model.bean.StaffData;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;

import config.EnvUtils;
import okhttp3.Call;

/** Loads a staff member's page, their WeChat and their store's customer service for the staff page. */
public class OrderStaffPresenter {
    /**
     * What the page implements. onSucc and onFail come from BaseView and carry the staff data or
     * the error text.
     */
    public interface StaffPresenterCallback extends BaseView {
        void onShowLoading();

        void onHideLoading();

        void showStaffData();

        void onCustomerServiceChecked(boolean enable, StoreCustomerService service);

        void onWechatInfoResult(boolean success, StaffWechatInfo info);
    }

    private final Activity activity;
    private final StaffPresenterCallback view;

    public OrderStaffPresenter(Activity activity, StaffPresenterCallback view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Builds an unsent GET to the base URL plus path, tagged with the activity.
     */
    private HttpRequest get(String path) {
        return new HttpRequest().get().url(EnvUtils.getBaseUrl() + path).tag(activity);
    }

    public void loadStaffData(int orderId, int ch999Id, int job) {
        // Loading is shown before the request and hidden in both outcomes, so it never stays up
        // after a reply or error.
        view.onShowLoading();
        get("/web/api/staff/home/v1").param("orderId", orderId).param("ch999Id", ch999Id).param("job", job).build()
                .execute(new ResultCallback<StaffData>(activity, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        view.onHideLoading();
                        // The data is passed on as the Object given to onSucc, typed by
                        // ResultCallback's StaffData parameter.
                        view.onSucc(data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onHideLoading();
                        // Only the exception's message reaches the view, and it may be null.
                        view.onFail(e.getMessage());
                    }
                });
    }

    public void loadWechatInfo(int ch999Id) {
        get("/web/api/staff/wechat/v1").param("ch999Id", ch999Id).build()
                .execute(new ResultCallback<StaffWechatInfo>(activity, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        // The cast follows the StaffWechatInfo type the callback was built with.
                        view.onWechatInfoResult(true, (StaffWechatInfo) data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error gives false with a null info, so the view must check the flag
                        // before reading it.
                        view.onWechatInfoResult(false, null);
                    }
                });
    }

    public void checkCustomerService(String areaId) {
        get("/web/api/staff/storeService/v1").param("areaId", areaId).build()
                .execute(new ResultCallback<StoreCustomerService>(activity, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        view.onCustomerServiceChecked(true, (StoreCustomerService) data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same pattern: false and null on error, true with the store's service on
                        // success.
                        view.onCustomerServiceChecked(false, null);
                    }
                });
    }
}
