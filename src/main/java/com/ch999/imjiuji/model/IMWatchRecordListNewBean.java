package com.ch999.imjiuji.model;

import com.ch999.imjiuji.realm.object.IMProductDataBean;

import java.util.List;

/** A page of the products the user looked at, newest first. */
public class IMWatchRecordListNewBean {
    private List<IMProductDataBean> list;
    private boolean hasMore;

    public List<IMProductDataBean> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
