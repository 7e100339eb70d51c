package com.ch999.user.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.data.CopyWriteListData.ItemsBeanX.ItemsBean.ChildrenBean;
import com.ch999.user.R;
import com.ch999.user.model.MyCouponListBean;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAdaptersTest {
    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void couponRowsTakeHeadingButtonAndTimeFromTheirKind() {
        List<MyCouponListBean.ListBean> coupons = parse("["
                + "{myCouponType:0,code:'A',price:'10',limit:['满100可用','仅限手机','2026-12-31到期'],userReceive:true},"
                + "{myCouponType:0,code:'B',price:'5',validTime:'2026-12-01至2026-12-31',limit:['满50可用'],myRecommend:true},"
                + "{myCouponType:1,code:'B',price:'20',limitPrice:'200',point:300,myExchangeCoupon:true,type:{name:'积分券'}}]",
                new TypeToken<List<MyCouponListBean.ListBean>>() {});
        MyCouponItemAdapter adapter = new MyCouponItemAdapter();
        assertEquals(2, adapter.setCouponsAndFindIndex(coupons, "B"));
        RecyclerView list = show(adapter);

        assertEquals("可用优惠券", text(list, 0, R.id.tv_recommend_title));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_recommend_title).getVisibility());
        // Without a valid time the last limit line is the time, and is not repeated in the limits.
        assertEquals("2026-12-31到期", text(list, 0, R.id.tv_coupon_time));
        assertEquals("满100可用，仅限手机", text(list, 0, R.id.tv_coupon_limit));
        assertEquals("去使用", text(list, 0, R.id.btn_coupon_action));
        assertEquals("领取", text(list, 1, R.id.btn_coupon_action));
        assertEquals("300积分兑换", text(list, 2, R.id.btn_coupon_action));
        assertEquals("积分券", text(list, 2, R.id.rb_coupon_tag));
    }

    @Test
    public void exchangeGoesThroughTheConfirmDialog() {
        List<MyCouponListBean.ListBean> coupons = parse(
                "[{myCouponType:1,code:'C',price:'20',limitPrice:'200',point:300,myExchangeCoupon:true}]",
                new TypeToken<List<MyCouponListBean.ListBean>>() {});
        MyCouponItemAdapter adapter = new MyCouponItemAdapter();
        List<MyCouponListBean.ListBean> got = new ArrayList<>();
        adapter.setOnGetCoupon(bean -> {
            got.add(bean);
            return null;
        });
        adapter.setCouponsAndFindIndex(coupons, null);
        RecyclerView list = show(adapter);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_coupon_action).performClick();
        assertEquals(0, got.size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertSame(coupons.get(0), got.get(0));
    }

    @Test
    public void settingRowsShowTheirRemarksAndHideOtherPlatforms() {
        List<ChildrenBean> rows = parse("[{title:'深色模式',description:'跟随系统'},{title:'关于我们',aboutUs:true},"
                + "{title:'清除缓存'},{title:'iOS专属',type:'ios'}]", new TypeToken<List<ChildrenBean>>() {});
        UserSettingChildAdapter adapter = new UserSettingChildAdapter(rows);
        RecyclerView list = show(adapter);
        assertEquals("跟随系统", text(list, 0, R.id.tv_user_setting_child_remark));
        assertEquals("Android 1.0.0", text(list, 1, R.id.tv_user_setting_child_remark));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_user_setting_child_remark).getVisibility());
        View hidden = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(0, hidden.getLayoutParams().height);
        // A recycled row that held a hidden one gets its height back.
        adapter.onBindViewHolder((BaseViewHolder) list.getChildViewHolder(hidden), 2);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, hidden.getLayoutParams().height);
    }
}
