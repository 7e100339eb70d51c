package com.ch999.cart.model;

/** Whether the recycle order of a paid order exists yet, and where it is shown. */
public class SubStatusByNewSubId {
    private boolean hasRecoverSubId;
    private String recoverOrderInfoLink;

    public boolean getHasRecoverSubId() {
        return hasRecoverSubId;
    }

    public String getRecoverOrderInfoLink() {
        return recoverOrderInfoLink;
    }
}
