/*
 * Shows a staff member's profile for an order: identity and order id come from the host activity's
 * intent, OrderStaffPresenter fetches staff data and WeChat contact info, and the results come
 * back through the callbacks implemented here. onCreateView binds views, then reads intent data,
 * then creates the presenter and registers on the event bus, so loadData only ever runs once
 * staffUser and presenter both exist. No fetch starts in onCreateView; the first load comes from
 * onResume, and later reloads come from resume, from two bus action codes and from loading retry.
 * Each render empties its dynamic containers before refilling them. Clicks open charts, the reward
 * list, chat, complaint and reward payment screens, passing staffUser, staffData and orderId
 * along.
 */
package com.ch999.order.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ColorUtils;
import com.ch999.View.MDToolbar;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.data.StaffWechatInfo;
import com.ch999.jiujibase.data.StoreCustomerService;
import com.ch999.jiujibase.util.ChatHelper;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.view.CustomerServiceDialog;
import com.ch999.order.OrderActivity;
import com.ch999.order.R;
import com.ch999.order.model.bean.OrderData;
import com.ch999.order.model.bean.RewardType;
import com.ch999.order.model.bean.StaffData;
import com.ch999.order.presenter.OrderStaffPresenter;
import com.ch999.order.view.dialog.RewardDialog;
import com.ch999.order.widget.BigViewsFragment;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.example.ricky.loadinglayout.LoadingListeners;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.ImageLoader;
import com.squareup.otto.Subscribe;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

import config.AppConfig;
import config.RoutePaths;

import kotlin.Unit;

/**
 * Acts as the presenter callback, toolbar menu listener, loading-retry listener and view click
 * listener all at once, so every result and tap reports back to this one object.
 */
public class StaffHomeFragment extends BaseFragment implements View.OnClickListener, OrderStaffPresenter.StaffPresenterCallback, MDToolbar.OnMenuClickListener, LoadingListeners.OnLoadingRepeatListener {

    private MDToolbar toolbar;
    private CircleImageView staffIcon;
    private AppCompatRatingBar levelRatingBar;
    private TextView addrText;
    private TextView nameText;
    private LinearLayout wechatLayout;
    private LinearLayout chatLayout;
    private LinearLayout complaintLayout;
    private LinearLayout complaintBottomLayout;
    private LinearLayout rewardLayout;
    private TextView dsTitle;
    private LoadingLayout loadingLayout;
    private LinearLayout chartsLayout;
    private LinearLayout levelLayout;
    private LinearLayout rewardListLayout;
    private LinearLayout impressionTitle;
    private LinearLayout areaRedLayout;
    private LinearLayout dashView;
    private LinearLayout dashView2;
    private LinearLayout dashView3;
    private TagFlowLayout tagGroup;
    private TextView rewardCountText;
    private TextView payInfoText;
    private View rootView;
    /**
     * Read from the "orderId" extra and stays 0 when the extra is missing or empty; it is
     * forwarded to staff loading, chat and the WeChat mini program.
     */
    private int orderId;
    private OrderStaffPresenter presenter;
    /**
     * Built from intent extras in initData; its id and job drive loadData, and it is passed as the
     * "data" extra to the chart and reward screens.
     */
    private OrderData.SubCh999UserListBean staffUser;
    /**
     * Null until the first onSucc, so the click branches and onCustomerServiceChecked that read it
     * depend on a completed load.
     */
    private StaffData staffData;
    /**
     * Set only when onWechatInfoResult gets info with a non-empty QR code link, and not cleared by
     * a later failed result.
     */
    private StaffWechatInfo wechatInfo;
    private CustomerServiceDialog customerServiceDialog;
    /**
     * Makes presenter.checkCustomerService run at most once per fragment instance.
     */
    private boolean customerServiceChecked;


