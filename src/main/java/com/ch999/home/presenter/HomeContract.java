package com.ch999.home.presenter;

import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.NewComperEntity;
import com.ch999.home.model.bean.RecycleFloorBean;
import com.ch999.jiujibase.model.DialogBean;

import java.util.List;

/**
 * What HomePresenter hands back to the home screens. Results come typed by a number: 0 home data
 * or a page of floors, 1 label styles, 2/3 reminder set/unset, 4 user info, 7 extra floors,
 * 8 app theme, 9 member relegation, 10 birthday greeting, 11 head-tab products, 12 a link to open,
 * 13 the cities.
 * Each screen overrides what it uses.
 */
public interface HomeContract {
    default void onSuccess(int type, boolean filter, Object data) {
    }

    default void onFailure(int type, String msg) {
    }

    default void onShowDialog(DialogBean dialogBean, String url) {
    }

    default void showMessage(String msg) {
    }

    default void showTip(String msg) {
    }

    default void showNewComer(NewComperEntity entity) {
    }

    default void onFloorsUpdated(List<HomeStyleBean> data) {
    }

    default void onMoreFloorsLoaded(List<HomeStyleBean> data) {
    }

    default void onLocationLoaded(Object data) {
    }

    default void onTradeInLoaded(RecycleFloorBean.RankVOBean.TradeInBean data) {
    }

    default void onEmptyCallback() {
    }

    default void refreshCityId() {
    }
}
