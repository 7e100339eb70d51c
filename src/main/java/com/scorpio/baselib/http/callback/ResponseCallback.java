package com.scorpio.baselib.http.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Reads the response envelope the same way for every callback: {code, data, msg, userMsg} with
 * code 0 or 2000 meaning success, or {stats, msg} with stats 1 meaning success, or a plain body.
 * The whole JSON is handed on as the extra data, the data as the callback's type.
 */
public abstract class ResponseCallback<T> {
    /** Returned by validateReponse when the response is a success. */
    public static final String VALID = "error_msg_validate_onSuccess";
    protected Context context;
    protected HttpCallback httpCallback;
    private String extraData;
    private String validateData;
    private String message;

    protected ResponseCallback(Context context, HttpCallback httpCallback) {
        this.context = context;
        this.httpCallback = httpCallback != null ? httpCallback : new HttpCallback();
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setValidateData(String validateData) {
        this.validateData = validateData;
    }

    public String validateReponse(String response, int id) throws Exception {
        JSONObject json = JSON.parseObject(response);
        if (json == null) {
            return "Response is not json data!!";
        }
        setExtraData(json.toJSONString());
        if (json.containsKey("code")) {
            String userMsg = json.getString("userMsg");
            message = TextUtils.isEmpty(userMsg) ? json.getString("msg") : userMsg;
            int code = json.getIntValue("code");
            if (code != 0 && code != 2000) {
                return message;
            }
            setValidateData(json.getString("data"));
        } else if (json.containsKey("stats")) {
            message = json.getString("msg");
            if (json.getIntValue("stats") != 1) {
                return message;
            }
            setValidateData(response);
        } else {
            setValidateData(response);
        }
        return VALID;
    }

    /** Called on the main thread with the body of a finished request (null when it failed). */
    public void deliver(Call call, String body, int code) {
        try {
            if (body == null) throw new Exception("HTTP " + code);
            String error = validateReponse(body, code);
            if (!VALID.equals(error)) throw new Exception(error);
            onResponse(httpCallback.parse(validateData, dataType()), extraData, message, code);
        } catch (Exception e) {
            onError(call, e, code);
        }
    }

    private Type dataType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : null;
            }
        }
        return null;
    }

    protected abstract void onResponse(Object data, String extra, String msg, int code);

    public abstract void onError(Call call, Exception e, int id);

    /** The whole JSON of the last response (null when none came). */
    public String getExtraData() {
        return extraData;
    }
}