    /**
     * Binds every view from rootView, so rootView must be inflated before this runs. The address
     * icon gets explicit 14dp bounds because setCompoundDrawables draws a drawable at the bounds
     * it already has. The toolbar is made transparent, with empty titles and the right menu
     * hidden.
     */
    @Override
    public void initViews() {

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        dashView = rootView.findViewById(R.id.dash_view);
        dashView2 = rootView.findViewById(R.id.dash_view_2);
        dashView3 = rootView.findViewById(R.id.dash_view_3);

        chatLayout = rootView.findViewById(R.id.ll_chat);
        wechatLayout = rootView.findViewById(R.id.ll_wechat);
        wechatLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        complaintLayout = rootView.findViewById(R.id.ll_tousu);
        complaintBottomLayout = rootView.findViewById(R.id.ll_tousu_bottom);
        complaintLayout.setOnClickListener(this);
        complaintBottomLayout.setOnClickListener(this);
        staffIcon = rootView.findViewById(R.id.staff_icon);
        staffIcon.setOnClickListener(this);
        levelRatingBar = rootView.findViewById(R.id.rb_level);
        tagGroup = rootView.findViewById(R.id.tag_group);
        nameText = rootView.findViewById(R.id.tv_name);
        addrText = rootView.findViewById(R.id.tv_staff_addr);
        payInfoText = rootView.findViewById(R.id.tv_payinfo_desc);
        areaRedLayout = rootView.findViewById(R.id.ll_area_red);
        chartsLayout = rootView.findViewById(R.id.ll_charts);
        chartsLayout.setOnClickListener(this);
        levelLayout = rootView.findViewById(R.id.ll_level);
        rewardListLayout = rootView.findViewById(R.id.ll_reward_list);
        rewardCountText = rootView.findViewById(R.id.tv_reward_count);
        impressionTitle = rootView.findViewById(R.id.impression_title);
        rewardLayout = rootView.findViewById(R.id.ll_reward);
        dsTitle = rootView.findViewById(R.id.tv_dstitle);
        toolbar = rootView.findViewById(R.id.toolbar);

        Drawable drawable = context.getResources().getDrawable(R.mipmap.guide_store);
        drawable.setBounds(0, 0, UiHelper.dp2px(context, 14), UiHelper.dp2px(context, 14));
        addrText.setCompoundDrawables(drawable, null, null, null);
        toolbar.setBackTitle("");
        toolbar.setMainTitle("");
        toolbar.setMainTitleColor(getResources().getColor(R.color.es_w));
        toolbar.findViewById(R.id.base_toolbar).setBackgroundColor(Color.TRANSPARENT);
        toolbar.setBackIcon(R.mipmap.icon_back_white);
        toolbar.setOnMenuClickListener(this);
        toolbar.setRightVisibility(View.GONE);
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {

    }

    /**
     * Issues two presenter requests: staff data, answered through onSucc or onFail, and WeChat
     * info, answered through onWechatInfoResult. Its callers all run after onCreateView has set
     * presenter and staffUser.
     */
    @Override
    public void loadData() {
        super.loadData();
        presenter.loadStaffData(orderId, staffUser.getCh999_id(), staffUser.getJob());
        presenter.loadWechatInfo(staffUser.getCh999_id());
    }

    /**
     * Empties every dynamic container before refilling it, because this runs again on each reload
     * and appending without clearing would duplicate rows.
     */
    @Override
    public void showStaffData(){

        ImageLoader.load(staffData.getHeadImg(),staffIcon);
        nameText.setText(staffData.getCh999_name());
        addrText.setText("  "+staffData.getAreaName());
        toolbar.setMainTitle(staffData.getTitle());
        toolbar.setMainTitle("");

        levelLayout.removeAllViews();
        dashView.removeAllViews();
        dashView2.removeAllViews();
        dashView3.removeAllViews();
        areaRedLayout.removeAllViews();
        rewardListLayout.removeAllViews();
        // Adds one equal-weight cell per total entry. For example, num 98 with unit "%" gives
        // content "98%", so the bold, colored 16dp spans cover characters 0 to 3 and the
        // description on the second line keeps the default style. The last cell hides its divider.
        for (int i = 0; i < staffData.getTotal().size(); i++) {
            View levelView = LayoutInflater.from(requireContext()).inflate(R.layout.view_for_order_level,null);
            TextView levelText = levelView.findViewById(R.id.tv_levle);
            if (i == staffData.getTotal().size()-1){
                levelView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            String content = staffData.getTotal().get(i).getNum() + staffData.getTotal().get(i).getUnit();
            String desc = content + "\n" + staffData.getTotal().get(i).getDesc();
            SpannableString spannableString = new SpannableString(desc);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0,content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_b)),0,content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true),0,content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            levelText.setText(spannableString);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            levelView.setLayoutParams(params);
            levelLayout.addView(levelView);

        }
        payInfoText.setText(staffData.getRewardDescription());

        // Only logged-in users see the reward section, but the packets below are built either way.
        rewardLayout.setVisibility(AccountUtils.isLogin()? View.VISIBLE:View.GONE);

