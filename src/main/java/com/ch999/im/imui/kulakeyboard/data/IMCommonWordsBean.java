package com.ch999.im.imui.kulakeyboard.data;

/** A ready-made phrase the keyboard offers. */
public class IMCommonWordsBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
