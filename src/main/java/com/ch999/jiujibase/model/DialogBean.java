package com.ch999.jiujibase.model;

import android.text.TextUtils;

/** A dialog the server asks the app to show, with the link its confirm button opens. */
public class DialogBean {
    private String title;
    private String content;
    private String confirmText;
    private String cancelText;
    private String confirmLink;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmLink() {
        return confirmLink;
    }

    public boolean isDataNotEmpty() {
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
    }
}
