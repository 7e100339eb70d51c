/*
 * Wraps the backend's shared endpoints, one method each. Most build an HttpRequest on
 * EnvUtils.getBaseUrl() plus a fixed path, tag it with the context and hand the caller's callback
 * to execute. The two image uploads instead share the private upload(), which posts a multipart
 * form through the shared OkHttpClient and moves the result onto the main thread before calling
 * the callback. Video goes through VideoUploader with its own listener. The class keeps no state,
 * so one instance can serve any number of calls.
 */
package com.ch999.jiujibase.request;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.MultipartBody;
import okhttp3.MediaType;
import okhttp3.Callback;
import okhttp3.Call;
import java.io.IOException;
import java.io.File;
import com.scorpio.baselib.http.HttpClient;
import com.ch999.upload.library.VideoUploader;
import com.ch999.upload.library.UploadTokenBean;
import android.os.Looper;
import android.os.Handler;
import android.net.Uri;
import android.content.Context;

import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.ResponseCallback;

import java.util.List;

import config.EnvUtils;

/** Requests shared by many screens: feedback, recommendations, uploads, addresses. */
public class BaseRequestControl {
    /**
     * Posts activityType and type as form parameters; the reply goes to the callback unchanged.
     */
    public void requestFeedback(Context context, int activityType, int type, ResponseCallback<?> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/web/api/feedback/v1").param("activityType", activityType)
                .param("type", type).tag(context).build().execute(callback);
    }

    public void getRecommendProducts(Context context, int page, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/web/api/product/recommend/v1").param("page", page)
                .tag(context).build().execute(callback);
    }

    /** The user's receiving addresses. */
    public void load(Context context, ResultCallback<List<AddressBean>> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/list").tag(context).build().execute(callback);
    }

    /** Adds a product to the cart by its sku id. */
    public void addToCart(Context context, int skuId, int count, ResultCallback<String> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/cart/add").param("ppid", skuId).param("count", count)
                .tag(context).build().execute(callback);
    }

    /** The areas (provinces with their cities); level 1 asks for provinces and cities. */
    public void loadProvinceList(Context context, int level, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/areas/api/list").param("level", level)
                .tag(context).build().execute(callback);
    }

    /** The coupons of a promotion. */
    public void queryCouponList(Context context, int id, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/coupons/api/list").param("id", id)
                .tag(context).build().execute(callback);
    }

    /** Exchanges a coupon code for the coupon it stands for. */
    public void exchangeCoupon(Context context, String ruleCode, ResponseCallback<?> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/coupons/api/exchange").param("ruleCode", ruleCode)
                .tag(context).build().execute(callback);
    }

    public void getUploadToken(Context context, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/web/api/upload/token/v1").tag(context).build().execute(callback);
    }

    /** Uploads a file (a File or a path) for the named collection. */
    public void uploadImage(Context context, Object file, String collection, ResponseCallback<?> callback) {
        // String.valueOf turns a File into its path and leaves a String path as it is, so either
        // kind names the same file, for example "/sdcard/a.jpg".
        upload(context, EnvUtils.getBaseUrl() + "/web/api/upload/file/v1?collection=" + collection, new File(String.valueOf(file)), callback);
    }

    /** Uploads a file with the token of the file service, for uploads that need one. */
    public void uploadImageWithToken(Context context, UploadTokenBean token, File file, String collection, ResponseCallback<?> callback) {
        // The upload token rides in the query string next to the collection.
        upload(context, EnvUtils.getBaseUrl() + "/web/api/upload/file/v1?collection=" + collection + "&token=" + token.getToken(), file, callback);
    }

    public void uploadVideo(Context context, Uri uri, VideoUploader.OnUploadListener listener) {
        new VideoUploader(EnvUtils.getBaseUrl() + "/web/api/upload/video/v1").upload(context, uri, listener);
    }

    /**
     * Unlike the other requests, this call skips HttpRequest and builds the OkHttp request itself,
     * still tagged with the context.
     */
    private void upload(Context context, String url, File file, ResponseCallback<?> callback) {
        // OkHttp runs enqueue callbacks on a background thread; this handler brings each result
        // back to the main thread for the callback.
        Handler main = new Handler(Looper.getMainLooper());
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("image/jpeg"), file)).build();
        HttpClient.getOkHttpClient().newCall(new Request.Builder().url(url).tag(context).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the callback's onError with id 0.
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, because string() reads from the
                // network; a missing body counts as "".
                String reply = response.body() != null ? response.body().string() : "";
                int code = response.code();
                // Only status 200 passes the reply text; any other status, such as 404, passes
                // null together with that code.
                main.post(() -> callback.deliver(call, code == 200 ? reply : null, code));
            }
        });
    }
}
