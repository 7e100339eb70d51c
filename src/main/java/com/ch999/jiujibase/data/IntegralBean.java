package com.ch999.jiujibase.data;

import java.util.List;

/** Points, coins or balance the order may use: what the user has, what can be used, and the steps offered. */
public class IntegralBean {
    private boolean autoUse;
    private double use;
    private List<Integer> enableItems;
    private double enable;
    private double total;
    private boolean display;
    private String orderIntegralTip;
    private double enableDeduction;

    public boolean getAutoUse() { return autoUse; }
    public double getUse() { return use; }
    public List<Integer> getEnableItems() { return enableItems; }
    public double getEnable() { return enable; }
    public double getTotal() { return total; }
    public boolean getDisplay() { return display; }
    public String getOrderIntegralTip() { return orderIntegralTip; }
    public double getEnableDeduction() { return enableDeduction; }
}
