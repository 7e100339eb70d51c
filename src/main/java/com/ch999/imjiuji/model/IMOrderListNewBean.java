package com.ch999.imjiuji.model;

import java.util.List;

/** A page of the user's orders of one type. */
public class IMOrderListNewBean {
    private List<IMOrderDataListBean.Order> list;
    private boolean hasMore;

    public List<IMOrderDataListBean.Order> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
