/*
 * Collects method, URL, parameters, body and tag through chained setters that each return the same
 * object, then builds an OkHttp request in toRequest and enqueues it on the shared client in
 * execute. The method and the json flag pick the body: GET puts parameters in the query, a JSON
 * post sends the content or the parameters as JSON, and a plain post sends a form. The url must be
 * set before execute. Both the failure and the response paths end in the callback on the main
 * thread.
 */
package com.scorpio.baselib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.scorpio.baselib.http.callback.ResponseCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds one request (GET with query parameters, form POST, or JSON POST) and runs it on the
 * shared client. The callback is called on the main thread.
 */
public class HttpRequest {
    /**
     * Posts callback work to the main looper, since OkHttp calls enqueue callbacks on its own
     * threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String method = "GET";
    private boolean json;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object content;
    private Object tag;

    public HttpRequest get() {
        method = "GET";
        return this;
    }

    public HttpRequest post() {
        method = "POST";
        return this;
    }

    public HttpRequest postJson() {
        method = "POST";
        json = true;
        return this;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Null values are dropped and others stored as text. A repeated key replaces the earlier value
     * but keeps its first position in the LinkedHashMap's order.
     */
    public HttpRequest param(String key, Object value) {
        if (value != null) params.put(key, String.valueOf(value));
        return this;
    }

    public HttpRequest params(Map<String, ?> map) {
        if (map != null) for (Map.Entry<String, ?> e : map.entrySet()) param(e.getKey(), e.getValue());
        return this;
    }

    public HttpRequest content(Object content) {
        this.content = content;
        return this;
    }

    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Returns the same object unchanged, so chains may end with build before execute.
     */
    public HttpRequest build() {
        return this;
    }

    /**
     * The tag set here is what the shared client's cancelTag compares against when cancelling.
     */
    private Request toRequest() {
        Request.Builder builder = new Request.Builder().tag(tag);
        // GET is tested first, so it wins even when postJson set the json flag earlier. post does
        // not clear that flag, so post after postJson still sends JSON.
        if ("GET".equals(method)) {
            // HttpUrl.get throws IllegalArgumentException on a URL it cannot parse; toRequest runs
            // inside execute, so that exception reaches the caller, not the callback.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            return builder.url(urlBuilder.build()).get().build();
        }
        if (json) {
            // A String content is sent as it is; other content is converted by Gson; with no
            // content the parameters are sent, for example param("a", 1) gives {"a":"1"} because
            // values are kept as text.
            String body = content instanceof String ? (String) content : new Gson().toJson(content != null ? content : params);
            return builder.url(url).post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        return builder.url(url).post(form.build()).build();
    }

    public void execute(final ResponseCallback<?> callback) {
        HttpClient.getOkHttpClient().newCall(toRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches onError with code 0, since no HTTP status exists.
                MAIN.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread, because reading it is I/O that
                // should not run on the main thread.
                String body = response.body() != null ? response.body().string() : "";
                int code = response.code();
                // Any status other than 200 passes a null body, which deliver turns into an error
                // carrying the status.
                MAIN.post(() -> callback.deliver(call, code == 200 ? body : null, code));
            }
        });
    }
}
