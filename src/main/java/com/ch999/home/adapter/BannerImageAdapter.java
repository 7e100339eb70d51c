package com.ch999.home.adapter;

import com.ch999.home.model.bean.CommonProductBean;
import com.scorpio.mylib.utils.ImageLoader;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/** The header carousel of a tab's float products. */
public class BannerImageAdapter extends com.youth.banner.adapter.BannerImageAdapter<Object> {
    public BannerImageAdapter(List data) {
        super(data);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Object data, int position, int size) {
        ImageLoader.load(((CommonProductBean) data).getImagePath(), holder.imageView);
    }
}