        // The server amounts' count picks where the free-amount 0 goes; the packets drawn are
        // counted after it is added, at most the four icons.
        int rewardLength = staffData.getRewardList().size();
        int[] res = new int[]{
                R.mipmap.icon_red_packet1,
                R.mipmap.icon_red_packet2,
                R.mipmap.icon_red_packet3,
                R.mipmap.icon_red_packet4
        };
        int[] res_disabled = new int[]{
                R.mipmap.icon_red_packet1_gray,
                R.mipmap.icon_red_packet2_gray,
                R.mipmap.icon_red_packet3_gray,
                R.mipmap.icon_red_packet4_gray
        };
        // subList returns a view, so adding to it inserts into the backing list at index 3. For
        // example, [5, 10, 20, 50] becomes [5, 10, 20, 0, 50] and the loop draws 5, 10, 20 and the
        // free packet. [5] becomes [5, 0], and an empty list becomes [0], a single free packet.
        if (rewardLength>=3) {
            List<Double> rewardList = staffData.getRewardList().subList(0,3);
            rewardList.add(0d);
        }else {
            staffData.getRewardList().add(0d);
        }
        rewardLength = Math.min(staffData.getRewardList().size(), res.length);
        // Icons are picked by index from four-entry arrays; index 3 is the free-amount icon.
        for (int i = 0; i < rewardLength; i++) {
            View redPacketView = getActivity().getLayoutInflater().inflate(R.layout.view_red_packet, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = UiHelper.dp2px(context, 10);
            params.rightMargin = UiHelper.dp2px(context, 10);
            params.weight = 1;
            params.width = 0;
            redPacketView.setLayoutParams(params);
            TextView priceText = redPacketView.findViewById(R.id.tv_red_price);
            ImageView icon = redPacketView.findViewById(R.id.iv_redpacket);
            // A zero amount is the free-amount packet with its fixed label. Any other amount shows
            // its value with the icon at its own index, so [5, 0] uses icons 0 and 3.
            if (staffData.getRewardList().get(i)==0d){
                icon.setImageResource(res[3]);
                priceText.setText("自由打赏");
            }else {
                priceText.setText("" + staffData.getRewardList().get(i));
                icon.setImageResource(res[i]);
            }
            StaffData.RewardInfoBean rewardInfo = staffData.getRewardInfo();
            // With no reward id, or canReward other than 1, every packet is grayed and disabled.
            // dsTitle then shows a fixed text when the id is 0 and the server message otherwise;
            // it is set again on each pass with the same value.
            if (rewardInfo.getRewardId() == 0 || rewardInfo.getCanReward() !=1) {
                if (staffData.getRewardList().get(i)==0d){
                    icon.setImageResource(res_disabled[3]);
                }else {
                    icon.setImageResource(res_disabled[i]);
                }
                priceText.setTextColor(ColorUtils.getColor(R.color.es_gr));
                redPacketView.setEnabled(false);
                String msg = rewardInfo.getRewardId()==0?"不能给Ta打赏":rewardInfo.getMsg();
                dsTitle.setText(msg);
            }
            // An effectively final copy is needed so the lambda captures this packet's index,
            // which onRewardPacketClick uses to look up the amount.
            int finalI = i;
            redPacketView.setOnClickListener(v -> onRewardPacketClick(finalI, v));

            areaRedLayout.addView(redPacketView);
        }

        // A positive rank shows as text with its percentage, and otherwise a placeholder label at
        // 0. The percentage string must parse as a float or Float.valueOf throws. The three dials
        // pass 1, 2 and 3 as the last argument.
        ScoreView score = staffData.getAreaSort()>0?new ScoreView(context,staffData.getAreaSort()+"",Float.valueOf(staffData.getAreaScorePrecent()),1):new ScoreView(context,"暂无",0f,1);
        dashView.addView(score);
        // Dial taps reach onClick, which opens the charts screen with index 0, 1 or 2.
        dashView.setOnClickListener(this);
        ScoreView score2 = staffData.getAreaCodeSort()>0?
                new ScoreView(context,staffData.getAreaCodeSort()+"",Float.valueOf(staffData.getAreaCodeScorePrecent()),2):
                new ScoreView(context,"暂无",0f,2);
        dashView2.addView(score2);
        dashView2.setOnClickListener(this);

        ScoreView score3 = staffData.getAllSort()>0?
                new ScoreView(context,staffData.getAllSort()+"",Float.valueOf(staffData.getAllSortPrecent()),3):
                new ScoreView(context,"暂无",0f,3);
        dashView3.addView(score3);
        dashView3.setOnClickListener(this);

        // Shows the impressions title only when the tag list is non-null and non-empty.
        if (staffData.getTags()!=null && staffData.getTags().size() >0) {
            impressionTitle.setVisibility(View.VISIBLE);
            TagAdapter<StaffData.TagsBean> adapter = new TagAdapter<StaffData.TagsBean>(staffData.getTags()) {
                @Override
                public View getView(FlowLayout parent, int position, StaffData.TagsBean item) {
                    // Turns each tag into a padded gray text chip reading its name, then " +" and
                    // its count, e.g. "<name> +3" for a count of 3.
                    TextView textView = new TextView(StaffHomeFragment.this.context);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setPadding(UiHelper.dp2px(StaffHomeFragment.this.context, 12), UiHelper.dp2px(StaffHomeFragment.this.context, 8), UiHelper.dp2px(StaffHomeFragment.this.context, 12), UiHelper.dp2px(StaffHomeFragment.this.context, 8));
                    textView.setBackgroundResource(R.drawable.bg_upgrade_content);
                    textView.setTextSize(12f);
                    textView.setTextColor(ColorUtils.getColor(R.color.es_gr));
                    textView.setText(item.getName()+" +"+item.getCount());
                    return textView;
                }
            };
            tagGroup.setAdapter(adapter);
        }else {
            impressionTitle.setVisibility(View.GONE);
        }

        // avgPinFen must be a numeric string, since Float.parseFloat throws on null or non-numeric
        // input.
        LogUtils.debug("rating:"+Float.parseFloat(staffData.getAvgPinFen()));
        levelRatingBar.setRating(Float.parseFloat(staffData.getAvgPinFen()));

        // Shows at most four avatars of previous rewarders; six entries still show only the first
        // four.
        int ePriceCount = 0;
        if (staffData.getEPriceList().size()>4){
            ePriceCount = 4;
        }else {
            ePriceCount = staffData.getEPriceList().size();
        }
        rewardCountText.setText(staffData.getTotalReward()+"人答谢过");
        for (int i = 0; i < ePriceCount; i++) {
            View priceView = getActivity().getLayoutInflater().inflate(R.layout.view_staff_eprice, null);
            CircleImageView logo = priceView.findViewById(R.id.civ_logo);
            ImageLoader.loadImageOrDefault(staffData.getEPriceList().get(i).getUserface(), logo,R.mipmap.ic_default_avator);
            rewardListLayout.addView(priceView);
        }
        // Appends the arrow only after at least one avatar, while the row's click listener below
        // is set even when it is empty.
        if(rewardListLayout.getChildCount()>0){
            View arrowView = getActivity().getLayoutInflater().inflate(R.layout.item_arrow_right, null);
            rewardListLayout.addView(arrowView);
        }
        rewardListLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadingLayout.showLoading();
        loadingLayout.setOnLoadingRepeatListener(this);
        loadingLayout.setOnClickListener(v -> onLoadingRetry(v));
        staffUser = new OrderData.SubCh999UserListBean();
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        if(intent.hasExtra("orderId")) {
            String orderIdStr = intent.getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderIdStr)) {
                // Integer.parseInt throws on a non-numeric id; an empty string leaves the previous
                // orderId in place.
                orderId = Integer.parseInt(orderIdStr);
            }
        }
        if(intent.hasExtra("type")) {
            staffUser.setJob(AccountUtils.parseInt(bundle.getString("type")));
        }
        if(intent.hasExtra("ch999_id")) {
            staffUser.setCh999_id(AccountUtils.parseInt(bundle.getString("ch999_id")));
        }
        if(intent.hasExtra("headImg")) {
            staffUser.setHeadImg(bundle.getString("headImg"));
            ImageLoader.load(staffUser.getHeadImg(), staffIcon);
        }
        if(getActivity().getIntent().hasExtra("data")){
            staffUser = (OrderData.SubCh999UserListBean) bundle.getSerializable("data");
            ImageLoader.load(staffUser.getHeadImg(), staffIcon);
            nameText.setText(staffUser.getCh999_name());
        }
    }

    @Override
    public void onCustomerServiceChecked(boolean enable, StoreCustomerService servicesModelList) {
        if (enable && servicesModelList!=null && servicesModelList.getData()!=null && servicesModelList.getData().size()>0) {
            customerServiceDialog = new CustomerServiceDialog(context);
            //门店id
            customerServiceDialog.setAreaId(staffData.getAreaId() + "");
            //推荐分组
            customerServiceDialog.setRecommend(staffData.getRecommend());
            customerServiceDialog.getDialog().setCancelable(false);
            customerServiceDialog.show();
        }else {
            CommonUiUtils.showToast(context, "该员工职位变动，已为您转接在线客服，2s后跳转至在线客服页面");
            loadingLayout.postDelayed(this::jumpToOnlineService, 2000);
        }
    }

    /**
     * Opens chat with an empty title and no target bundle.
     */
    private void jumpToOnlineService() {
        ChatHelper.startChat(context, "", null, 0);
    }

    @Override
    public void onEmpty() {

    }

    /**
     * Takes the same path as tapping the loading layout: re-read intent data, then reload.
     */
    @Override
    public void onRetry() {
        onLoadingRetry(loadingLayout);
    }

    /**
     * Routes by view id. The chart, dial, chat and avatar branches read staffData and so need a
     * completed load. Chart and reward screens are hosted by OrderActivity, which receives the
     * fragment class name in the "cls" extra.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_charts){
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("cls", StaffChartsFragment.class.getName());
            intent.putExtra("type", staffData.getUType());
            intent.putExtra("data",staffUser);
            startActivity(intent);

        }else if(id == R.id.dash_view){
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("cls", StaffChartsFragment.class.getName());
            intent.putExtra("data",staffUser);
            intent.putExtra("type", staffData.getUType());
            intent.putExtra("index",0);
            startActivity(intent);

        }else if(id == R.id.dash_view_2){
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("cls", StaffChartsFragment.class.getName());
            intent.putExtra("data",staffUser);
            intent.putExtra("type", staffData.getUType());
            intent.putExtra("index",1);
            startActivity(intent);

        }else if(id == R.id.dash_view_3){
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("cls", StaffChartsFragment.class.getName());
            intent.putExtra("data",staffUser);
            intent.putExtra("type", staffData.getUType());
            intent.putExtra("index",2);
            startActivity(intent);

        }else if(id == R.id.ll_reward_list){
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            intent.putExtra("cls", StaffRewardFragment.class.getName());
            intent.putExtra("data",staffUser);
            startActivity(intent);

        }else if(id == R.id.ll_chat){
            Bundle bundle = new Bundle();
            bundle.putString("conv_title", staffData.getCh999_name());
            // Builds the chat target as the staff id with the "n_staff_" prefix, stored under both
            // "targetId" and ChatHelper.KEY_CHAT_TARGET.
            bundle.putString("targetId", "n_staff_" + staffData.getCh999_id());
            bundle.putString("targetAppKey", AppConfig.IM_APP_KEY);
            bundle.putString(ChatHelper.KEY_CHAT_TARGET, "n_staff_" + staffData.getCh999_id());
            bundle.putInt("orderId", orderId);
            bundle.putInt("staffType", staffUser.getJob());
            bundle.putBoolean("isFromStaffHome", true);
            ChatHelper.startChat(context, "", bundle, 0);

        }else if(id == R.id.ll_wechat){
            // Acts only when a QR link was received; otherwise the tap does nothing.
            if (wechatInfo!=null && !StringUtils.isEmpty(wechatInfo.getQrCodeLink())) {
                AccountUtils.openWechatMiniProgram(context, wechatInfo.getMiniPath(), staffUser.getCh999_id(), staffUser.getJob(), orderId + "");
            }

        }else if(id == R.id.ll_tousu){
            // Both complaint buttons open the same page; onWechatInfoResult decides which of the
            // two is visible.
            new Router
                    .RouterBuilder()
                    .url("https://m.store.example/member/complaint" + "#upimg")
                    .context(context)
                    .go();

        }else if(id == R.id.ll_tousu_bottom) {
            new Router
                    .RouterBuilder()
                    .url("https://m.store.example/member/complaint" + "#upimg")
                    .context(context)
                    .go();

        }else if (id == R.id.staff_icon){
            Bundle args = new Bundle();
            args.putString("img", staffData.getHeadImg());
            args.putString("name", staffData.getCh999_name());

            BigViewsFragment bigViewsFragment = BigViewsFragment.newInstance(args);
            // Requires context to be a FragmentActivity. The large-image fragment replaces the
            // activity's content view and is added to the back stack, so Back returns to this
            // page.
            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(android.R.id.content, bigViewsFragment, "ViewPagerFragment")
                    .addToBackStack(null).commit();
        }
    }


    /**
     * @param dialog 打赏dialog
     * @return null
     */
    private Unit navigateToRewardPay(RewardDialog dialog, String price) {
        // Sends the reward id as "orderNo", with type 5, the chosen price, the staff image and the
        // page title, to the pay route. The dialog is dismissed before routing starts.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", String.valueOf(staffData.getRewardInfo().getRewardId()));
        bundle.putString("StaffHeadImage", staffUser.getHeadImg());
        bundle.putInt("type", 5);
        bundle.putString("price", price);
        bundle.putString("EntryPage", "StaffHome");
        bundle.putString("title", staffData.getTitle());
        com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.INSTANCE.dismiss(dialog.getDialog());

        new Router
                .RouterBuilder()
                .bundle(bundle)
                .url(RoutePaths.PAY)
                .context(context)
                .go();
        return null;
    }

    private void onRewardPacketClick(int i, View v) {
        // Looks up the tapped packet's amount; after the insertion in showStaffData, the free
        // packet passes 0.
        Double amount = staffData.getRewardList().get(i);
        showRewardDialog(amount);
    }

    private void showRewardDialog( Double amount) {
        // Opens the dialog bounded by the server's max and min reward, with the tapped amount.
        // Confirming a price calls navigateToRewardPay with this same dialog so it can be
        // dismissed.
        RewardDialog dialog = new RewardDialog(context);
        dialog.showReward(staffData.getMaxReward(), staffData.getMinReward(), RewardType.MONEY, amount, price -> navigateToRewardPay(dialog, price));
    }

    private void onLoadingRetry(View v) {
        // Re-reads intent extras before reloading, so the retried request uses the same identity
        // and order id.
        initData();
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views are bound before initData fills them, and the presenter exists
        // before onResume can call loadData. The bus registration here is undone in onDestroy.
        rootView = inflater.inflate(R.layout.fragment_order_staff, null);
        FullScreenUtils.setFullScreenDefault(getActivity(),rootView.findViewById(R.id.fake_status_bar),false);
        initViews();
        initData();
        presenter = new OrderStaffPresenter(getActivity(), this);
        BusProvider.getInstance().register(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onFail(String message) {
        // Failure switches the loading layout to layer 2; success in onSucc switches it to layer
        // 4.
        loadingLayout.setDisplayViewLayer(2);
    }

    @Subscribe
    public void onPostEvent(BusEvent busEvent) {
        int code = busEvent.getAction();
        // Only action codes 10019 and 10021 reload the page, deferred by 50 ms through rootView.
        if (code == 10019 || code == 10021){
            if (presenter!=null) {
                rootView.postDelayed(this::refreshAfterEvent, 50);
            }
        }
    }

    /**
     * 事件触发后刷新页面
     */
    private void refreshAfterEvent() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter!=null){
            // Defers each resume reload by 50 ms. This is also how the first fetch starts, since
            // onCreateView loads nothing itself.
            rootView.postDelayed(this::refreshOnResume, 50);
        }
    }

    /**
     * onResume后刷新
     */
    private void refreshOnResume() {
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this screen under a fixed name each time it starts.
        Statistics.getInstance().recordCustomView(getActivity(), "StaffHomeFragment");
    }

    @Override
    public void onSucc(Object data) {
        // Casts the presenter result to StaffData, renders it, and only then reveals the content
        // layer.
        staffData = (StaffData) data;
        showStaffData();
        loadingLayout.setDisplayViewLayer(4);
        // For staff no longer in post, store service is checked once; later reloads don't ask
        // again, whether it gave a dialog or the online service.
        if (!staffData.isZaiZhi() && !customerServiceChecked) {
            customerServiceChecked = true;
            presenter.checkCustomerService(staffData.getAreaId()+"");
        }
    }

    @Override
    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onWechatInfoResult(boolean success, StaffWechatInfo info) {

        // A usable WeChat contact shows the WeChat and bottom complaint buttons and hides chat and
        // the top complaint button. A failed call, null info or an empty QR link restores the
        // opposite set.
        if (success && info!=null && !StringUtils.isEmpty(info.getQrCodeLink())) {
            wechatInfo = info;
            complaintLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            complaintBottomLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
        }else {
            complaintLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
            complaintBottomLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
        }

    }
}
