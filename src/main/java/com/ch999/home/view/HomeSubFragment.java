/*
 * Shows one home tab as a two-column staggered list of floors. It loads pages through
 * HomePresenter and receives results back through the HomeContract callbacks onSuccess and
 * onFailure, where an integer type selects the branch. onCreateView reads the arguments, inflates
 * and wires the views once, then calls setUp. loadData, refreshData and onLoadMore drive the
 * presenter, and a type 0 result binds the list, parses banner and float products, and updates
 * header, background and refresh state. The scroll listener keeps an accumulated scrollY that
 * drives the background margin, the sticky date and product tab strips, pull-to-refresh enabling
 * and several Otto bus events. The fragment also reacts to bus events itself in onPostEvent.
 */
package com.ch999.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ch999.baseres.BaseActivity;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.home.R;
import com.ch999.home.adapter.HomeStyleListAdapter;
import com.ch999.home.adapter.NewProductTabAdapter;
import com.ch999.home.adapter.QiangGouCategoryAdapter;
import com.ch999.home.adapter.QiangGouDateAdapter;
import com.ch999.home.adapter.decoration.StaggeredDividerItemDecoration;
import com.ch999.home.adapter.viewHolder.NewCommodityFlowViewHolder;
import com.ch999.home.holder.HomeBargainListHolder;
import com.ch999.home.holder.HomeNewProductHolder;
import com.ch999.home.holder.HomePintuanHolder;
import com.ch999.home.holder.HomeQiangGouHolder;
import com.ch999.home.holder.HomeRecycleTradeInHolder;
import com.ch999.home.holder.HomeTopBannerHolder;
import com.ch999.home.holder.HomeTopBannerNewHolder;
import com.ch999.home.holder.OrderContentHolder;
import com.ch999.home.model.bean.CommonProductBean;
import com.ch999.home.model.bean.HeadNewTabBean;
import com.ch999.home.model.bean.HomeCommentsBean;
import com.ch999.home.model.bean.HomeFloorExtraBean;
import com.ch999.home.model.bean.HomeLabelBean;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.HomeTopFloatBean;
import com.ch999.home.model.bean.NewComperEntity;
import com.ch999.home.model.bean.QiangGouBean;
import com.ch999.home.model.bean.RecycleFloorBean;
import com.ch999.home.presenter.HomePresenter;
import com.ch999.home.view.dialog.HomeAdvDialog;
import com.ch999.home.view.widget.GridItemDecoration;
import com.ch999.home.view.widget.HomeTopImageView;
import com.ch999.home.view.widget.MyLinearLayout;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.CommonTools;
import com.ch999.jiujibase.util.ExposureHelper;
import com.ch999.jiujibase.util.GrayUtils;
import com.ch999.jiujibase.util.ModeUtils;
import com.ch999.jiujibase.util.floatUtil.FloatViewManager;
import com.ch999.jiujibase.view.FixedTextureVideoView;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.DiskCache;
import com.scorpio.mylib.utils.ImageLoader;
import com.scorpio.mylib.utils.PreferenceUtils;
import com.squareup.otto.Subscribe;

import config.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import kotlin.Unit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ch999.home.presenter.HomeContract;

