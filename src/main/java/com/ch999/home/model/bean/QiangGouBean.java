package com.ch999.home.model.bean;

/** A date of the flash sale floor. */
public class QiangGouBean {
    private String time;
    private String title;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
