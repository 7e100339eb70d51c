/*
 * Stand-in for the upload library's video uploader (the file service's SDK can't be had here): it
 * posts the video to the given upload address and hands on the play paths the server answers.
 */
package com.ch999.upload.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VideoUploader {
    public interface OnUploadListener {
        void onFailure(String msg);

        void onProgress(int progress);

        void onSuccess(VideoUploadResult result);
    }

    private final String url;

    public VideoUploader(String url) {
        this.url = url;
    }

    public void upload(Context context, Uri uri, OnUploadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                RequestBody file = RequestBody.create(MediaType.get("video/mp4"), in.readAllBytes());
                MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", uri.getLastPathSegment(), file).build();
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
                    VideoUploadResult result = new Gson().fromJson(reply.get("data"), VideoUploadResult.class);
                    main.post(() -> listener.onProgress(100));
                    main.post(() -> listener.onSuccess(result));
                }
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e.getMessage()));
            }
        }).start();
    }
}
