package com.ch999.home.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One floor of a home tab. style is the floor's kind (also its item type in the list); object is
 * its content: a list of products (or of flash sale dates for style 5), or one product.
 */
public class HomeStyleBean implements MultiItemEntity {
    public int style;
    public int type;
    public boolean showNoMore;
    public boolean hasInterval;
    public boolean isOver;
    public Object object;
    /** For a floor loaded again: the list position of the floor it was loaded for. */
    public int position = -1;

    @Override
    public int getItemType() {
        return style;
    }
}
