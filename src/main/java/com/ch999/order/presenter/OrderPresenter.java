/*
 * Loads order-page data for an OrderInfoView: delivery detail, order dynamics, order status,
 * invoice info, recommended products and a feedback request, plus the device location behind a
 * permission prompt. Each load method starts one asynchronous call through OrderRequest or
 * BaseRequestControl and hands the result to a view method from its callback, so results arrive in
 * whatever order the requests finish. The presenter keeps the activity and view it was built with,
 * and every callback reports to that view. requestLocationPermission calls fetchLocation only once
 * location access is granted.
 */
package com.ch999.order.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ch999.jiujibase.RxTools.location.LocationHelper;
import com.ch999.jiujibase.RxTools.location.LocationObserver;
import com.ch999.jiujibase.helper.PermissionHelper;
import com.ch999.jiujibase.model.RecommendProductBean;
import com.ch999.jiujibase.request.BaseRequestControl;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.model.bean.DeliveryDetailData;
import com.ch999.order.model.bean.InvoiceOrderInfoEntity;
import com.ch999.order.model.bean.NewOrderData;
import com.ch999.order.model.bean.OrderDynamicsEntity;
import com.ch999.order.model.request.OrderRequest;
import com.ch999.order.view.OrderInfoView;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.utils.LocationInfo;

import okhttp3.Call;

public class OrderPresenter {
    /**
     * Serves the order-side calls: delivery detail, dynamics, order status and invoice info.
     */
    private OrderRequest orderRequest;
    /**
     * Serves the feedback and recommended-product calls, which take a caller-supplied Context
     * rather than the stored activity.
     */
    private BaseRequestControl productRequest;
    private OrderInfoView view;
    /**
     * Passed as the Context to every OrderRequest call and used for the network check in
     * loadDeliveryDetail.
     */
    private Activity activity;

    public OrderPresenter(Activity activity, OrderInfoView view) {
        this.activity = activity;
        this.view = view;
        orderRequest = new OrderRequest();
        productRequest = new BaseRequestControl();

    }

    /**
     * Both outcomes are reported through view.onFail: an error passes the exception's localized
     * message, and a success passes the server's msg string, so the view shows either one as text.
     */
    public void loadWithFeedback(Context context, int activityType, int type) {
        productRequest.requestFeedback(context, activityType, type, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object t, String successMsg, String msg, int code) {
                view.onFail(msg);
            }
        });
    }

    /**
     * 配送详情
     *
     * @param orderNo
     */
    public void loadDeliveryDetail(String orderNo) {
        orderRequest.getDeliveryDetail(activity, orderNo, new ResultCallback<DeliveryDetailData>(activity, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getMessage());
            }

            @Override
            public void onCache(Object obj, int id) {
                // Cached delivery detail reaches the view only when the device has no network;
                // when connected, only onSucc calls showData.
                super.onCache(obj, id);
                if (!StringUtils.isNetworkConnected(activity)) {
                    view.showData(obj);
                }
            }

            @Override
            public void onSucc(Object t, String successMsg, String msg, int code) {
                view.showData(t);
            }
        });

    }

    /**
     * 查询订单动态
     *
     * @param orderNo
     */
    public void loadOrderDynamics(String orderNo,int activityId, String actloc,String actlongitude) {
        // Unlike the ResultCallback methods, ActionCallback hands onSucc an already typed
        // OrderDynamicsEntity, so no cast is needed here.
        orderRequest.getOrderDynamics(activity, orderNo, activityId, actloc,actlongitude, new ActionCallback<OrderDynamicsEntity>(activity) {

            @Override
            public void onSucc(OrderDynamicsEntity data, @Nullable String message, @Nullable String msg, int code) {
                view.showOrderDynamics(data);
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int id) {
                view.onFail(e.getMessage());
            }
        });
    }

    /**
     * 新订单状态数据
     *
     * @param orderNo
     */
    public void loadNewOrder(String orderNo) {
        orderRequest.getNewOrder(activity, orderNo, new ResultCallback<NewOrderData>(activity, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onFail(e.getMessage());
            }

            @Override
            public void onSucc(Object t, String successMsg, String msg, int code) {
                // The result reaches showListData as an untyped Object, although the callback is
                // built for NewOrderData.
                view.showListData(t);
            }
        });
    }

    /**
     * 获取定位信息
     */
    public void fetchLocation() {
        LocationHelper.getInstance().getLocation(activity, false).subscribe(new LocationObserver() {
            @Override
            public void onLocationError(Throwable throwable) {
                // A location failure still calls showPageInfo, with null, so the view learns the
                // lookup ended even without a location.
                view.showPageInfo(null);
            }
            @Override
            public void onSuccess(LocationInfo locationInfo) {
                view.showPageInfo(locationInfo);
            }
            @Override
            public void onNext(LocationInfo locationInfo) {
                super.onNext(locationInfo);
            }
        });
    }

    /**
     * 请求地理位置权限
     *
     * @param fragment
     */
    public void requestLocationPermission(Fragment fragment) {
        //请求权限
        PermissionHelper.requestLocationPermission(fragment, "order_state", true,
                (isLocationGranted, isLocationGrantedAlways, permissionState) -> {
                    // Granted access goes straight to fetchLocation, whose callbacks then call
                    // showPageInfo.
                    if (isLocationGranted) {
                        fetchLocation();
                    } else {
                        // For these two denial states nothing is sent to the view; every other
                        // denial calls showPageInfo(null), just as a failed location lookup does.
                        if (permissionState == PermissionHelper.PermissionState.NOT_ENABLE_OK || permissionState == PermissionHelper.PermissionState.NOT_GRANTED_OK) {
                            //用户拒绝打开权限
                        } else {
                            view.showPageInfo(null);
                        }
                    }
                    // The permission callback must return a value; null is returned after either
                    // branch.
                    return null;
                });
    }

    public void loadInvoiceInfo(String orderNo, int status) {
        orderRequest.getInvoiceOrderInfo(activity, orderNo, status, new ResultCallback<InvoiceOrderInfoEntity>(activity, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int i) {
                // Invoice errors go to showMessage rather than onFail, unlike the other order
                // requests.
                view.showMessage(e.getMessage());
            }

            @Override
            public void onSucc(@NonNull Object o, @Nullable String successMsg, @Nullable String msg, int code) {
                // The cast must match the InvoiceOrderInfoEntity type the callback is built with.
                InvoiceOrderInfoEntity entity = (InvoiceOrderInfoEntity) o;
                view.showInvoiceInfo(entity);
            }
        });
    }

    public void loadRecommendProducts(Context context,int orderId){
        productRequest.getRecommendProducts(context,orderId,new ActionCallback<RecommendProductBean>(context) {
            @Override
            public void onSucc(RecommendProductBean data, @Nullable String message, @Nullable String msg, int code) {
                view.showRecommendProduct(data);
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int i) {
                // A failed recommendation request passes null, so showRecommendProduct has to
                // accept null as well as data.
                view.showRecommendProduct(null);
            }
        });
    }
}
