package com.ch999.cart.model;

/** The order being confirmed: its products, delivery, payment and discounts. */
public class CartConfirmOrderEntity {
}
