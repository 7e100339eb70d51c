package com.ch999.home.holder;

import com.ch999.home.model.bean.RecycleFloorBean;

/** The list holder of the trade-in floor; the screen hears it through OnTradeInListener. */
public class HomeRecycleTradeInHolder {
    public interface OnTradeInListener {
        void onTradeInClick(RecycleFloorBean.RankVOBean.TradeInBean tradeInBean);
    }
}
