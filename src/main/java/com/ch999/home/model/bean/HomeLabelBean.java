/*
 * Read-only tab data with no setters, plus static tab positions that live apart from any instance.
 */
package com.ch999.home.model.bean;

/** A tab of the home screen. */
public class HomeLabelBean {
    private String id;
    private String title;
    private boolean noCache;
    private String tabKey;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public String getTabKey() {
        return tabKey;
    }

    /** The positions of the special tabs (-1: none). */
    public static int qianggouIndex = -1;
    /**
     * Each index is static, so a value set for one list of tabs is seen by every reader until
     * reassigned.
     */
    public static int pintuanIndex = -1;
    public static int bargainIndex = -1;
    public static int homeIndex = -1;
    public static int toplineIndex = -1;
    public static int newProIndex = -1;
}
