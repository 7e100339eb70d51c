package com.ch999.jiujibase.model;

/** A message dialog the server asks to show: title, text and a button leading to a link. */
public class DialogBean {
    private String title;
    private String content;
    private String buttonText;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }
}
