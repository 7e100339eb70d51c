/*
 * Binds one child row of the settings list from CopyWriteListData. Each bind resets colors, title,
 * remark, red dot and row height, because recycled views keep the state of whatever row they
 * showed before. The remark shows the item's description for the row titled "深色模式" and the app
 * version for an about-us row, and it is hidden for every other row. The red dot appears only when
 * showNewVersionDot() is true.
 */
package com.ch999.user.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.data.CopyWriteListData;
import com.ch999.user.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scorpio.mylib.Tools.StringUtils;

import java.util.List;

public class UserSettingChildAdapter extends BaseQuickAdapter<CopyWriteListData.ItemsBeanX.ItemsBean.ChildrenBean, BaseViewHolder> {
    public UserSettingChildAdapter(@Nullable List<CopyWriteListData.ItemsBeanX.ItemsBean.ChildrenBean> data) {
        super(R.layout.item_user_setting_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CopyWriteListData.ItemsBeanX.ItemsBean.ChildrenBean item) {
        // Colors are resolved from the _day_night resources on each bind, so rows bound after a
        // theme change pick up the current variant.
        int bottomLineColor = ContextCompat.getColor(getContext(), R.color.c_eeeef0_day_night);
        helper.getView(R.id.v_user_setting_child_bottom_line).setBackgroundColor(bottomLineColor);
        int textColor = ContextCompat.getColor(getContext(), R.color.c_333333_day_night);
        helper.setTextColor(R.id.tv_user_setting_child_name, textColor);
        helper.setText(R.id.tv_user_setting_child_name, item.getTitle());

        TextView userSettingTvDescView = helper.getView(R.id.tv_user_setting_child_remark);
        ImageView userRightIcon = helper.getView(R.id.iv_user_setting_child_right_icon);
        // The title is tested before isAboutUs(), so an item that matches both shows its
        // description instead of the version.
        if ("深色模式".equals(item.getTitle())) {
            userSettingTvDescView.setVisibility(View.VISIBLE);
            userSettingTvDescView.setText(item.getDescription());
            // Clears any drawables on the remark, so a recycled view shows only text.
            userSettingTvDescView.setCompoundDrawables(null, null, null, null);
            userSettingTvDescView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_9c9c9c_day_night));
        } else if (item.isAboutUs()) {
            userSettingTvDescView.setVisibility(View.VISIBLE);
            // Builds text such as "Android 5.2.0" from the version name of the app that owns the
            // view's context.
            userSettingTvDescView.setText("Android " + StringUtils.getVersionName(userSettingTvDescView.getContext()));
            userSettingTvDescView.setCompoundDrawables(null, null, null, null);
            userSettingTvDescView.setTextColor(ContextCompat.getColor(getContext(), R.color.c_9c9c9c_day_night));
        } else {
            userSettingTvDescView.setVisibility(View.GONE);
        }
        // Passing the negated flag hides the dot whenever showNewVersionDot() is false.
        helper.setGone(R.id.viewRedDot, !item.showNewVersionDot());

        userRightIcon.setVisibility(View.VISIBLE);
        // Rows for device "m" or type "ios" stay in the data but are hidden by giving them zero
        // height; other rows get their height back, as views are recycled.
        if ("m".equals(item.getDevice()) || "ios".equals(item.getType())) {
            // dp2px of 0 gives 0 pixels. The change is made to the item's existing LayoutParams,
            // which is why the else branch has to restore WRAP_CONTENT.
            helper.itemView.getLayoutParams().height = UiHelper.dp2px(getContext(), 0.0F);
        } else {
            helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
