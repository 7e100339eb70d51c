/*
 * Carries what a share sheet needs. Only description and shareType are set by the constructor;
 * every other field is filled through its setter and otherwise stays null or 0. Being
 * Serializable, the whole object can be written into an Intent or Bundle, provided every field
 * stays a serializable type.
 */
package com.ch999.jiujibase.data;

import java.io.Serializable;

/** What a share sheet shares: a page with its title, description, image and texts. */
public class ShareData implements Serializable {
    private String description;
    /**
     * An int code whose values are not defined here; it is fixed at construction and has no
     * setter.
     */
    private int shareType;
    private String title;
    private String path;
    private String url;
    private String imagerUrl;
    private int dialogType;
    private String smscontent;
    private String subLabel;
    private String label;
    private String setupParams;

    /**
     * Other fields are not set here, so getTitle, getUrl and getSmscontent return null until their
     * setters run.
     */
    public ShareData(String description, int shareType) {
        this.description = description;
        this.shareType = shareType;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagerUrl(String imagerUrl) {
        this.imagerUrl = imagerUrl;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public String getSmscontent() {
        return smscontent;
    }

    public void setSmscontent(String smscontent) {
        this.smscontent = smscontent;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSetupParams(String setupParams) {
        this.setupParams = setupParams;
    }
}
