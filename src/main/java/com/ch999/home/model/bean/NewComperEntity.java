package com.ch999.home.model.bean;

/** The newcomer gift prompt: whether to show it, its text and the page it leads to. */
public class NewComperEntity {
    private boolean prompt;
    private String title;
    private String content;
    private String link;

    public boolean getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
