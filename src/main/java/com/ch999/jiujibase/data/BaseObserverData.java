package com.ch999.jiujibase.data;

/** What a view model hands its observers: a success with its data and message, or a failure with its message. */
public class BaseObserverData<T> {
    private boolean succ;
    private T data;
    private String msg;
    private String extra;
    private int code;

    public static <T> BaseObserverData<T> obtainSuccData(T data) {
        BaseObserverData<T> result = new BaseObserverData<>();
        result.succ = true;
        result.data = data;
        return result;
    }

    /** A success that keeps the response's extra data and message beside the data. */
    public static BaseObserverData<String> obtainSuccData(String extra, String msg, String data, int code) {
        BaseObserverData<String> result = obtainSuccData(data);
        result.extra = extra;
        result.msg = msg;
        result.code = code;
        return result;
    }

    public static <T> BaseObserverData<T> obtainSuccMsg(String msg) {
        BaseObserverData<T> result = obtainSuccData(null);
        result.msg = msg;
        return result;
    }

    public static <T> BaseObserverData<T> obtainFailData(String msg) {
        BaseObserverData<T> result = new BaseObserverData<>();
        result.msg = msg;
        return result;
    }

    public boolean isSucc() {
        return succ;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }
}
