/*
 * Each public method sends one request to the base URL plus "/api/im/" plus its path, built by get
 * or post, which both add the signed-in user's id and tag the request with the context. Methods
 * add their own parameters and hand the answer or error to the caller's ResultCallback. uploadFile
 * differs: it reads the whole file first and sends it as Base64 text. The only state is the
 * context.
 */
package com.ch999.imjiuji.helper;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;

import config.EnvUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** The chat's requests to the IM backend, made for the signed-in user. */
public class ChatHelper {
    private final Context context;

    public ChatHelper(Context context) {
        this.context = context;
    }

    private String userId() {
        BaseInfo.Info info = BaseInfo.getInstance(context).getInfo();
        // With no stored user info the id sent is an empty string.
        return info == null ? "" : info.getUserId();
    }

    private HttpRequest get(String path) {
        // get and post differ only in the HTTP method; both build on the same base and user id.
        return new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/im/" + path).param("userId", userId()).tag(context);
    }

    private HttpRequest post(String path) {
        return new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/im/" + path).param("userId", userId()).tag(context);
    }

    /**
     * The request is tagged with the caller's context after get has tagged it with the helper's.
     */
    public void getUserInfoByUsername(Context context, String username, String appKey, ResultCallback callback) {
        get("user").param("username", username).param("appKey", appKey).tag(context).build().execute(callback);
    }

    /**
     * The page of history before the message msgUUID (the newest page when it is empty) of the
     * group chatId, or of the user's chat with the peer whose uid is chatId.
     */
    public void getHistoryMessages(long chatId, int msgLocalId, String msgUUID, boolean isGroup, ResultCallback callback) {
        get("history").param(isGroup ? "groupId" : "peerId", chatId).param("msgLocalId", msgLocalId).param("uuid", msgUUID)
                .param("isGroup", isGroup).build().execute(callback);
    }

    public void getProductInfo(String uqIds, String workNo, ResultCallback callback) {
        get("products").param("uqIds", uqIds).param("workNo", workNo).build().execute(callback);
    }

    /** Uploads a file given by its path (file) or, when file is null, by its content URI. */
    public void uploadFile(File file, Uri uri, ResultCallback callback) {
        // The whole file is held in memory, and the Base64 text adds about a third more on top.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The name comes from the file, or from the URI's last path segment.
        String name = file != null ? file.getName() : uri.getLastPathSegment();
        // try-with-resources closes the stream; a null stream from the resolver fails at read with
        // a NullPointerException, which the RuntimeException branch reports.
        try (InputStream in = file != null ? new FileInputStream(file) : context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        } catch (IOException | RuntimeException e) {
            // Read failures reach the callback with a null Call and id 0, and no request is sent.
            callback.onError(null, e, 0);
            return;
        }
        // NO_WRAP keeps the encoded file on one line with no line breaks.
        post("upload").param("name", name).param("file", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
                .build().execute(callback);
    }

    public void getStaffList(ResultCallback callback) {
        get("staffs").build().execute(callback);
    }

    public void getUserComments(ResultCallback callback) {
        get("userComments").build().execute(callback);
    }

    public void getDepartStaffInfo(int customerId, ResultCallback callback) {
        get("departStaff").param("customerId", customerId).build().execute(callback);
    }

    public void getWaitingNumber(ResultCallback callback) {
        get("waiting").build().execute(callback);
    }

    public void giveUpWaiting(ResultCallback callback) {
        // Takes the signed-in user out of the waiting queue.
        post("waiting/giveUp").build().execute(callback);
    }

    public void setHistoryAsRead(String username, String appKey, ResultCallback callback) {
        // Marks the history with this username and app key as read.
        post("history/read").param("username", username).param("appKey", appKey).build().execute(callback);
    }

    public void getExclusiveWelcomes(String keyword, ResultCallback callback) {
        get("exclusiveWelcome").param("keyword", keyword).build().execute(callback);
    }

    public void uploadEntrance(String sessionId, String subType, ResultCallback callback) {
        // Reports which entrance subType the session came through.
        post("entrance").param("sessionId", sessionId).param("subType", subType).build().execute(callback);
    }

    public void getUserOrderByType(String group, String sessionId, String keyword, boolean clear, int page, ResultCallback callback) {
        get("orders").param("group", group).param("sessionId", sessionId).param("keyword", keyword)
                .param("clear", clear).param("page", page).build().execute(callback);
    }

    public void addOrderInfo(String id, int orderType, String sessionId, ResultCallback callback) {
        // Adds the chosen order, with its numeric type, to the session.
        post("session/order").param("id", id).param("orderType", orderType).param("sessionId", sessionId)
                .build().execute(callback);
    }

    public void getUserOrderByTypeAndIds(String ids, ResultCallback callback) {
        get("ordersByIds").param("ids", ids).build().execute(callback);
    }

    public void getCommonWords(int followUp, ResultCallback callback) {
        get("commonWords").param("followUp", followUp).build().execute(callback);
    }

    public void getUserBrowsingHistory(String phone, int page, ResultCallback callback) {
        get("browsingHistory").param("phone", phone).param("page", page).build().execute(callback);
    }

    public void closeChat(ResultCallback callback) {
        post("close").build().execute(callback);
    }

    public void deleteKefuHistory(long notcountKefuMsgsId, ResultCallback callback) {
        // The id is sent even when it is 0.
        post("kefuHistory/delete").param("id", notcountKefuMsgsId).build().execute(callback);
    }

    public void getEmployeeWorkStatus(int customerId, ResultCallback callback) {
        get("workStatus").param("customerId", customerId).build().execute(callback);
    }

    public void deleteMessage(String uuid, ResultCallback callback) {
        // Delete and recall below both name the message by uuid only.
        post("message/delete").param("uuid", uuid).build().execute(callback);
    }

    public void recallMessage(String uuid, ResultCallback callback) {
        post("message/recall").param("uuid", uuid).build().execute(callback);
    }

    public void getEvaluateTags(int level, ResultCallback callback) {
        get("evaluateTags").param("level", level).build().execute(callback);
    }

    public void submitEvaluation(int type, int star, String label, String otherContent, String sessionId, int isDone, ResultCallback callback) {
        // Every evaluation field goes as its own parameter, with otherContent as typed by the
        // user.
        post("evaluate").param("type", type).param("star", star).param("label", label).param("otherContent", otherContent)
                .param("sessionId", sessionId).param("isDone", isDone).build().execute(callback);
    }

    public void reportExclusive(ResultCallback callback) {
        // Reports that the chat opened with the user's own staff.
        post("exclusive/report").build().execute(callback);
    }
}