public class HomeSubFragment extends BaseFragment implements HomeQiangGouHolder.OnQiangGouListener, OnLoadMoreListener,
        HomeBargainListHolder.OnBargainListener, HomePintuanHolder.OnPintuanListener, HomeRecycleTradeInHolder.OnTradeInListener,
        HomeNewProductHolder.OnNewProductListener, OrderContentHolder.OnOrderListener, HomeTopBannerHolder.OnBannerListener,
        HomeTopBannerNewHolder.OnBannerListener, NewCommodityFlowViewHolder.OnFeedbackListener,HomeContract {

    /**
     * Set only through newInstance or setRootView, so a fragment rebuilt from its arguments alone
     * has no rootView; applyGrayStyle passes this view to GrayUtils.
     */
    private View rootView;               // 用于置灰的父view

    private View bgView;        // SubFragment整个的背景图

    /**
     * Pixels of same-direction scrolling that mDistance must pass, in either sign, before the
     * scroll listener toggles topImageView; compared as a double against an int.
     */
    private static final double CLIPPING_THRESHOLD = 20;

    private RecyclerView recyclerView;

    private RecyclerView qiangGouList;

    /**
     * Stream that binds the first style 5 floor to the sticky date strip; it is unsubscribed
     * before each new subscription and in onDestroyView.
     */
    private Subscription styleSubscription;

    private LinearLayout qiangGouDateLayout;

    private QiangGouDateAdapter dateAdapter;

    /**
     * Last display width pushed to the adapter. It starts at 0, so the first
     * onConfigurationChanged that reaches the comparison always pushes the width and rebinds.
     */
    private int screenWidth;

    /**
     * Created lazily in loadData, so any method that calls presenter before the first loadData
     * would find it null.
     */
    private HomePresenter presenter;

    private FrameLayout rootLayout;

    private HomeStyleListAdapter styleAdapter;

    /**
     * Tab id, first read from the "id" argument and replaceable through setTabInfo or setSubId; it
     * keys the popup-ad preferences and is sent as the content of event 110035.
     */
    private String subId;

    /**
     * Page last loaded. onSuccess overwrites it with "currentPage", onMoreFloorsLoaded increments
     * it, refreshData resets it to 1, and onLoadMore requests page + 1.
     */
    private int page = 1;
    /**
     * City id read in loadData; onResume refreshes when the current city differs from it or is 0.
     */
    private int cityId;
    private boolean refreshing = false;             // true为刷新数据，false为加载更多
    private boolean secondFloorRefresh = false;     // true为二楼会显触发的刷新操作
    /**
     * Passed unchanged to presenter.loadHomeStyles.
     */
    private boolean noCache;
    private int tabIndex;                             // option传递的参数，区分是哪个fragment
    /**
     * Set by loadStyle5Index to the index of the first item whose item type is 5; if a load has
     * none, it keeps its previous value.
     */
    private int qiangGouPosition = 0;                                                                                       // 抢购楼层的位置

    /**
     * Assigned a fresh Random().nextLong() in newInstance.
     */
    public Long randomId;                           // 随机数，用于区分fragment
    private boolean needsRefresh;                         // 收到刷新事件时设置为true，onResume时刷新界面
    /**
     * Buffer that scrollCategoryToPosition fills with the strip's on-screen bounds on each call.
     */
    private Rect visibleRect = new Rect();  // 分类列表的可见区域

    /**
     * Timer handed in through setCountDownTimer and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private SwipeToLoadLayout swipeLayout;
    private ConstraintLayout categoryLayout;
    private RecyclerView categoryRecyclerView;
    private PopupWindow categoryPopup;
    /**
     * Inline strip adapter and popup grid adapter, both set in onCategoryAdapters;
     * setViewVisibleByScroll keeps their tab-shown flags equal.
     */
    private QiangGouCategoryAdapter categoryAdapter,popupCategoryAdapter;

    private CheckBox categoryCheckBox;

    /**
     * Filled from the "topFloat" entry of a type 0 result; the scroll listener shows or hides it
     * after CLIPPING_THRESHOLD of scrolling.
     */
    private HomeTopImageView topImageView;
    private LinearLayoutManager linearLayoutManager;
    private ImageView shadowView;
    private TextView categoryText;


    private RelativeLayout topAdLayout;
    private ImageView topAdImage,topAdCloseView;

    /**
     * Two spans, so every findFirst/LastVisibleItemPositions call returns a two-element array, one
     * entry per span, and most checks here read only span 0.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Set only through setHeadStyle.
     */
    private String headImagePath;

    private RecyclerView newProductList;
    private View newProductTabView;
    private View newProductIndicator;
    /**
     * Index of the first item type 30 floor; loadStyle30Index resets it to 0 on subscribe, so it
     * is 0 when a load has none.
     */
    private int newProductPosition = 0;
    /**
     * Current left margin of the indicator, used as the start value of the next indicator
     * animation.
     */
    private int indicatorLeft = 0;
    private NewProductTabAdapter newProductTabAdapter;
    /**
     * Stream that binds style 30 floors to the sticky new-product tab strip; it is cancelled
     * before re-subscribing and in onDestroyView.
     */
    private Subscription productSubscription;

    private ExposureHelper exposureHelper;
    /**
     * Sum of every dy seen by onScrolled. It is forced back to 0 whenever the list cannot scroll
     * up or the sum goes negative.
     */
    private int scrollY = 0;
    /**
     * Computed by computeBgHeight as the screen width times a ratio; updateSubHomeBgMargin
     * subtracts scrollY from it.
     */
    private int bgTopMargin = 0;                                    // 广告背景顶部外边距
    private String headBgColor;                    //分类背景颜色
    /**
     * Flips only when scrollY crosses the scroll threshold, so event 110034 is posted once per
     * crossing; it is also stored in HomeFragment.tabVisibilityMap.
     */
    private boolean scrolledDown = false; // 标记是否滚动超过阈值
    /**
     * Mirrors the flag given to setMenuVisibility, and gates refreshes, popup ads and several bus
     * events.
     */
    private boolean visibleToUser = false;


    /**
     * Head tab picked inside a tab floor. While it is non-null, onLoadMore pages tab products
     * instead of floors; a refresh result clears it.
     */
    private HeadNewTabBean selectedTab = null;


    /**
     * Whether the popup ad may be shown now; setAdvShow updates it and shows or dismisses an
     * existing dialog.
     */
    private boolean advShow = false;
    private HomeAdvDialog advDialog;

    /**
     * Starts as an empty bean so hasBannerFloor works before the first load; onSuccess replaces it
     * and compares hasBanner to decide whether to recompute the background.
     */
    private HomeFloorExtraBean floorExtra = new HomeFloorExtraBean();

    /**
     * Cleared at the start of every parseBannerAndProducts; a non-empty value alone makes
     * hasBannerFloor true.
     */
    private String bannerImage = ""; //保存banner图片链接

    /**
     * Adopted only from "topFloat2" when the cached user level is in its level list; read by
     * updateTopAdVisibility.
     */
    private HomeTopFloatBean topFloatBean; // home顶部广告位

    /**
     * Raw list refilled from the first item type 1 floor on each parse; hasFloatProducts and
     * getCategoryBgColor depend on it.
     */
    private List floatProducts = new ArrayList(); // home首页顶部活动位

    /**
     * Only onTopAdCloseClick changes it. After it turns false, updateTopAdVisibility no longer
     * shows or hides the top ad.
     */
    private boolean showTopAd=true;//是否显示顶部广告位

    /**
     * Guide currently on screen; hideFeedbackGuide sets it back to null.
     */
    private Guide guideView;//引导视图

    /**
     * 初始化分类PopupWindow
     */
    private void initCategoryPopup() {
        // A new content view is inflated on every call, so the popup always shows the current
        // popupCategoryAdapter.
        View popWindow = View.inflate(context, R.layout.category_pop_window_layout,null);
        // The popup window is created once; later calls inflate a new content view, bind the
        // adapter to it and put it in the same window.
        if(categoryPopup ==null){
            // The true argument makes the window focusable; together with outside touch it lets a
            // tap outside close it.
            categoryPopup = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            categoryPopup.setOutsideTouchable(true);
        }else{
            categoryPopup.setContentView(popWindow);
        }
        popWindow.setBackgroundColor(ContextCompat.getColor(context, R.color.es_w));
        RecyclerView recyclerView = popWindow.findViewById(R.id.pop_recycle_view);
        // Four columns of categories with 10dp gaps in the popup grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(UiHelper.dp2px(context, 10)));
        recyclerView.setAdapter(popupCategoryAdapter);
        // Dismissing unchecks the box, which runs onCategoryCheckChanged with false; the popup is
        // already closed at that point, so that branch only restores the strip and shadow.
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryCheckBox.setChecked(false);
            }
        });
    }

    private void onTopFloatClick(HomeTopFloatBean topFloatBean, View view) {
        // Opens the link of the floating banner through the router.
        new Router.RouterBuilder().url(topFloatBean.getLink()).context(context).go();
    }

    /**
     * Returns false as soon as any floor has style 5, 21 or 23, and true for an empty list;
     * bindStyleList uses the result as the footer's showNoMore flag.
     */
    private boolean isPlainStyleList(List<HomeStyleBean> list) {
        for (HomeStyleBean styleBean : list) {
            int style = styleBean.style;
            if (style == 5 || style == 21 || style == 23) {
                return false;
            }
        }
        return true;
    }

    /**
     * Jumps the list to position 0, then posts 110035 with false and subId. This fragment's
     * onPostEvent smooth-scrolls and hides topImageView when subId matches the list's tag.
     */
    private void scrollToTopAndRefresh() {
        recyclerView.scrollToPosition(0);
        BusEvent event = new BusEvent();
        event.setAction(110035);
        event.setObject(false);
        event.setContent(subId);
        BusProvider.getInstance().post(event);
    }

    /**
     * Applies each animated left margin together with the measured text width, and records the
     * margin in indicatorLeft so the next animation starts from it.
     */
    private void onIndicatorAnimate(float measure, ValueAnimator anim) {
        int nVal = (int) anim.getAnimatedValue();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newProductIndicator.getLayoutParams();
        params.leftMargin = nVal;
        params.width = (int) measure;
        newProductIndicator.setLayoutParams(params);
        indicatorLeft = nVal;
    }

    /**
     * Adds a footer bean with style 99999 when the last page is reached on any tab except index 0.
     * For example, page 3 of totalPage 3 on tab 2 adds the footer and ends load-more; on tab 0
     * load-more only completes. The caller's list is modified in place.
     */
    private void bindStyleList(List<HomeStyleBean> data, int totalPage) {
        if (this.page >= totalPage && this.tabIndex != 0) {
            HomeStyleBean bean = new HomeStyleBean();
            bean.style = 99999;
            bean.showNoMore = isPlainStyleList(data);
            data.add(bean);
        }

        // The first bind creates the adapter and turns off auto load-more for short lists; later
        // binds replace data on page 1 and append on any other page.
        if (this.styleAdapter == null) {
            initStyleAdapter(data);
            styleAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        } else {
            styleAdapter.updateData(this.page != 1, data);
        }
        // Both streams scan the same list, footer included; the footer's style matches neither
        // filter.
        subscribeQiangGouStyle(data);
        subscribeStyleList(data);

        if (this.page >= totalPage && this.tabIndex != 0) {
            // Ends load-more with the flag set to true, so the list stops asking for pages after
            // the last one.
            styleAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            styleAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Returns null as the Unit result expected by the lambda given to FeedbackGuideComponent.
     */
    private Unit dismissGuideView() {
        guideView.dismiss();
        return null;
    }

    /**
     * 找到第一个完全可见的反馈Item并展示引导
     */
    private void checkFeedbackVisibility() {
        // Walks positions from span 0's first visible item up to, but not including, span 0's last
        // visible one. It stops at the first fully visible view whether or not that view has a
        // feedback overlay, and any exception only prints and skips the guide.
        try {
            //获取第一个完全可见的Item，如果是反馈则展示引导弹窗
            int[] firstVisibleItems = null;
            firstVisibleItems = staggeredLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
            int[] lastVisibleItems = null;
            lastVisibleItems = staggeredLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
            for (int i = firstVisibleItems[0]; i < lastVisibleItems[0]; i++) {
                View v = staggeredLayoutManager.findViewByPosition(i);
                if (v != null) {
                    Rect rect = new Rect();
                    boolean globalVisibleRect = v.getGlobalVisibleRect(rect);
                    // A view counts as fully visible when its visible on-screen height is at least
                    // its full height; for example, a 400 px card with only 380 px visible is
                    // skipped.
                    boolean isCompletelyVisible = globalVisibleRect && (rect.bottom - rect.top >= v.getHeight());

                    if (isCompletelyVisible) {
                        LogUtils.debug("testFeedback->完全可见的Item=" + i + " rect.bottom->" + rect.bottom + " rect.top->" + rect.top + " view.getHeight->" + v.getHeight());
                        View feedbackView = v.findViewById(R.id.rl_feedback);
                        // When the view after a feedback item also has a feedback overlay, the
                        // guide points at that next item instead.
                        if (feedbackView != null) {
                            // 下一个是反馈
                            View nextView = staggeredLayoutManager.findViewByPosition(i + 1);
                            if(nextView.findViewById(R.id.rl_feedback)!=null){
                                LogUtils.debug("testFeedback->完全可见的反馈Item="+(i+1));
                                showFeedbackGuide(nextView);
                            }else{
                                //当前是反馈
                                LogUtils.debug("testFeedback->完全可见的反馈Item="+i);
                                showFeedbackGuide(v);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示反馈引导视图
     */
    private void showFeedbackGuide(View view) {
        // Forces the feedback overlay visible and hides its close button, then dims the screen at
        // alpha 130 around fl_commodity_flow with 8dp corners.
        View rlView = view.findViewById(R.id.rl_feedback);
        rlView.setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_feedback_close).setVisibility(View.GONE);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view.findViewById(R.id.fl_commodity_flow))
                .setHighTargetGraphStyle(0)
                .setHighTargetCorner(UiHelper.dp2px(context, 8))
                .setAlpha(130)
                .setHighTargetPadding(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Any dismissal, including auto-dismiss, hides the overlay and stores the
                // preference that stops checkFeedbackVisibility from running again.
                hideFeedbackGuide(view);
            }
        });

        builder.addComponent(new FeedbackGuideComponent(()->dismissGuideView()));
        builder.setAutoDismiss(true);
        guideView = builder.createGuide();

        guideView.show(activity);
    }

    /**
     * 发送第一个可见视频Item的tag
     */
    private void reportFirstVisibleVideo() {
        // Both position arrays are sorted ascending so the spans can be compared. The difference
        // between the first fully visible position and the first visible position gives a child
        // offset. For example, first visible [4,5] and fully visible [6,7] give index 2, so the
        // scan starts at the third attached child.
        try {
            int[] completelyVisibleItems = null;
            completelyVisibleItems = staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(completelyVisibleItems);
            // Runs before the video scan inside the same try block, so an exception here also
            // skips the video report.
            updateTopAdVisibility(completelyVisibleItems[0]);
            int[] firstVisibleItems = null;
            firstVisibleItems = staggeredLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);

            if (firstVisibleItems[0] > firstVisibleItems[1]) {
                int temp = firstVisibleItems[0];
                firstVisibleItems[0] = firstVisibleItems[1];
                firstVisibleItems[1] = temp;
            }
            if (completelyVisibleItems[0] > completelyVisibleItems[1]) {
                int temp = completelyVisibleItems[0];
                completelyVisibleItems[0] = completelyVisibleItems[1];
                completelyVisibleItems[1] = temp;
            }

            int index = 0;
            if (completelyVisibleItems[0] > 0) {
                index = completelyVisibleItems[0] - firstVisibleItems[0];
            } else if (completelyVisibleItems[1] > 0) {
                index = completelyVisibleItems[1] - firstVisibleItems[1];
            } else if (completelyVisibleItems[0] == 0 && completelyVisibleItems[1] == 0 && firstVisibleItems[0] == 0 && firstVisibleItems[1] == 0) {
                index = 1;
            }

            // Posts 110050 once, with the tag of the first child from index whose videoView has a
            // non-null tag.
            for (int i = index; i < staggeredLayoutManager.getChildCount(); i++) {
                if (staggeredLayoutManager != null && staggeredLayoutManager.getChildAt(i) != null && staggeredLayoutManager.getChildAt(i).findViewById(R.id.videoView) != null && staggeredLayoutManager.getChildAt(i).findViewById(R.id.videoView).getTag() != null) {
                    FixedTextureVideoView videoView = staggeredLayoutManager.getChildAt(i).findViewById(R.id.videoView);
                    LogUtils.debug("testVideo->第一个显示的VideoItem=" + i + "tag=" + videoView.getTag());
                    BusEvent event = new BusEvent();
                    event.setAction(110050);
                    event.setObject(videoView.getTag());
                    BusProvider.getInstance().post(event);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the top ad strip once the first fully visible position reaches the adapter's top floor
     * count, and hides it above that point. Its height is 0.106 of displayWidth, for example 114
     * px on a 1080 px screen. Listeners are set again on each switch from GONE to VISIBLE.
     */
    private void updateTopAdVisibility(int firstVisibleItemPosition) {
        LogUtils.debug("testVideo->firstVisibleItemsViewType=" + styleAdapter.getItemViewType(firstVisibleItemPosition));
        LogUtils.debug("testVideo->firstVisibleItemsViewTypeStyle=" + styleAdapter.getData().get(firstVisibleItemPosition).style);
        //Home顶部广告位视图，如果没有广告或者用户手动关闭，不再显示
        if (topFloatBean != null && !StringUtils.isEmpty(topFloatBean.getImagePath()) && showTopAd) {
            if (firstVisibleItemPosition >=styleAdapter.getTopFloorCount() ) {
                if (topAdLayout.getVisibility() == View.GONE) {
                    topAdLayout.setVisibility(View.VISIBLE);
                    //按照此分辨率下的宽度、高度比例
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayWidth * 0.106));
                    topAdImage.setLayoutParams(lp);
                    ImageLoader.load(topFloatBean.getImagePath(), topAdImage);
                    topAdImage.setOnClickListener(v -> {
                        onTopAdClick(v);
                    });
                    topAdCloseView.setOnClickListener(v->{
                        onTopAdCloseClick(v);
                    });
                }
            } else {
                if (topAdLayout.getVisibility() == View.VISIBLE) {
                    topAdLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onTopAdClick(View view) {
        // Uses the link of the level-filtered topFloatBean.
        new Router.RouterBuilder().url(topFloatBean.getLink()).context(context).go();
    }

    /**
     * 隐藏反馈引导视图
     */
    private void hideFeedbackGuide(View view) {
        View rlView = view.findViewById(R.id.rl_feedback);
        rlView.setVisibility(View.GONE);
        PrefsUtils.putBoolean("need_show_home_feedback_guide", false);
        if (guideView != null) {
            guideView = null;
        }
    }

    /**
     * Returns null when the parent is not a HomeFragment; the result is handed to the adapter
     * constructor.
     */
    private MyLinearLayout getHomeLinearLayout() {
        if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {
            return ((HomeFragment) getParentFragment()).getTopBannerLayout();
        }
        return null;
    }

    /**
     * 顶部广告关闭事件
     * @param view
     */
    private void onTopAdCloseClick(View view) {
        topAdLayout.setVisibility(View.GONE);
        showTopAd=false;
    }

    /**
     * Emits each style 30 floor, filtered on an io thread, and binds it on the main thread, so
     * with several such floors the last one decides the strip's content.
     */
    private void subscribeStyleList(List<HomeStyleBean> data) {
        if (productSubscription != null && !productSubscription.isUnsubscribed()) {
            productSubscription.unsubscribe();
        }
        productSubscription = Observable.from(data)
                .filter(b -> isStyle30(b))
                .map( b -> identityStyle(b))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe( b -> onStyleBeanLoaded(b)
                        ,  t -> ignoreError(t));
    }

    /**
     * Boolean return type lets it serve directly as the Rx filter function.
     */
    private static Boolean isStyle30(HomeStyleBean b) {
        return b.style == 30;
    }

    /**
     * Same pipeline as subscribeStyleList, but for style 5 floors feeding the date strip.
     */
    private void subscribeQiangGouStyle(List<HomeStyleBean> data) {
        if (styleSubscription != null && !styleSubscription.isUnsubscribed()) {
            styleSubscription.unsubscribe();
        }
        styleSubscription = Observable.from(data)
                .filter(b -> isStyle5(b))
                .map( b -> identityQiangGouStyle(b))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe( b -> handleStyleBean(b)
                        ,  t -> ignoreQiangGouStyleError(t));

    }

    private static HomeStyleBean identityStyle(HomeStyleBean b) {
        return b;
    }

    private void onStyleBeanLoaded(HomeStyleBean b) {
        bindNewProductTab(b);
    }

    /**
     * Errors from the style 30 stream are dropped and the strip keeps its old content.
     */
    private static void ignoreError(Throwable t) {

    }

    /**
     * Looks only at the first floor whose item type is 54 or 1. For a type 54 floor with three
     * beans, bannerImage becomes the third bean's image; with a single bean, bannerImage stays
     * empty. headBgColor is not reset, so it keeps its old value when the floor has a single bean.
     */
    private void parseBannerAndProducts(List<HomeStyleBean> list) {
        bannerImage="";
        floatProducts.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 54) {
                List<CommonProductBean> floatBeans = (List<CommonProductBean>) list.get(i).object;
                if (floatBeans.size() > 1) {
                    bannerImage = floatBeans.get(floatBeans.size() - 1).getImagePath();
                    headBgColor = floatBeans.get(floatBeans.size() - 1).getBgColor();
                }
                break;
            } else if (list.get(i).getItemType() == 1) {
                List<CommonProductBean> floatBeans = (List<CommonProductBean>) list.get(i).object;
                // Every bean of a type 1 floor goes into floatProducts, even a single one.
                for (CommonProductBean commodity : floatBeans) {
                    floatProducts.add(commodity);
                }
                if (floatBeans.size() > 1) {
                    headBgColor = floatBeans.get(floatBeans.size() - 1).getBgColor();
                }
                break;
            }
        }
        // Tells the parent to redraw its banner from the values just parsed.
        if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).refreshBanner();

        }
    }

    private static void ignoreQiangGouStyleError(Throwable t) {

    }

    private static Boolean isStyle5(HomeStyleBean b) {
        return b.style == 5;
    }

    /**
     * Emits the index of the first item type 30, or nothing and completes. Because
     * resetProductIndex runs on subscribe, a list without such a floor leaves newProductPosition
     * at 0.
     */
    private void loadStyle30Index(List<HomeStyleBean> data) {
        Observable.<Integer>create(emt -> findStyle30Index(data, emt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> resetProductIndex())
                .subscribe( b -> setProductIndex(b)
                        ,  t -> ignoreStyle30IndexError(t));
    }

    private static HomeStyleBean identityQiangGouStyle(HomeStyleBean b) {
        return b;
    }

    /**
     * Unlike loadStyle30Index, it does not reset first, so qiangGouPosition keeps the last found
     * index when no item type 5 exists.
     */
    private void loadStyle5Index(List<HomeStyleBean> data) {
        Observable.<Integer>create(emt -> findStyle5Index(data, emt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( b -> setQiangGouIndex(b)
                        ,  t -> ignoreStyle5IndexError(t));
    }

    /**
     * Handles type 11 tab-product pages, where hasMore comes from the result's filter flag.
     * Results are ignored once selectedTab is null, for example after a refresh cleared it. On the
     * tab's first page, placeholder items with style 994 are removed before the new items are
     * appended.
     */
    private void onLoadStyles(List<HomeStyleBean> data, boolean hasMore) {
        if (selectedTab == null) {
            return;
        }
        if (hasMore) {
            styleAdapter.getLoadMoreModule().loadMoreComplete();
            if (selectedTab.getCurrent() == 1) {
                styleAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        } else {
            styleAdapter.getLoadMoreModule().loadMoreEnd();
        }
        if (selectedTab.getCurrent() == 1) {
            // Items are gathered first and removed afterward, so the adapter's data is not changed
            // while it is being iterated.
            List<HomeStyleBean> ls = new ArrayList<>();
            for (HomeStyleBean b : styleAdapter.getData()) {
                if (b.style == 994) {
                    ls.add(b);
                }
            }
            for (HomeStyleBean b : ls) {
                styleAdapter.remove(b);
            }
        }
        styleAdapter.addData(data);
        loadingDialog.dismiss();
    }

    private void handleStyleBean(HomeStyleBean b) {
        bindQiangGouDate(b);
    }

    /**
     * The tab id, title, flags and index go into the arguments that onCreateView reads back;
     * rootView and randomId live only in fields.
     */
    public static HomeSubFragment newInstance(String id, String title, boolean noCache, boolean isHome, int tabIndex, View rootView) {
        HomeSubFragment f = new HomeSubFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        args.putBoolean("isHome", isHome);
        args.putBoolean("noCache", noCache);
        args.putInt("tabIndex", tabIndex);
        f.randomId = new Random().nextLong();
        f.setArguments(args);
        f.setRootView(rootView);
        return f;
    }

    /**
     * Called only while styleAdapter is null, so the divider decoration is added once. The
     * fragment itself fills most listener roles, and head-tab picks go to onHeadTabSelected.
     */
    private void initStyleAdapter(List<HomeStyleBean> data) {
        styleAdapter = new HomeStyleListAdapter(data, this, this, this, this, this, this, getHomeLinearLayout(), this, this, ls -> onHeadTabSelected(ls), this);
        recyclerView.setAdapter(styleAdapter);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration());
        styleAdapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Past page 1, the scroll to top is posted so it runs after the current layout pass. Then page
     * resets to 1 and refreshing marks the next type 0 result as a refresh.
     */
    private void refreshData() {
        if (page > 1) {
            recyclerView.post(() -> scrollToTopAndRefresh());
        }
        page = 1;
        refreshing = true;

        loadData(page);

        // Stores the refresh time under "endRefresh", which onResume later checks through
        // AccountUtils.checkRecord.
        AccountUtils.putRecord("endRefresh", TimeUtils.getNowString());
    }

    /**
     * Creates the tab adapter on first use, then rebinds the data and moves the indicator under
     * the currently selected tab.
     */
    private void bindNewProductTab(HomeStyleBean bean) {
        if (newProductTabAdapter == null) {
            newProductTabAdapter = new NewProductTabAdapter(context);
            newProductTabAdapter.setOnTabClickListener(w -> onNewProductTabSelected(w));
            newProductList.setAdapter(newProductTabAdapter);
        }
        newProductTabAdapter.setHasInterval(bean.hasInterval);
        newProductTabAdapter.setData((List<CommonProductBean>) bean.object);
        scrollNewProductTab(newProductTabAdapter.getSelectedPosition());
    }

    /**
     * When the floor is the first visible item, the local rect's top is how much of it has
     * scrolled off. With a 120 px tab height, a floor clipped by 130 px shows the strip. A floor
     * further down hides the strip, and one already passed shows it.
     */
    private void updateQiangGouVisibility(View qiangGouDateLayout, int qiangGouPosition, int threshold) {
        int firstVisiblePosition = staggeredLayoutManager.findFirstVisibleItemPositions(null)[0];
        LogUtils.debug("testQiangGou:floorPosition->" +qiangGouPosition+ "->firstVisiblePosition" + firstVisiblePosition);
        if (firstVisiblePosition == qiangGouPosition) {
            Rect rect = new Rect();
            staggeredLayoutManager.findViewByPosition(firstVisiblePosition).getLocalVisibleRect(rect);
            setViewVisibleByScroll(qiangGouDateLayout, rect.top >= threshold);
        } else {
            setViewVisibleByScroll(qiangGouDateLayout, firstVisiblePosition > qiangGouPosition);
        }
    }

    /**
     * Creates the date adapter once; later calls only replace its interval flag and data.
     */
    private void bindQiangGouDate(HomeStyleBean b) {
        if (dateAdapter == null) {
            dateAdapter = new QiangGouDateAdapter(context, true);
            dateAdapter.setOnDateClickListener((date1, index) -> onQiangGouDateSelected(date1, index));
            qiangGouList.setAdapter(dateAdapter);
        }
        dateAdapter.setHasInterval(b.hasInterval);
        dateAdapter.setData((List<QiangGouBean>) b.object);
    }

    /**
     * Tabs split the screen width equally, and the indicator is as wide as the description text at
     * 10sp, centered in its tab. On a 1080 px screen with 4 tabs, itemWidth is 270; text 90 px
     * wide at position 2 gives 540 + 90 = 630. Text wider than its tab is clamped to offset 0.
     */
    private void scrollNewProductTab(int position) {
        if (newProductTabAdapter == null) {
            return;
        }
        int itemWidth = context.getResources().getDisplayMetrics().widthPixels / newProductTabAdapter.getItemCount();
        CommonProductBean product = newProductTabAdapter.getProducts().get(position);
        Paint textPaint = new Paint();
        textPaint.setTextSize(UiHelper.sp2px(context, 10));
        float measure = textPaint.measureText(product.getDescription());
        int leftMargin = itemWidth * position + Math.max(0, (int)((itemWidth - measure) / 2));
        
        // Animates from the current margin to the target over 200 ms, so the indicator slides
        // between tabs.
        ValueAnimator anim = ValueAnimator.ofInt(indicatorLeft, leftMargin);
        anim.setDuration(200);
        anim.addUpdateListener(al -> onIndicatorAnimate(measure, al));
        anim.start();
    }

    /**
     * True for one fixed subId, or when the title argument contains the given text; && binds
     * tighter than ||.
     */
    private boolean isSpecialPage() {
        String title = getArguments().getString("title");

        return "1176409481092153345".equals(subId) || !StringUtils.isEmpty(title) && title.contains("砍价");
    }

    /**
     * Checking opens the popup 10 px up from just below the checkbox and swaps the strip and
     * shadow for the label text; unchecking closes the popup if open and swaps them back.
     */
    private void onCategoryCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            if(categoryPopup !=null){
                categoryPopup.showAsDropDown(categoryCheckBox,0,-10);
            }
            categoryText.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.INVISIBLE);
            categoryRecyclerView.setVisibility(View.INVISIBLE);
        }else{
            if(categoryPopup.isShowing()){
                categoryPopup.dismiss();
            }
            categoryText.setVisibility(View.INVISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Emits at most one index, then completes; a null list completes with no emission.
     */
    private static void findStyle30Index(List data, Subscriber<? super Integer> emt) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (((HomeStyleBean) data.get(i)).getItemType() == 30) {
                    emt.onNext(i);
                    break;
                }
            }
        }
        // Completion is always signalled, so the subscriber ends whether or not an index was
        // found.
        emt.onCompleted();
    }

    private void resetProductIndex() {
        newProductPosition = 0;
    }

    private void setProductIndex(Integer b) {
        newProductPosition = b;
    }

    private static void ignoreStyle30IndexError(Throwable t) {

    }

    private static void findStyle5Index(List data, Subscriber<? super Integer> emt) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (((HomeStyleBean) data.get(i)).getItemType() == 5) {
                    emt.onNext(i);
                    break;
                }
            }
        }
        emt.onCompleted();
    }

    private void setQiangGouIndex(Integer b) {
        qiangGouPosition = b;
    }

    /**
     * The background's top margin shrinks as the list scrolls: with bgTopMargin 720 and scrollY
     * 200 it becomes 520. Past 720 it is pinned at 0, and layout is requested only when it was not
     * already 0.
     */
    private void updateSubHomeBgMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        if (scrollY <= bgTopMargin) {
            params.topMargin = bgTopMargin - scrollY;
            bgView.requestLayout();
        } else {
            if (params.topMargin != 0) {
                params.topMargin = 0;
                bgView.requestLayout();
            }
        }
    }

    private static void ignoreStyle5IndexError(Throwable t) {

    }

    /**
     * On tab 0 or a banner tab, local pull-to-refresh stays off, and the wanted state plus scrollY
     * is posted as 10065. Other tabs enable it only when the HomeFragment header offset is 0 and
     * the caller says the list is at the top.
     */
    private void setRefreshEnabledBy(boolean isNeedRefresh) {
        if (tabIndex == 0 || hasBannerFloor()) {
            swipeLayout.setRefreshEnabled(false);

            BusEvent busEvent = new BusEvent(10065);
            busEvent.setObject(isNeedRefresh);
            busEvent.setContent(""+scrollY);
            BusProvider.getInstance().post(busEvent);
            return;
        }
        swipeLayout.setRefreshEnabled(HomeFragment.headerScrollOffset == 0 && isNeedRefresh);
    }

    /**
     * Picking a tab with the same cateIds as the selected one is ignored. Otherwise the first page
     * of products loads behind the loading dialog, and the result comes back as type 11.
     */
    private Unit onHeadTabSelected(HeadNewTabBean b) {
        if (selectedTab == null || !b.getCateIds().equals(selectedTab.getCateIds())) {
            selectedTab = b;
            loadingDialog.show();
            presenter.loadTabProducts(b, false);
        }
        return null;
    }

    /**
     * One-shot: posts 10069 with the outcome only after a refresh started by event 10068 or 10106,
     * then clears the flag.
     */
    private void sendRefreshStatus(boolean isSuccess) {
        if (!secondFloorRefresh) {
            return;
        }
        secondFloorRefresh = false;

        BusEvent event = new BusEvent();
        event.setAction(10069);
        event.setObject(isSuccess);
        BusProvider.getInstance().post(event);
    }

    /**
     * Posts 10061 with the index and slides the indicator to that tab.
     */
    private void onNewProductTabSelected(int index) {
        BusEvent msg = new BusEvent();
        msg.setAction(10061);
        msg.setObject(index);
        BusProvider.getInstance().post(msg);
        scrollNewProductTab(index);
    }

    /**
     * The ratio gives 720 px on a 1080 px screen with a banner floor and 403 px without one.
     */
    private void computeBgHeight() {
        double heightRatio = hasBannerFloor() ? 0.66667 : 0.37333;
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        bgTopMargin = (int) (screenWidth * heightRatio);
    }

    /**
     * Only the index is posted, as event 10028.
     */
    private static void onQiangGouDateSelected(QiangGouBean date, int index) {
        BusEvent event = new BusEvent();
        event.setAction(10028);
        event.setObject(index);
        BusProvider.getInstance().post(event);
    }

    private void startRefreshDelayed() {
        swipeLayout.setRefreshing(true);
    }

    /**
     * INVISIBLE keeps the strip's space in the layout. The adapters' tab-shown flag is updated
     * only when it differs from the new visibility.
     */
    private void setViewVisibleByScroll(View view, boolean visibilityFlag) {
        view.setVisibility(visibilityFlag ? View.VISIBLE : View.INVISIBLE);
        if (categoryAdapter != null && popupCategoryAdapter != null && visibilityFlag != categoryAdapter.isTabShown()) {
            categoryAdapter.setTabShown(visibilityFlag);
            popupCategoryAdapter.setTabShown(visibilityFlag);
        }
    }

    /**
     * Past the floor, the strip is VISIBLE, and before it, INVISIBLE. While the floor is first
     * visible, it is GONE until more than paddingLimit pixels have scrolled off; for example, with
     * a limit of 100, a clip of 60 gives GONE.
     */
    private void updateNewProductTabVisibility(View newProductTabView, int newProductPosition, int paddingLimit) {
        int firstVisiblePosition = staggeredLayoutManager.findFirstVisibleItemPositions(null)[0];

        if (firstVisiblePosition > newProductPosition) {
            newProductTabView.setVisibility(View.VISIBLE);
        } else if (firstVisiblePosition == newProductPosition) {
            Rect rect = new Rect();
            staggeredLayoutManager.findViewByPosition(firstVisiblePosition).getLocalVisibleRect(rect);
            newProductTabView.setVisibility(rect.top < paddingLimit ? View.GONE : View.VISIBLE);
        } else {
            newProductTabView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only a Boolean true grays rootView; false, null or any other type ungrays it.
     */
    private void applyGrayStyle(Object greyParam) {
        if (greyParam instanceof Boolean) {
            boolean value = (Boolean) greyParam;
            if (value) {
                GrayUtils.INSTANCE.gray(rootView);
            } else {
                GrayUtils.INSTANCE.unGray(rootView);
            }
        } else {
            GrayUtils.INSTANCE.unGray(rootView);
        }
    }

    @Override
    public void onFloorsUpdated(List<HomeStyleBean> data) {
        styleAdapter.updateFloors(data);
    }

    /**
     * Switches this fragment to another tab id; the data is reloaded at once only when the
     * fragment is visible.
     */
    public void setTabInfo(String id, Boolean noCache, int tabIndex) {
        subId = id;
        this.noCache = noCache;
        this.tabIndex = tabIndex;
        if (visibleToUser) {
            refreshData();
        }
    }

    @Override
    public void onItemOperate(int position, String content) {
        presenter.operateItem(position, content);
    }

    @Override
    public void initViews() {
        bgView = rootLayout.findViewById(R.id.fl_subhome_bg);
        recyclerView = rootLayout.findViewById(R.id.sub_recycler_view);
        // The tag is the original "id" argument, and event 110035 compares its content against it.
        recyclerView.setTag(getArguments().getString("id"));
        topImageView = rootLayout.findViewById(R.id.img_homeTop);
        topAdLayout=rootLayout.findViewById(R.id.rl_home_top_ad);
        topAdImage=rootLayout.findViewById(R.id.iv_home_top_ad_img);
        topAdCloseView=rootLayout.findViewById(R.id.iv_home_top_ad_close);
        qiangGouDateLayout = rootLayout.findViewById(R.id.ll_sub_qianggoulist_date);
        qiangGouList = rootLayout.findViewById(R.id.sub_qianggou_list);
        newProductTabView = rootLayout.findViewById(R.id.sub_new_product_tab);
        newProductList = rootLayout.findViewById(R.id.sub_new_product_list);
        newProductIndicator = rootLayout.findViewById(R.id.sub_new_product_tab_indicator);

        swipeLayout = rootLayout.findViewById(R.id.swipe_load_layout);
        categoryLayout = rootLayout.findViewById(R.id.sub_category_layout);
        categoryRecyclerView = rootLayout.findViewById(R.id.sub_category_recycle_view);
        linearLayoutManager = new LinearLayoutManager(context,RecyclerView.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        categoryCheckBox = rootLayout.findViewById(R.id.sub_checkbox);

        categoryText = rootLayout.findViewById(R.id.sub_category_text);

        shadowView = rootLayout.findViewById(R.id.sub_shadow);

        newProductList.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL, false));

        // Caps smooth scrolling at about 1000 ms over scrollY pixels. With scrollY 4000 and a base
        // speed of 0.5 ms per px, 2000 exceeds 1000, so the speed becomes 0.25. scrollY is read
        // when the scroll starts.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                float bufferSize = scrollY;

                RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(context) {
                    @Override
                    protected float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        float mSpeed = super.calculateSpeedPerPixel(displayMetrics);

                        if (bufferSize * mSpeed > 1000) {
                            return 1000f / bufferSize;
                        }
                        return mSpeed;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // With no item animator, updates to floors redraw in place without change animations.
        recyclerView.setItemAnimator(null);
        exposureHelper = new ExposureHelper(recyclerView);
        // Same rule as setRefreshEnabledBy, applied once before any scrolling.
        if (tabIndex == 0 || hasBannerFloor()) {
            swipeLayout.setRefreshEnabled(false);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Distance scrolled in the current direction since topImageView last toggled.
            int mDistance;  // 标记滑动的距离,初始化
            boolean mIsVisible = true; // 标记 subtab 的头布局是否隐藏
            // Threshold read once when the listener is created; scrolledDown flips when scrollY
            // crosses it.
            private double scrollThreshold = CommonTools.getScrollThreshold(getContext());

            private void sendScrollIdle(RecyclerView recyclerView){
                if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
                    //当前滑动停止
                    BusEvent event = new BusEvent();
                    event.setAction(110029);
                    BusProvider.getInstance().post(event);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(!isFragmentVisible()){
                    return;
                }
                BaseActivity.setRecyclerViewScrollState(newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    recyclerView.postDelayed(()-> sendScrollIdle(recyclerView),1000);
                    if(staggeredLayoutManager.findFirstVisibleItemPositions(null)[0]==0){
                        BusEvent event = new BusEvent();
                        event.setAction(110034);
                        event.setObject(false);
                        BusProvider.getInstance().post(event);
                    }
                    reportFirstVisibleVideo();
                    //获取第一个完全可见的Item，如果是反馈则展示引导弹窗
                    if (PrefsUtils.getBoolean("need_show_home_feedback_guide",true)) {
                        checkFeedbackVisibility();
                    }
                }
                else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    BusEvent event = new BusEvent();
                    event.setAction(10111);
                    BusProvider.getInstance().post(event);
                }
                else{
                    BusEvent event = new BusEvent();
                    event.setAction(110030);
                    BusProvider.getInstance().post(event);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                exposureHelper.checkExposure();
                scrollY += dy;
                // Resetting at the top absorbs drift in the summed dy values, so margin and
                // threshold checks start from 0.
                if(!recyclerView.canScrollVertically(-1) || scrollY<0)
                    scrollY = 0;

                if (recyclerView.canScrollVertically(-1)) {
                    setRefreshEnabledBy(false);
                } else {
                    setRefreshEnabledBy(true);
                }

                // Each sticky strip is tracked only on its own tab index and once its adapter
                // exists; otherwise it is kept invisible.
                if (dateAdapter != null && tabIndex == HomeLabelBean.qianggouIndex) {
                    updateQiangGouVisibility(qiangGouDateLayout, qiangGouPosition, dateAdapter.getTabHeight());
                } else {
                    qiangGouDateLayout.setVisibility(View.INVISIBLE);
                }

                if (newProductTabAdapter != null && tabIndex == HomeLabelBean.newProIndex) {
                    updateNewProductTabVisibility(newProductTabView, newProductPosition, newProductTabAdapter.getTabHeight());
                } else {
                    newProductTabView.setVisibility(View.INVISIBLE);
                }

                // Toggling lags one step: dy values of 15 then 10 bring mDistance to 25, and the
                // next call flips the flag and shows topImageView. Upward scrolling of over 20 px
                // hides it again.
                if ((mDistance > CLIPPING_THRESHOLD && mIsVisible) ) {
                    mIsVisible = false;
                    mDistance = 0;
                    topImageView.setVisibility(View.VISIBLE);
                } else if ((mDistance < -CLIPPING_THRESHOLD && !mIsVisible)) {
                    mIsVisible = true;
                    mDistance = 0;
                    topImageView.setVisibility(View.GONE);
                }
                // 累加 y 值
                if (mIsVisible && dy > 0 || (!mIsVisible && dy < 0)) {
                    mDistance += dy;
                }
                updateSubHomeBgMargin();
                BusEvent event = new BusEvent();
                event.setAction(110034);
                // The comparisons are strict, so a scrollY exactly equal to the threshold changes
                // nothing.
                if(scrollY<scrollThreshold && scrolledDown){
                    scrolledDown = false;
                    event.setObject(false);
                    BusProvider.getInstance().post(event);
                }else if(scrollY>scrollThreshold && !scrolledDown){
                    scrolledDown = true;
                    event.setObject(true);
                    BusProvider.getInstance().post(event);
                }

                // Written on every scroll step under this tab's index, so HomeFragment can read
                // the latest state.
                HomeFragment.tabVisibilityMap.put(tabIndex, scrolledDown); // 更新Map

                // Tells the floating player view whether this step scrolled down.
                if (FloatViewManager.get(("ShowPlayFloatView")) != null) {
                    FloatViewManager.get(("ShowPlayFloatView")).onScroll(dy > 0);
                }
            }
        });

        // The checkbox drives popup open and close through onCategoryCheckChanged.
        categoryCheckBox.setOnCheckedChangeListener((buttonView, isChecked)->onCategoryCheckChanged(buttonView,isChecked));
    }

    @Override
    public void onExtraClick() {
    }

    @Override
    public void onTradeInClick(RecycleFloorBean.RankVOBean.TradeInBean tradeInBean) {
        BusEvent event = new BusEvent();
        event.setAction(10060);
        event.setObject(tradeInBean);
        BusProvider.getInstance().post(event);
    }

    public List getFloatProducts(){
        return floatProducts;
    }

    @Override
    public void onOrderAction(String code, String title) {
        presenter.handleOrderAction( code, title);
    }

    @Override
    public void onRemoveItem(int position) {
        styleAdapter.removeAt(position);
    }

    /**
     * Returns the head color when a banner or float products exist, and fully transparent
     * otherwise.
     */
    public String getCategoryBgColor() {
        if (hasBannerFloor() || hasFloatProducts()) {
            return headBgColor;
        }
        return "#00000000";
    }

    public String getHeadImagePath(){
        return headImagePath;
    }

    public void setSubId(String id) {
        subId = id;
    }

    /**
     * Centers the chosen category in the strip and closes the popup if it is open.
     */
    @Override
    public void onCategorySelected(int position) {
        this.scrollCategoryToPosition(position);
        if(categoryPopup.isShowing()){
            categoryPopup.dismiss();
        }
    }

    @Override
    public void refreshView() {}

    @Override
    public void setUp() {
        computeBgHeight();
        bgView.setBackgroundResource(R.color.c_bg_f7f8fa_day_night);

        // The refresh listener is attached after the first layout pass, and the observer removes
        // itself so it attaches only once per setUp.
        swipeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                swipeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                swipeLayout.setOnRefreshListener(() -> refreshData());
            }
        });
    }

    public String getSubId() {
        return subId;
    }

    @Override
    public void onMoreFloorsLoaded(List<HomeStyleBean> data) {
        if (!ModeUtils.isFullMode()) {
            if (styleAdapter == null) {
                initStyleAdapter(new ArrayList<>());
            }

            sendRefreshStatus(true);

            List<HomeStyleBean> filterData = new ArrayList<>();
            for (HomeStyleBean style : data) {
                if (style.type == 3) {
                    filterData.add(style);
                }
            }
            data = filterData;
        }

        // An empty result, or one whose first floor is marked isOver, ends load-more instead.
        if (data != null && data.size() > 0 && !data.get(0).isOver) {
            styleAdapter.updateData(ModeUtils.isFullMode() || page != 1, data);
            styleAdapter.getLoadMoreModule().loadMoreComplete();
            page++;
        } else {
            styleAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onRefreshFloor(HomeStyleBean item) {
        presenter.refreshFloor(styleAdapter.getFloorPosition(item));
    }

    public String getBannerImage(){
        return bannerImage;
    }

    @Override
    public void onItemClick(Object item) {

    }

    public boolean hasFloatProducts(){
        return !floatProducts.isEmpty();
    }

    /**
     * True when the extras report a banner or a banner image was parsed.
     */
    public boolean hasBannerFloor() {
        return floorExtra.getHasBanner() || isBannerImageSet();
    }

    @Override
    public void onQiangGouDateChanged(int position) {
        dateAdapter.setSelectedPosition(position);
        dateAdapter.scrollToDate(position);
    }

    public boolean isBannerImageSet(){
        return !TextUtils.isEmpty(bannerImage);
    }

    @Override
    public void onCloseFloor(int position) {
        PreferenceUtils.putLong("colse_sytle", System.currentTimeMillis());
        styleAdapter.notifyItemChanged(position);
    }

    @Override
    public void onFailure(int type, String msg) {
        LogUtils.debug("homesub===" + msg);
        if(swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
            refreshing = false;
        }
        if (type == 2 ) {
            if (getActivity() != null) {
                CommonUiUtils.showFailMessage(getActivity(), msg);
            }
        } else if (type == 0) {
            sendRefreshStatus(false);
        } else if (type == 11) {
            loadingDialog.dismiss();
        }
    }

    public void addRecycleFloor(RecycleFloorBean.RecycleVOBean rankVO) {
        // Skipped when the fragment is detached or the bean is null; the same guard protects the
        // other floor setters below.
        if (!isAdded() || rankVO == null) {
            return;
        }
        styleAdapter.setRecycleFloor(rankVO);
    }

    /**
     *
     * @param categoryAdapter 分类数据
     * @param popupCategoryAdapter 更多按钮分类数据
     */
    @Override
    public void onCategoryAdapters(QiangGouCategoryAdapter categoryAdapter,QiangGouCategoryAdapter popupCategoryAdapter) {
        this.categoryAdapter = categoryAdapter;
        this.popupCategoryAdapter = popupCategoryAdapter;
        if(categoryAdapter==null || popupCategoryAdapter==null|| categoryAdapter.getData().isEmpty()){
            categoryLayout.setVisibility(View.GONE);
        }else{
            categoryLayout.setVisibility(View.VISIBLE);
            categoryRecyclerView.setAdapter(categoryAdapter);
            initCategoryPopup();
        }
    }

    @Override
    public void showNewComer(NewComperEntity data) {

    }

    @Override
    public void onLoadMore() {
        refreshing = false;

        if (tabIndex == 0) {
            presenter.loadLimitedPage(page + 1);
            return;
        }

        if (selectedTab != null) {
            presenter.loadTabProducts(selectedTab, true);
        } else {
            loadData(page + 1);
        }
    }

    @Override
    public int getTopFloorCount() {
        return styleAdapter != null ? styleAdapter.getTopFloorCount() : -1;
    }

    public void addRankFloor(RecycleFloorBean.RankVOBean rankVO) {
        if (!isAdded() || rankVO == null) {
            return;
        }
        styleAdapter.setRankFloor(rankVO);
    }

    /**
     * Adds type 7 floors to the adapter.
     */
    public void addFloorList(List<HomeStyleBean> list) {
        if (!isAdded()) {
            return;
        }
        styleAdapter.addFloors(list);
    }

    @Override
    public void setCountDownTimer(CountDownTimer timer) {
        countDownTimer = timer;
    }

    public void addLabelStyles(HashMap<String, Object> data) {
        if (!isAdded()) {
            return;
        }
        styleAdapter.setLabelStyles(data);
    }

    @Override
    public void onNewProductSelected(int position) {
        if (newProductTabAdapter == null) {
            return;
        }
        newProductTabAdapter.setSelectedPosition(position);
        scrollNewProductTab(position);
    }

    public void addComments(HomeCommentsBean homeCommentsBean) {
        if (!isAdded()) {
            return;
        }
        styleAdapter.setComments(homeCommentsBean);
    }

    @Override
    public void setHeadStyle(@org.jetbrains.annotations.NotNull String imagePath, @org.jetbrains.annotations.NotNull String bgColor) {
        headBgColor = bgColor;
        headImagePath = imagePath;
    }

    /**
     * Returns early while the fragment is detached or its view has not been built. Limited mode
     * loads the page field and ignores option; full mode loads option for this city and tab.
     * Refresh extras load only when refreshing tab 0.
     */
    public void loadData(int option) {
        if (getActivity() == null) return;
        if (getContext() == null) return;
        if (rootLayout == null) return;
        // cityId is refreshed here, and onResume later compares it with the current city.
        cityId = BaseInfo.getInstance(getContext()).getInfo().getCityId();
        if (presenter == null) {
            presenter = new HomePresenter(getContext(), this);
        }

        if (!ModeUtils.isFullMode()) {
            presenter.loadLimitedPage(page);
        } else {
            presenter.loadHomeStyles( cityId, subId, noCache,  option);
        }

        if (refreshing && tabIndex == 0) {
            presenter.loadRefreshExtras();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        Context ctx = recyclerView.getContext();
        if (ctx == null) {
            return;
        }
        Resources res = ctx.getResources();
        if (res == null) {
            return;
        }
        DisplayMetrics dm = res.getDisplayMetrics();
        if (dm == null) {
            return;
        }
        if (screenWidth != dm.widthPixels) {
            screenWidth = dm.widthPixels;
            if (styleAdapter != null) {
                styleAdapter.setScreenWidth(dm.widthPixels);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        subId = getArguments().getString("id");
        noCache = getArguments().getBoolean("noCache");
        tabIndex = getArguments().getInt("tabIndex");

        if (rootLayout == null) {
            rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_subhome, null);
            initViews();
        }

        // Registration happens on every onCreateView while unregistration happens only in
        // onDestroy; any exception from either is swallowed.
        try { BusProvider.getInstance().register(this); } catch (Exception e) { }

        setUp();

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try { BusProvider.getInstance().unregister(this); } catch (Exception e) { }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (styleSubscription != null && !styleSubscription.isUnsubscribed()) {
            styleSubscription.unsubscribe();
        }
        if (productSubscription != null && !productSubscription.isUnsubscribed()) {
            productSubscription.unsubscribe();
        }
        Bundle data = getArguments();
        HomeFragment.tabVisibilityMap.put(data.getInt("tabIndex", 0), scrolledDown);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info( "HomeSub onResume :" + visibleToUser);
        int cid = BaseInfo.getInstance(getContext()).getInfo().getCityId();
        if( cid == 0 ||  cityId != cid){
            refreshData();
        }else{
            if( needsRefresh && swipeLayout != null){
                needsRefresh = false;
                swipeLayout.postDelayed(()-> refreshData(), 100L);
            }else if (visibleToUser && HomePresenter.forceRefresh && AccountUtils.checkRecord("endRefresh") && page < 2) {
                refreshData();
            }
        }
        // Special pages post 10057, which onPostEvent also receives here and turns into a
        // bargain-list reload when visible.
        if (isSpecialPage()) {
            BusEvent event = new BusEvent();
            event.setAction(10057);
            BusProvider.getInstance().post(event);
        }
    }

    /**
     * Scrolls so the target sits centered, using the first fully visible item's width as the item
     * size. With a 1000 px strip and 200 px items, the offset is 400. Any exception, such as no
     * fully visible item, ends the scroll silently.
     */
    public void scrollCategoryToPosition(int position){
        if(categoryRecyclerView==null && linearLayoutManager!=null){
            return;
        }
        try {
            int firstIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            categoryRecyclerView.getGlobalVisibleRect(visibleRect);
            int width = linearLayoutManager.findViewByPosition(firstIndex).getWidth();
            linearLayoutManager.scrollToPositionWithOffset(position, (visibleRect.right - visibleRect.left - width)/2);
        }catch (Exception e){

        }

    }

    @Override
    public void onShowDialog(DialogBean dialogBean, String url) {
        if (dialogBean != null)
            CommonTools.showDialog(context, dialogBean);
        else
            new Router.RouterBuilder().url(url).context(context).go();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        visibleToUser = menuVisible;
        LogUtils.info( "HomeSub setUserVisibleHint :" + visibleToUser);
        super.setMenuVisibility(menuVisible);
    }

    @Subscribe
    public void onPostEvent(BusEvent busEvent){
        // Event 110035 with true jumps to the top and starts refreshing after 100 ms. Otherwise,
        // only the list whose tag equals the content jumps to position 10 when past it, then
        // smooth-scrolls to 0.
        switch (busEvent.getAction()){
            case 110035:
                String sTag = (String)recyclerView.getTag();
                String sBusTag = busEvent.getContent();
                Boolean refresh = (Boolean)busEvent.getObject();
                if(refresh != null && refresh.booleanValue()){
                    recyclerView.scrollToPosition(0);
                    swipeLayout.postDelayed(()-> startRefreshDelayed(), 100L);
                }else if(sTag.equals(sBusTag)){
                    if(staggeredLayoutManager.findFirstVisibleItemPositions(null)[0]>10){
                        recyclerView.scrollToPosition(10);
                    }
                    recyclerView.smoothScrollToPosition(0);
                    topImageView.setVisibility(View.GONE);
                }
                break;

            // Forces a refresh immediately.
            case 10018:
                HomePresenter.forceRefresh = true;
                refreshData();
                break;

            // Only marks a refresh as pending; onResume runs it later.
            case 110047:
            case 110046:

                HomePresenter.forceRefresh = true;
                needsRefresh = true;
                break;

            case 10057:
                if (!isSpecialPage() || !visibleToUser) {
                    break;
                }
                LogUtils.info("setUserVisibleHint: HOME_BARGIN_REFRESH");
                presenter.loadBargainList(true);
                break;

            // Refreshes only the visible tab, marking it so sendRefreshStatus reports the outcome.
            case 10068: case 10106:
                if (!visibleToUser) {
                    break;
                }
                LogUtils.info("setUserVisibleHint: HOME_SECOND_FLOOR_REFRESH");
                secondFloorRefresh = true;
                refreshData();
                break;
            // Needs both adapters; without them the method returns without handling the event.
            case 10082:
                if (styleAdapter==null || dateAdapter==null) {
                    return;
                }

                styleAdapter.updateTabState((String) busEvent.getContent());
                break;
        }
    }

    @Override
    public void onSuccess(int type, boolean filter, Object data) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        if(swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }

        if (type == 0) {

            sendRefreshStatus(true);

            HashMap<String, Object> params = (HashMap<String, Object>) data;
            List<HomeStyleBean> homeStyles = (List<HomeStyleBean>) params.get("home_style_list");
            int current = (int) params.get("currentPage");
            // page is the page just loaded; totalPage is the threshold for showing the end of the
            // list.
            page = current;
            int totalPage = (int) params.get("totalPage");
            // A refresh drops the selected head tab, so paging goes back to floors and reselecting
            // a tab loads again.
            if (refreshing) {
                selectedTab = null;
            }
            bindStyleList(homeStyles, totalPage);
            CommonProductBean floatBean = (CommonProductBean) params.get("float");
            // The float bean is posted as 110031 only when it has an id.
            if (!TextUtils.isEmpty(floatBean.getId())) {
                BusEvent event = new BusEvent();
                event.setAction(110031);
                event.setObject(floatBean);
                BusProvider.getInstance().post(event);
            }
            //topFloat2 顶部广告位，按用户等级显示
            HomeTopFloatBean topFloatBean2 = (HomeTopFloatBean) params.get("topFloat2");
            if (topFloatBean2 != null) {
                String levels = topFloatBean2.getLevel();
                if (!StringUtils.isEmpty(levels)) {
                    String[] levelList = levels.split(",");
                    if (!StringUtils.isEmpty(DiskCache.get(context).getAsString("userlevel"))) {

                        String mLocalLevel = DiskCache.get(context).getAsString("userlevel");
                        LogUtils.debug("mLocalLevel===" + mLocalLevel);
                        if (Arrays.asList(levelList).contains(mLocalLevel)) {
                            topFloatBean = topFloatBean2;
                        }
                    }
                }
            }
            HomeTopFloatBean topFloatBean1 = (HomeTopFloatBean) params.get("topFloat");
            if (topFloatBean1 != null && !TextUtils.isEmpty(topFloatBean1.getId())) {
                //按照此分辨率下的宽度、高度比例
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayWidth * 0.104));
                topImageView.setLayoutParams(lp);
                ImageLoader.load(topFloatBean1.getImagePath(), topImageView);
                topImageView.setOnClickListener(v -> {
                    onTopFloatClick(topFloatBean1, v);
                });
            }
            // 弹框广告
            CommonProductBean advBean = (CommonProductBean) params.get("popup_adv");
            // The ad is skipped when the same image was last shown here within the stored
            // duration. With both stored times at their defaults of 0, elapsed time exceeds the
            // duration, so it shows. The dialog appears now only if advShow is set; setAdvShow can
            // show it later.
            if (visibleToUser && !TextUtils.isEmpty(advBean.getId())) {

                boolean showCurrent = PrefsUtils.getString("last_adv_img_" + getSubId(), "").equals(advBean.getImagePath())
                        && System.currentTimeMillis() - PrefsUtils.getLong("last_show_time_" + getSubId(), 0L) <= PrefsUtils.getLong("home_adv_duration_" + getSubId(), 0L);
                if (!showCurrent) {
                    // 显示广告

                    if (advDialog != null && advDialog.isShowing()) {
                        advDialog.dismiss();
                        advDialog = null;
                    }
                    advDialog = new HomeAdvDialog(getContext(), getSubId());
                    advDialog.setData(advBean.getImagePath(), advBean.getLink(), advBean.getFrequency());
                    if (advShow) {
                        advDialog.show();
                    }
                }
            }

            addComments((HomeCommentsBean) params.get("comments"));
            addRankFloor((RecycleFloorBean.RankVOBean) params.get("rankVO"));
            addRecycleFloor((RecycleFloorBean.RecycleVOBean) params.get("recycleVO"));
            // Page checks here use the page just loaded.
            if (page == 1 && (!filter || isSpecialPage())) {
                presenter.loadBargainList(false);
            }
            if (tabIndex == 0 && page == 1 && !filter) {
                presenter.loadFirstPageExtras();
            }

            // A refresh broadcasts the whole result as 110032 with the tab index, then clears
            // refreshing; a filtered result leaves refreshing set.
            if (!filter && refreshing) {
                BusEvent msg = new BusEvent();
                msg.setAction(110032);
                msg.setContent("" + tabIndex);
                msg.setObject(data);
                BusProvider.getInstance().post(msg);
                refreshing = false;
            }

            // Both index searches run asynchronously after the list is bound, so the sticky strip
            // positions update slightly later.
            loadStyle5Index(homeStyles);
            loadStyle30Index(homeStyles);

            // Parsing comes before the extras check, so hasBannerFloor already reflects this
            // page's banner image when the background is recomputed.
            parseBannerAndProducts(homeStyles);

            applyGrayStyle(params.get("setGrey"));

            boolean extraChanged = false;
            HomeFloorExtraBean newExtra = (HomeFloorExtraBean) params.get("extra");
            // The background is recomputed only when the banner flag changes between results.
            if (newExtra.getHasBanner() != floorExtra.getHasBanner()) {
                extraChanged = true;
            }
            floorExtra = newExtra;
            if (extraChanged) {
                computeBgHeight();
                updateSubHomeBgMargin();
            }
            // Re-evaluates pull-to-refresh for the new banner state.
            updateRefreshEnabled();
        } else if (type == 7) {
            addFloorList((List<HomeStyleBean>) data);
        } else if (type == 1) {
            LogUtils.debug("labelIndex:" + tabIndex);
            addLabelStyles((HashMap<String, Object>) data);
        } else if (type == 2) {
            // Type 2 means a subscription succeeded: it prompts for notification permission if
            // disabled, shows the tip and marks the adapter subscribed. Type 3 clears that state.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                UiHelper.showNotificationDialog(context, 16789506);
            }
            if (getActivity() != null) {
                CommonUiUtils.showTipMessage(getActivity(), (String)data);
            }
            styleAdapter.setNotifyState(true);
        } else if (type == 3) {
            if (getActivity() != null) {
                CommonUiUtils.showTipMessage(getActivity(), (String)data);
            }
            styleAdapter.setNotifyState(false);
        } else if (type == 8) {
            // Type 8 data is forwarded unchanged as event 10084.
            BusEvent event = new BusEvent();
            event.setAction(10084);
            event.setObject(data);
            BusProvider.getInstance().post(event);
        } else if (type == 11) {
            onLoadStyles((List<HomeStyleBean>) data, filter);
        }
    }

    @Override
    public void onChangeFloor(HomeStyleBean item) {
        presenter.changeFloor(styleAdapter.getFloorPosition(item));
    }

    public void setAdvShow(boolean advShow){
        // Only an existing dialog is affected; a dialog created later in onSuccess reads advShow
        // itself.
        this.advShow = advShow;

        if (advDialog != null) {
            if (advShow) {
                if (!advDialog.isShowing()) {
                    advDialog.show();
                }
            } else {
                if (advDialog.isShowing()) {
                    advDialog.dismiss();
                }
            }
        }
    }

    /**
     * Used by newInstance before the fragment is attached.
     */
    public void setRootView(View view) {
        this.rootView = view;
    }

    @Override
    public void showMessage(String msg) {
        CommonUiUtils.showToast(context,msg);
    }

    @Override
    public void showTip(String msg) {
        CommonUiUtils.showToast(context,msg);
    }

    public void updateRefreshEnabled() {
        // Same rule as setRefreshEnabledBy, but it reads the list's top state directly and posts
        // nothing for tab 0 or banner tabs.
        if (tabIndex == 0 || hasBannerFloor()) return;
        if (swipeLayout != null && recyclerView != null) {
            swipeLayout.setRefreshEnabled(HomeFragment.headerScrollOffset == 0 && !recyclerView.canScrollVertically(-1));
        }
    }

}
