/*
 * Holds one title string, read through its getter.
 */
package com.ch999.home.model.bean;

/** The comments floor. */
public class HomeCommentsBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
