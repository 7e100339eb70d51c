/*
 * Shows an order's progress as a draggable bottom sheet over an optional map, followed by paged
 * recommended products. onCreateView inflates the binding and wires the sheet and list.
 * onActivityCreated then builds the presenter and adapter, reads the order id and type from the
 * arguments, and either requests location permission or loads directly. The presenter reports back
 * through showPageInfo, showOrderDynamics and showRecommendProduct, which fill the adapter and
 * size the sheet. Sheet slides and content scrolls share scrollY, peekHeightOffset and
 * isContentFullHeight, and together they drive the list padding and the fade between transparent
 * and solid toolbar icons through setOverlayAlpha.
 */
package com.ch999.order.view;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ch999.baseres.BaseActivity;
import com.ch999.baseres.BaseFragment;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.helper.PermissionHelper;
import com.ch999.jiujibase.model.RecommendProductBean;
import com.ch999.jiujibase.util.ColorUtil;
import com.ch999.jiujibase.util.RecommendProductHelper;
import com.ch999.jiujibase.util.ChatHelper;
import com.ch999.jiujibase.view.UserCenterGridItemDecoration;
import com.ch999.jiujibase.view.GradientBackgroundDrawable;
import com.ch999.lib.map.core.data.MapConfig;
import com.ch999.order.R;
import com.ch999.order.adapter.OrderStateStyleAdapter;
import com.ch999.order.databinding.FragmentOrderStateBinding;
import com.ch999.order.model.bean.InvoiceOrderInfoEntity;
import com.ch999.order.model.bean.OrderDynamicsEntity;
import com.ch999.order.model.bean.OrderStateStyleBean;
import com.ch999.order.presenter.OrderPresenter;
import com.ch999.order.widget.OrderMapHelper;
import com.ch999.statistics.Statistics;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scorpio.baselib.http.HttpRequestManager;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.utils.LocationInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class OrderStateFragment extends BaseFragment implements OrderInfoView, OrderStateStyleAdapter.OnStyleClickListener, LoadingLayout.OnReloadListener {
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;
    private OrderStateStyleAdapter orderStateAdapter;
    /**
     * Next recommendation page to request. It is reset to 1 on each order load and advanced after
     * each delivered page.
     */
    private int pageIndex = 1;
    private String orderId;
    private int orderType;
    private int screenHeight = 0;
    /**
     * Last vertical scroll of the sheet content. Slide handling is skipped while it is non-zero.
     */
    private int scrollY = 0;
    /**
     * Set by updateSheetState when the list is at least as tall as the screen below the toolbar.
     * Padding and overlay changes during slides apply only then.
     */
    private boolean isContentFullHeight = false;
    /**
     * Toolbar plus status bar plus 15dp. It is computed in showMapAndPoints and used both for the
     * no-map peek and as the padding scale.
     */
    private int peekHeightOffset;
    /**
     * True from onCreateView until onDestroyView; onFail shows nothing outside that window.
     */
    private boolean isAttached = false;
    private OrderPresenter presenter;
    private OrderMapHelper mapHelper;
    private FragmentOrderStateBinding binding;
    private boolean isLoaded = false;
    private RecommendProductHelper recommendHelper;


    /**
     * Needs bottomSheetBehavior, so it runs from initData after initViews has created it. Both
     * back icons end in closePage, and both service icons open the chat.
     */
    private void setupListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivBackTitle.setOnClickListener(this::onExpandClick);
        binding.ivService.setOnClickListener(this::onHelpClick);
        binding.ivServiceTitle.setOnClickListener(this::onServiceClick);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Once the content itself is scrolled, slide offsets no longer drive padding or
                // fading.
                if (scrollY != 0) return;
                // 仅调整内容区域填充值，监听容器高度，渐变遮罩透明度
                if (slideOffset >= 0 && slideOffset <= (float) (1 - bottomSheetBehavior.getHalfExpandedRatio() + 0.3)) {
                    binding.rvContent.setPadding(0, 0, 0, 0);
                    onSheetOffset(0f);
                } else {
                    adjustContentPadding(slideOffset, peekHeightOffset);
                    onSheetOffset(slideOffset);
                }
                // Above 0.8 the toolbar goes solid. Below it, the toolbar turns transparent again
                // only while the map is shown, so without a map it stays solid.
                if (slideOffset > 0.8) {
                    setOverlayAlpha(255, false);
                } else {
                    if (binding.mapView.getVisibility() == View.VISIBLE) {
                        setOverlayAlpha(0, false);
                    }
                }
                LogUtils.log("bottomSheet:slide 距离" + slideOffset);
            }
        });
        binding.nsvBottomSheet.setOnScrollChangeListener(this::onContentScroll);
    }

    /**
     * The gradient view fades from fully transparent (0) at the top to the es_gr9 colour at the
     * bottom.
     */
    private void setupBackground() {
        GradientBackgroundDrawable gradientBackgroundDrawable = new GradientBackgroundDrawable();
        gradientBackgroundDrawable.setGradient(0, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, ColorUtils.getColor(R.color.es_gr9)});
        binding.viewGradient.setBackground(gradientBackgroundDrawable);
    }

    /**
     * Jumps both the list and the scroll container to the top, hides the button and collapses the
     * sheet. scrollY is zeroed by hand so that onSlide reacts again.
     */
    private void onResetClick(View v) {
        binding.rvContent.stopScroll();
        binding.rvContent.scrollTo(0, 0);
        binding.nsvBottomSheet.scrollTo(0, 0);
        binding.nsvBottomSheet.smoothScrollTo(0, 0);
        binding.ivToTop.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        scrollY = 0;
    }

    private void onBackClick(View v) {
        closePage();
    }

    /**
     * Forwards to the back icon's click, so it closes the page the same way.
     */
    private void onExpandClick(View v) {
        binding.ivBack.callOnClick();
    }

    private void onHelpClick(View v) {
        openHelpPage();
    }

    private void onServiceClick(View v) {
        openHelpPage();
    }

    /**
     * Scrolling down forces a solid toolbar. The to-top button shows once the scroll passes a
     * third of the screen height (600px on an 1800px screen) and hides below that. Reaching 0 also
     * collapses the sheet.
     */
    private void onContentScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY > oldScrollY) {
            setOverlayAlpha(255, false);
        }
        this.scrollY = scrollY;
        if (scrollY > this.screenHeight / 3 && binding.ivToTop.getVisibility() == View.GONE) {
            binding.ivToTop.setVisibility(View.VISIBLE);
        }
        if (scrollY < this.screenHeight / 3 && binding.ivToTop.getVisibility() == View.VISIBLE) {
            binding.ivToTop.setVisibility(View.GONE);
        }
        if (scrollY == 0) {
            if (binding.ivToTop.getVisibility() == View.VISIBLE) {
                binding.ivToTop.setVisibility(View.GONE);
            }
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Permission callbacks returning null in place of Unit. Granted starts a location fetch,
     * denied loads the page without coordinates, and retry asks again.
     */
    private Unit onLocationGranted() {
        presenter.fetchLocation();
        return null;
    }

    private Unit onLocationDenied() {
        showPageInfo(null);
        return null;
    }

    private Unit onLocationRetry() {
        presenter.requestLocationPermission(this);
        return null;
    }

    /**
     * No-map case: the sheet peeks at the root height minus toolbar, status bar and 15dp, so it is
     * nearly full-screen, and the toolbar is made solid.
     */
    private void resetPeekHeight() {
        int peekHeight = binding.clRoot.getHeight() - peekHeightOffset;
        bottomSheetBehavior.setPeekHeight(peekHeight);
        setOverlayAlpha(255, false);
    }

    /**
     * Map case: the sheet peeks at 30% of screen height (600px on a 2000px screen). The map's
     * bottom offset matches that peek, and the toolbar starts transparent.
     */
    private void applyPeekLayout(OrderDynamicsEntity entity) {
        int peekHeight = (int) (ScreenUtils.getScreenHeight() * 0.30);
        bottomSheetBehavior.setPeekHeight(peekHeight);
        mapHelper.setBottomOffset(bottomSheetBehavior.getPeekHeight());
        setOverlayAlpha(0, false);
        updateSheetState(entity);
    }

    /**
     * Returns early when there are no dynamics nodes. When the list fills the screen minus toolbar
     * and status bar, the sheet takes the full screen height, stops fitting its contents and opens
     * half-expanded. Otherwise it takes the list's height and collapses.
     */
    private void updateSheetState(OrderDynamicsEntity entity) {
        if (entity.getDynamicsNodes() == null || entity.getDynamicsNodes().isEmpty()) return;
        isContentFullHeight = binding.rvContent.getHeight() >= ScreenUtils.getScreenHeight() - (binding.toolbar.getHeight() + binding.statusBar.getHeight());
        if (isContentFullHeight) {
            bottomSheetBehavior.setFitToContents(false);
            binding.llSheetContent.getLayoutParams().height = ScreenUtils.getScreenHeight();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        } else {
            binding.llSheetContent.getLayoutParams().height = binding.rvContent.getHeight();
            bottomSheetBehavior.setFitToContents(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * peekHeightOffset is set first because both peek paths use it. The map stays hidden unless
     * the user is logged in, maps are enabled and the entity has points. Peek sizing is posted to
     * clRoot so that it reads heights after layout.
     */
    private void showMapAndPoints(OrderDynamicsEntity entity) {
        peekHeightOffset = binding.toolbar.getHeight() + binding.statusBar.getHeight() + SizeUtils.dp2px(15);
        if (!AccountUtils.isLogin() || !StringUtils.isMapEnabled(context) || entity.getAppPoints() == null || entity.getAppPoints().isEmpty()) {
            binding.mapView.setVisibility(View.GONE);
            binding.clRoot.post(this::resetPeekHeight);
            return;
        }
        initMap();
        binding.mapView.setVisibility(View.VISIBLE);
        binding.clRoot.post(() -> applyPeekLayout(entity));
        mapHelper.showPoints(entity.getAppPoints(), entity.getPlanWay(), binding.mapView);
    }

    /**
     * Applies only to full-height content. Padding grows linearly from offset 0.55: with offset
     * 0.8 and a value of 300, 0.25 * (300 / 0.45) gives 166px of top padding.
     */
    private void adjustContentPadding(float offset, int peekHeight) {
        if (!isContentFullHeight) return;
        binding.rvContent.setPadding(0, (int) ((offset - 0.55) * (peekHeight / (1 - 0.55))), 0, 0);
    }

    /**
     * Maps offsets 0.55 to 1 onto alpha 0 to 255, so 0.8 gives 0.25 * 566.7 = 141. An offset of
     * exactly 0 forces 0, and the isTop call caps the bars at 100.
     */
    private void onSheetOffset(float offset) {
        if (!isContentFullHeight) return;
        applyOverlayAlpha(offset == 0f ? 0 : (int) ((offset - 0.55) * (255 / (1 - 0.55))));
    }

    private void applyOverlayAlpha(int alpha) {
        setOverlayAlpha(alpha, true);
    }

    /**
     * Wraps every product of the page, in order, as a view type 2 item. An empty page gives an
     * empty list.
     */
    private List<OrderStateStyleBean> buildRecommendItems(RecommendProductBean bean) {
        List<OrderStateStyleBean> items = new ArrayList<>();
        if (!bean.getList().isEmpty()) {
            for (RecommendProductBean.ListBean p : bean.getList()) {
                items.add(new OrderStateStyleBean(2, p));
            }
        }
        return items;
    }


    /**
     * Turns off the my-location layer and traffic before the map is shown.
     */
    private void initMap() {
        MapConfig config = new MapConfig();
        config.setMyLocationEnabled(false);
        binding.mapView.applyConfig(config);
        binding.mapView.setTrafficEnabled(false);
        binding.mapView.setMyLocationEnabled(false);
    }

    @Override
    public void onOrderChanged() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onFail(String msg) {
        // Messages that arrive after onDestroyView are dropped.
        if (!isAttached){
            return;
        }
        CommonUiUtils.showToast(context, msg);
    }

    @Override
    public void showInvoiceInfo(InvoiceOrderInfoEntity invoiceOrderInfoEntity) {

    }

    @Override
    public void showMessage(String message) {
        CommonUiUtils.showToast(getContext(), message);
    }

    @Override
    public void showData(Object o) {

    }

    @Override
    public void showListData(Object o) {

    }

    @Override
    public void onSucc(Object o) {

    }

    @Override
    public void showPageInfo(LocationInfo locationInfo) {
        // Coordinates stay empty strings when no location is available, and the dynamics request
        // is made either way.
        String latitude = "", longitude = "";
        if (locationInfo != null) {
            latitude = String.valueOf(locationInfo.getLatitude());
            longitude = String.valueOf(locationInfo.getLongitude());
        }
        presenter.loadOrderDynamics(orderId, orderType, latitude, longitude);
    }

    @Override
    public void setOverlayAlpha(int alpha, boolean isTop) {
        // alpha runs from 0 to 255, and with isTop the toolbar and status bar backgrounds are
        // capped at 100. mutate keeps the change off other users of the same drawable state.
        int barAlpha = alpha;
        if (alpha > 100 && isTop) {
            barAlpha = 100;
        }
        binding.statusBar.getBackground().mutate().setAlpha(barAlpha);
        binding.toolbar.getBackground().mutate().setAlpha(barAlpha);
        //渐变遮罩，返回
        binding.ivBackTitle.setAlpha(alpha * 0.003921569f);
        binding.ivServiceTitle.setAlpha(binding.ivBackTitle.getAlpha());
        binding.tvTitle.setAlpha(binding.ivBackTitle.getAlpha());
        //渐变遮罩，打开
        binding.ivBack.setAlpha(1 - binding.ivBackTitle.getAlpha());
        binding.ivService.setAlpha(binding.ivBack.getAlpha());
    }

    @Override
    public void showOrderDynamics(OrderDynamicsEntity entity) {
        // Each order load restarts recommendations at page 1 and replaces the list with a single
        // type 0 item for the dynamics before sizing the sheet and map.
        pageIndex = 1;
        presenter.loadRecommendProducts(context, pageIndex);
        List<OrderStateStyleBean> items = new ArrayList<>();
        items.add(new OrderStateStyleBean(0, entity));
        orderStateAdapter.setList(items);
        showMapAndPoints(entity);
    }

    @Override
    public void showRecommendProduct(RecommendProductBean bean) {
        // The type 1 item heads the recommendations and is added only for a non-empty first page.
        // Items append at the end, and pageIndex advances for every non-null page.
        if (bean != null && orderStateAdapter != null) {
            if (pageIndex == 1 && bean.getList().size() > 0) {
                orderStateAdapter.addData(orderStateAdapter.getData().size(), new OrderStateStyleBean(1, null));
            }
            orderStateAdapter.addData(orderStateAdapter.getData().size(), buildRecommendItems(bean));
            pageIndex++;
        }

    }

    @Override
    public void initViews() {
        // Runs from onCreateView before initData and creates the bottomSheetBehavior that
        // setupListeners relies on.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.nsvBottomSheet);
        binding.ivToTop.setOnClickListener(this::onResetClick);
        binding.rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                BaseActivity.setRecyclerViewScrollState(newState);
                // The paging check runs only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    int itemCount = gridLayoutManager.getItemCount();
                    LogUtils.log("testOrder:lastVisiblePosition" + lastVisiblePosition + "  getItemCount" + itemCount);
                    //最后一个item完全显示时加载下一页
                    int visiblePosition = itemCount - 1;
                    View lastVisibleView = gridLayoutManager.findViewByPosition(visiblePosition);
                    boolean lastVisibleItemVisible = false;
                    if (lastVisibleView != null) {
                        View iv_cover = lastVisibleView.findViewById(R.id.iv_cover);
                        if (iv_cover != null) {
                            Rect rect = new Rect();
                            // Fully visible means the on-screen height is at least the view's
                            // height.
                            if (lastVisibleView.getGlobalVisibleRect(rect)) {
                                int visibleHeight = rect.bottom - rect.top;
                                lastVisibleItemVisible = visibleHeight >= lastVisibleView.getHeight();
                            }

                            if (lastVisibleItemVisible) {
                                presenter.loadRecommendProducts(context, pageIndex);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    @Override
    public void initData() {
        // Called from onActivityCreated, after onCreateView has made binding and
        // bottomSheetBehavior.
        presenter = new OrderPresenter(getActivity(), this);
        orderStateAdapter = new OrderStateStyleAdapter(this, binding);
        binding.rvContent.setLayoutManager(new GridLayoutManager(context, 2));
        // The decoration is added only once, so repeated calls don't stack spacing.
        if (binding.rvContent.getItemDecorationCount() == 0) {
            binding.rvContent.addItemDecoration(new UserCenterGridItemDecoration());
        }
        binding.rvContent.setAdapter(orderStateAdapter);
        setupBackground();
        setupListeners();
        orderId = getArguments().getString("orderid");
        orderType = getArguments().getInt("orderType", 1);
        // Logged-in users with an order id go through location permission first. Otherwise the
        // dynamics load straight away without coordinates.
        if (AccountUtils.isLogin() && !orderId.equals("")) {
            presenter.requestLocationPermission(OrderStateFragment.this);
        } else {
            showPageInfo(null);
        }
        // Prompts the user when notifications are turned off.
        boolean isEnable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isEnable) {
            UiHelper.showNotificationDialog(context, 16789506);
        }
    }

    @Override
    public void onPageRefresh() {

    }

    @Override
    public void openHelpPage() {
        ChatHelper.startChat(context, "", null, 0L);
    }

    @Override
    public void addRecommendToCart(@NonNull RecommendProductBean.ListBean item) {
        // Created on the first add-to-cart and reused afterwards.
        if (recommendHelper == null) {
            recommendHelper = new RecommendProductHelper(context, () -> null);
        }
        recommendHelper.addToCart(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionHelper maps the result to the retry, granted or denied callbacks.
        PermissionHelper.handleActivityResult(context, requestCode, this::onLocationRetry, this::onLocationGranted, this::onLocationDenied);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding and screenHeight must exist before initViews, and the map view gets onCreate
        // before mapHelper is built.
        binding = FragmentOrderStateBinding.inflate(inflater);
        FullScreenUtils.setFullScreenDefault(getActivity(), binding.statusBar, !ColorUtil.isDarkMode(context));
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        initViews();
        binding.mapView.onCreate(savedInstanceState);
        mapHelper = new OrderMapHelper(context);
        isAttached = true;
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed and binding cleared here, after onDestroyView has already run.
        binding.mapView.onDestroy();
        binding = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests for this context and marks the fragment detached so that late
        // failures are ignored.
        HttpRequestManager requestManager = new HttpRequestManager();
        requestManager.cancelRequests(context);
        super.onDestroyView();
        isAttached = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view's pause and resume follow the fragment's.
        binding.mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Statistics.getInstance().recordCustomView(getActivity(), "OrderStateFragment");
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

}
