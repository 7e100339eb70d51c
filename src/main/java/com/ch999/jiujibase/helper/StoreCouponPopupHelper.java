package com.ch999.jiujibase.helper;

import android.content.Context;

import com.ch999.jiujibase.data.GiftsInStorePageType;

/** The in-store coupon strip of a page: shown while the page shows, released with its view. */
public class StoreCouponPopupHelper {
    private final Context context;
    private GiftsInStorePageType pageType;
    private boolean showing;

    public StoreCouponPopupHelper(Context context) {
        this.context = context;
    }

    public void setPageType(GiftsInStorePageType pageType) {
        this.pageType = pageType;
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
    }

    public void release() {
        showing = false;
    }
}
