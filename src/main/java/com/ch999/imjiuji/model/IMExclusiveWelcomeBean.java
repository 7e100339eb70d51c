package com.ch999.imjiuji.model;

/** The welcome an exclusive staff member greets with. */
public class IMExclusiveWelcomeBean {
    private String content;

    public String getContent() {
        return content;
    }
}
