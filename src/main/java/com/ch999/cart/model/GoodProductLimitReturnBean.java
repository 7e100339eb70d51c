package com.ch999.cart.model;

/** Whether the user is barred from buying limited goods, and the rule that says so. */
public class GoodProductLimitReturnBean {
}
