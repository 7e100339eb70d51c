package com.ch999.cart.model;

/** Stock, delivery and payment options of the order being confirmed. */
public class StockStateTimeData {
}
