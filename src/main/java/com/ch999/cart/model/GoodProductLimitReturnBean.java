package com.ch999.cart.model;

/** Whether the user is barred from buying limited goods, and the rule that says so. */
public class GoodProductLimitReturnBean {
    private boolean black;
    private String content;
    private String ruleTitle;
    private String ruleLink;

    public boolean isBlack() { return black; }
    public String getContent() { return content; }
    public String getRuleTitle() { return ruleTitle; }
    public String getRuleLink() { return ruleLink; }
}
