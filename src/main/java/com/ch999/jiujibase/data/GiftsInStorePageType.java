package com.ch999.jiujibase.data;

/** The pages that show the in-store gift coupons. */
public enum GiftsInStorePageType {
    HOME
}
