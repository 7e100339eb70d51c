package com.scorpio.baselib.http.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Turns the data of a response into the type the callback asks for. */
public class HttpCallback {
    private static final Gson GSON = new Gson();

    public Object parse(String data, Type type) {
        if (type == null || type == String.class || type == Object.class) return data == null ? "" : data;
        return GSON.fromJson(data, type);
    }
}
