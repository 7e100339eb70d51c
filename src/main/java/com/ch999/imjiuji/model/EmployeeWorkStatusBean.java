package com.ch999.imjiuji.model;

/** Whether the customer's staff member is at work, with the text telling so. */
public class EmployeeWorkStatusBean {
    private boolean working;
    private String text;

    public boolean isWorking() {
        return working;
    }

    public String getText() {
        return text;
    }
}
