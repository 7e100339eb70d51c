package com.ch999.home.adapter.viewHolder;

/** The list holder of the product feed; the screen hears its feedback through OnFeedbackListener. */
public class NewCommodityFlowViewHolder {
    public interface OnFeedbackListener {
        void onItemOperate(int position, String content);
    }
}
