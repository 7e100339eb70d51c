package com.ch999.home.model.bean;

/** The notice that the member level went down. */
public class MemberRelegationData {
    private String content;

    public String getContent() {
        return content;
    }
}
