/*
 * Drives the home screen: a collapsing header with area, search and tab rows over a ViewPager2 of
 * HomeSubFragment pages, plus a two-level pull-to-refresh. Content arrives through HomePresenter
 * callbacks to onSuccess and through Otto bus events to onPostEvent, and both feed updateTabs,
 * updateDropDown, updateSecondFloor and applyFloorExtra. City resolution runs from onResume
 * through refreshLocation, checkLocation and the permission result to locateCity, then
 * onLocationLoaded, which writes BaseInfo and calls refreshCityId to reload. AppBarLayout offsets
 * go to onHeaderOffsetChanged. onCreateView must run first: it sets screenWidth and
 * statusBarHeight and binds views once.
 */
package com.ch999.home.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.baseres.BaseFragment;
import com.ch999.baseres.permission.PermissionRequester;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.PopupDialog;
import com.ch999.commonUI.UiHelper;
import com.ch999.home.R;
import com.ch999.home.adapter.BannerImageAdapter;
import com.ch999.home.adapter.HomeTabAdapter;
import com.ch999.home.databinding.LayoutHomeTabBinding;
import com.ch999.home.model.bean.CommonProductBean;
import com.ch999.home.model.bean.DropDownFloatBean;
import com.ch999.home.model.bean.HomeAppTheme;
import com.ch999.home.model.bean.HomeFloorExtraBean;
import com.ch999.home.model.bean.HomeLabelBean;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.HomeTopFloatBean;
import com.ch999.home.model.bean.MemberRelegationData;
import com.ch999.home.model.bean.NewComperEntity;
import com.ch999.home.model.bean.RecycleFloorBean;
import com.ch999.home.presenter.HomePresenter;
import com.ch999.home.view.dialog.MemberRelegationDialog;
import com.ch999.home.view.dialog.NewComerDialog;
import com.ch999.home.view.widget.CustomClassicHeader;
import com.ch999.home.view.widget.MyLinearLayout;
import com.ch999.jiujibase.RxTools.location.LocationHelper;
import com.ch999.jiujibase.RxTools.location.LocationObserver;
import com.ch999.jiujibase.RxTools.location.sys.SystemLocationUtils;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.BaseUserInfoData;
import com.ch999.jiujibase.data.GiftsInStorePageType;
import com.ch999.jiujibase.data.LocationCity;
import com.ch999.jiujibase.helper.HomePopupHelper;
import com.ch999.jiujibase.helper.PermissionHelper;
import com.ch999.jiujibase.helper.StoreCouponPopupHelper;
import com.ch999.jiujibase.model.AppThemeBean;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.AppStyleUtils;
import com.ch999.jiujibase.util.AppUiUtils;
import com.ch999.jiujibase.util.SensorManagerHelper;
import com.ch999.jiujibase.util.UserInfoUtils;
import com.ch999.jiujibase.view.CityPopupManager;
import com.ch999.jiujibase.view.CitySwitchHelper;
import com.ch999.jiujibase.view.CustomBoldTextView;
import com.ch999.jiujibase.view.TextImageView;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.statistics.Statistics;
import com.ch999.upgrade.UpgradeChecker;
import com.ch999.util.BaseData;
import com.ch999.util.CookieTools;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.scorpio.baselib.http.HttpHelper;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.ImageLoader;
import com.scorpio.mylib.utils.LocationResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.youth.banner.Banner;

import config.PrefsUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import config.RoutePaths;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import com.ch999.home.presenter.HomeContract;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements HomeContract, View.OnClickListener {
    /**
     * Height of the area row in pixels, set by updateLayoutSizes as 44/375 of the screen width;
     * for a 1080px-wide screen that is round(126.72) = 127.
     */
    private int areaBarHeight;
    /**
     * Extra height kept when the header collapses; updateLayoutSizes sets it to 0, so every offset
     * computed with it reduces to the area and search bar heights.
     */
    private int collapsedHeight;
    /**
     * Height of the search row in pixels, 32/375 of the screen width; for a 1080px screen
     * round(92.16) = 92.
     */
    private int searchBarHeight;
    /**
     * Scroll range of the AppBarLayout, read lazily by onHeaderOffsetChanged the first time it
     * sees 0 here, so the header must be laid out before that value is meaningful.
     */
    private int totalScrollRange = 0;
    private HomePresenter presenter;
    private ViewGroup topBar;
    private LinearLayout areaLayout;
    private ViewGroup messageButton;
    private LinearLayout areaButton;
    private ImageView messageIcon;
    private ImageView locationIcon;
    private TextView messageCountText;
    public TextImageView areaText;
    private FrameLayout frameLayout;
    private ViewGroup searchAreaLayout;
    private TextView searchAreaText;
    private View loginButton;
    /**
     * The shake-triggered message popup; kept so a second shake does not stack another popup and
     * so openRoute can dismiss it.
     */
    private PopupWindow shakePopup;
    private ViewPager2 viewPager;
    private ViewFlipper searchFlipper;
    private ImageView topBgImage;
    private ImageView topDefaultImage;
    private ImageView oldBannerImage;
    /**
     * Theme lookups (location icon, tab color, search border, tab indicator) whose get(boolean)
     * calls are keyed by hasTopBanner; fillData replaces its contents in applyAppTheme.
     */
    private HomeAppTheme appTheme = new HomeAppTheme();
    private ViewGroup searchLayout;
    private LinearLayout scanLayout;
    private CircleImageView upButton;
    private ViewGroup searchBarLayout;
    /**
     * Scroll distance reported by the current sub page through event 10065; updateScrollColors
     * adds it to scrollOffset, and onTabChanged allows refresh only while it is 0 or less.
     */
    private int scrollDistance = 0;
    private ImageView activityImage;
    /**
     * Layout params of the floating ad image; its rightMargin toggles between 10dp (fully shown)
     * and -floatSize/2 (half off screen), and showFloatAd/hideFloatAd compare against exactly
     * those two values to decide whether to animate.
     */
    private FrameLayout.LayoutParams floatParams;
    private ImageView floatAdImage;
    /**
     * Whether the up button has shrunk the login tip row; toggleUpButton reads it so hiding widens
     * the row back only once per show.
     */
    boolean isUpButtonShown = false;
    /**
     * Set when the birthday dialog is shown; setUserVisible combines it with the dialog's
     * dismissed state to keep sub page ads off while the dialog is up.
     */
    private boolean birthdayShowing;
    private TextView shopDistanceText;
    /**
     * Mirror of the hidden flag from onHiddenChanged; showShakePopup returns early while it is
     * true.
     */
    private boolean isHiddenFlag;
    /**
     * One-shot guard for the birthday dialog; showBirthdayDialog clears it and event 110046 sets
     * it again.
     */
    private boolean birthdayEnabled = true;

    /**
     * Subscriber for BaseInfo.checkLogin; opens the message center only when the emitted value is
     * true.
     */
    private void showMessageCenterIfNeeded(Boolean isLogin) {
        if (isLogin) {
            new Router.RouterBuilder().url("msgCenter").context(this.context).go();
        }
    }

    /**
     * Stores the audit flag and returns null, which the Kotlin Unit-returning function type
     * accepts.
     */
    private static Unit saveAuditMode(Boolean isAudit) {
        PrefsUtils.putBoolean("KEY_IS_AUDIT_MODE", isAudit);
        return null;
    }

    /**
     * A tab with no entry in tabVisibilityMap is treated as hiding the button; when the button
     * already matches the wanted state the method returns, so the show/hide animations and search
     * width animation are not replayed.
     */
    private void updateUpButton(int tabIndex) {
        Boolean shouldShowUpButton = tabVisibilityMap.get(tabIndex);
        if (shouldShowUpButton == null) {
            shouldShowUpButton = false;
        }
        if ((shouldShowUpButton && upButton.getVisibility() == View.VISIBLE) ||
                (!shouldShowUpButton && upButton.getVisibility() == View.GONE)) {
            return;
        }
        toggleUpButton(shouldShowUpButton);
    }

    /**
     * Reached either by tapping the popup text or by the 2-second task posted in showShakePopup;
     * the popup is dismissed only while the fragment is visible, but the route opens in both
     * cases.
     */
    private void openRoute(String route) {
        if (isFragmentVisible()) {
            if (shakePopup != null) {
                shakePopup.dismiss();
            }
        }
        new Router.RouterBuilder().url(route).context(this.context).go();
    }

    /**
     * Animates an integer over 200ms; each frame goes to onSearchWidthAnimated, which writes it as
     * the width of loginTipLayout.
     */
    private void animateSearchWidth(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(this::onSearchWidthAnimated);
        animator.start();
    }

    /**
     * The release label depends on whether a second level is available; twoLevelHeader is toggled
     * only on a change of state, while the max drag ratio and pullProgress are updated on every
     * call.
     */
    private void setRefreshState(boolean shouldTwoLevelRefresh, float progress) {
        classicHeader.setTextRelease(shouldTwoLevelRefresh ? "继续下拉有惊喜" : "释放刷新");
        if (this.twoLevelEnabled != shouldTwoLevelRefresh) {
            LogUtils.info("setTwoLevelRefreshEnable:" + shouldTwoLevelRefresh);
            this.twoLevelHeader.setEnableTwoLevel(shouldTwoLevelRefresh);
            this.twoLevelEnabled = shouldTwoLevelRefresh;
        }
        pullProgress = progress;
        this.twoLevelHeader.setMaxRage(progress);
    }

    /**
     * Shows the birthday greeting at most once until event 110046 re-arms birthdayEnabled, and
     * only when the dialog has text and a user is stored.
     */
    private void showBirthdayDialog(BaseUserInfoData.BirthdayDialog birthdayDialog) {
        if (!birthdayEnabled) {
            return;
        }
        if (birthdayDialog == null || birthdayDialog.getTextParagraph() == null || (birthdayDialog.getTextParagraph().isEmpty())) {
            return;
        }
        BaseUserInfoData user = UserInfoUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        this.birthdayShowing = true;
        // Cleared before building the view, so a repeated type-10 callback from the presenter
        // cannot stack a second dialog.
        birthdayEnabled = false;
        List<List<BaseUserInfoData.TextParagraphBean>> textParagraphs = birthdayDialog.getTextParagraph();
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_user_birthday, null);
        TextView tvUserName = dialogView.findViewById(R.id.tv_user_name);
        TextView tvTips = dialogView.findViewById(R.id.tv_tips);
        TextView btnAccept = dialogView.findViewById(R.id.btn_accept);
        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);
        View birthdayInfoLayout = dialogView.findViewById(R.id.ll_birthday_info);
        ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) birthdayInfoLayout.getLayoutParams();
        // Side margins are 0.136111 of the screen width; on a 1080px screen (int) 146.99 = 146 px
        // on each side.
        int margin = (int) (screenWidth * 0.136111f);
        infoParams.leftMargin = margin;
        infoParams.rightMargin = margin;
        // Display name falls back from nickname to user name to masked mobile number, taking the
        // first one that is not empty.
        String userName = !StringUtils.isEmpty(user.getNickname()) ?
                user.getNickname() : (!StringUtils.isEmpty(user.getUserName()) ?
                user.getUserName() : user.getMobileHide());
        tvUserName.setText(userName + "：");
        btnAccept.setText(birthdayDialog.getBtn().getText());
        btnCancel.setText(birthdayDialog.getTip().getText());
        tvTips.setText(buildBirthdayText(textParagraphs));
        this.birthdayDialog = new PopupDialog(CommonUiUtils.createCustomDialog(
                context, dialogView,
                0, screenWidth, -1
        ));
        this.birthdayDialog.setGravity(Gravity.TOP);
        // The dialog cannot be cancelled by back or outside touch; onBirthdayAction dismisses it
        // and clears the field, while the second button only opens its link.
        this.birthdayDialog.getDialog().setCancelable(false);
        this.birthdayDialog.show();
        // 确认按钮点击事件
        btnAccept.setOnClickListener(v -> onBirthdayAction(birthdayDialog, v));
        // 取消按钮点击事件
        btnCancel.setOnClickListener(v -> onBirthdayTip(birthdayDialog, v));
    }

    /**
     * Cancels the pending delayed run of the same task before running it, so a tap opens the route
     * once instead of again when the 2-second timer fires.
     */
    private void runAndRemoveCallback(Runnable r, View view) {
        searchLayout.removeCallbacks(r);
        r.run();
    }

    /**
     * Recomputes every size that depends on screen width; called from initViews,
     * onConfigurationChanged and event 10011, after screenWidth and statusBarHeight are set.
     */
    private void updateLayoutSizes() {
        areaBarHeight = Math.round(screenWidth * 44f / 375f);

        searchBarHeight = Math.round(screenWidth * 32f / 375f);
        collapsedHeight = 0;

        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) areaLayout.getLayoutParams();
        // The dimension ratio is written in pixels, width:height, so the ConstraintLayout keeps
        // the row at areaBarHeight for the full width.
        param.dimensionRatio = screenWidth + ":" + areaBarHeight;
        areaLayout.setLayoutParams(param);
        param = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        param.dimensionRatio = screenWidth + ":" + searchBarHeight;
        searchLayout.setLayoutParams(param);
        ViewGroup.LayoutParams headerParams = headerBg.getLayoutParams();
        // Header background is 1.5333 of the width; 1080px gives round(1655.96) = 1656.
        headerParams.height = Math.round(screenWidth * 1.5333f);
        refreshLayout.setHeaderHeight(40);
        // Holds 40dp converted to pixels; it is the unit that turns the remaining header height
        // into the TwoLevelHeader ratio.
        float refreshViewHeightDp = UiHelper.dp2px(context, 40);


        // Header height minus the status bar and the two bar rows; with a 1656 header, 72 status
        // bar, 127 and 92 this is 1365px, and at 3x density 1365 / 120 = 11.375 becomes the max
        // drag ratio.
        int refreshViewHeightPx = headerParams.height - statusBarHeight - areaBarHeight - searchBarHeight - collapsedHeight - collapsedHeight;
        float percent = (refreshViewHeightPx) / refreshViewHeightDp;
        float scale = 1.8f;
        twoLevelHeader.setFloorRage(scale);
        // Moves the second floor up by the same amount so it starts hidden above the visible
        // header and slides in during the pull.
        secondFloor.setTranslationY(0 - refreshViewHeightPx);
        twoLevelHeader.setMaxRage(percent);
        pullProgress = percent;


        ViewGroup rootView = this.rootView.findViewById(R.id.coordinator_layout);
        ViewGroup.MarginLayoutParams rootViewParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();

        CollapsingToolbarLayout collapsingToolbarLayout = this.rootView.findViewById(R.id.collapsingToolbarLayout);
        View topEmptyView = this.rootView.findViewById(R.id.top_empty_view);
        ConstraintLayout.LayoutParams topEmptyViewParams = (ConstraintLayout.LayoutParams) topEmptyView.getLayoutParams();
        // Classic style keeps the search row inside the collapsing toolbar (topEmptyView reserves
        // its height) so the list starts below the area row; the other style pushes the list below
        // both rows plus a 10dp gap and gives topEmptyView a zero height.
        if (AppStyleUtils.isClassicStyle()) {
            rootViewParams.topMargin = statusBarHeight + areaBarHeight;
            collapsingToolbarLayout.setMinimumHeight(collapsedHeight);
            topEmptyViewParams.dimensionRatio = screenWidth + ":" + searchBarHeight;
            topDefaultImage.setTranslationY(0);
        } else {
            int tvTipShowLoginOffset = UiHelper.dp2px(context, 10);
            rootViewParams.topMargin = statusBarHeight + areaBarHeight + searchBarHeight + tvTipShowLoginOffset;
            collapsingToolbarLayout.setMinimumHeight(0);
            topEmptyViewParams.dimensionRatio = screenWidth + ":" + 0;
            topDefaultImage.setTranslationY(tvTipShowLoginOffset);
        }
        rootView.setLayoutParams(rootViewParams);
        topEmptyView.setLayoutParams(topEmptyViewParams);
    }

    private void updateTopBgImages(Boolean isFirstTab) {
        // Requires all four cache slots (filled by loadHeadImage with indexes 0 to 3); until then
        // the images set by updateHeadImages stay as they are. Slots 0 and 1 belong to the first
        // tab, 2 and 3 to the others.
        if (drawableCache.size() < 4) {
            return;
        }
        if (isFirstTab) {
            topDefaultImage.setImageDrawable(drawableCache.get(0));
            oldBannerImage.setImageDrawable(drawableCache.get(1));
        } else {
            topDefaultImage.setImageDrawable(drawableCache.get(2));
            oldBannerImage.setImageDrawable(drawableCache.get(3));
        }
    }

    private void showShakePopup(String route, String text) {
        // While hidden the shake is ignored entirely, without vibration.
        if (isHiddenFlag) {
            return;
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern is 100ms wait then 400ms vibration, no repeat; it runs before the showing check,
        // so a shake while the popup is up still vibrates.
        vibrator.vibrate(new long[]{100, 400}, -1);

        if (shakePopup != null && shakePopup.isShowing()) {
            return;
        }

        // Shared by the tap handler and the delayed post so runAndRemoveCallback can cancel the
        // exact instance that was posted.
        Runnable openRouteTask = () -> {
            openRoute(route);
        };

        View popupView = View.inflate(getContext(), R.layout.popup_shake_msg, null);
        TextView textView = popupView.findViewById(R.id.tv_shake_msg);
        textView.setText(text);

        textView.setOnClickListener(v -> runAndRemoveCallback(openRouteTask, v));

        shakePopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        shakePopup.setTouchable(true);
        shakePopup.setOutsideTouchable(true);
        // A non-null background lets the outside-touch setting dismiss the popup on older platform
        // versions.
        shakePopup.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        searchLayout.getLocationOnScreen(location);

        shakePopup.showAsDropDown(searchLayout, 0, UiHelper.dp2px(getContext(), 20));

        // If the user does not tap within 2 seconds, the route opens anyway.
        searchLayout.postDelayed(openRouteTask, 2000);
    }

    /**
     * 检查地理位置权限并执行相应操作
     */
    private void checkLocation(boolean isAuditFlag) {
        // Without permission and with either a stored rejection or audit mode, the location prompt
        // is skipped: coordinates are zeroed, the store is dropped and applyLocationState resolves
        // the city from stored data. The non-short-circuit & evaluates both sides.
        if ((!LocationHelper.hasLocationPermission(context)) & (PrefsUtils.getBoolean("home_location_reject", false) || isAuditFlag)) {
            BaseInfo.getInstance(context).update("lat", "0");
            BaseInfo.getInstance(context).update("lng", "0");
            storeInfo = null;
            applyLocationState();
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // With permission already granted, requestLocationPermission returns straight to
            // onLocationResult(true), which starts locateCity.
            if (new RxPermissions(activity).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocationPermission();
            } else {
                // The showing flag is a global in AppUiUtils so only one permission explanation
                // dialog is open; onLocationDialogClick clears it.
                if (AppUiUtils.isLocationDialogShowing()) {
                    return;
                }

                AppUiUtils.setLocationDialogShowing(true);
                AppUiUtils.showLocationPermissionDialog(context, (dialog, which) -> {
                    onLocationDialogClick(dialog, which);
                });
            }
        }
    }

    /**
     * Safe to call before the coupon helper exists; it is created only after the home popup
     * closes.
     */
    public void hideCoupon() {
        if (couponHelper != null) {
            couponHelper.hide();
        }
    }

    private void onBirthdayAction(BaseUserInfoData.BirthdayDialog birthdayDialog, View v) {
        // Opens the button link, then dismisses and clears the dialog so setUserVisible no longer
        // sees it as showing.
        new Router.RouterBuilder().url(birthdayDialog.getBtn().getLink()).context(context).go();
        this.birthdayDialog.dismiss();
        this.birthdayDialog = null;
    }

    /**
     * 处理城市更新逻辑
     */
    private void updateCityByLocation(LocationCity location, int selectedCityId) {
        // A remembered, unexpired choice from CityPopupManager is reused; otherwise the switch
        // dialog is offered (unless the home popup is showing) and choice is taken as 0, which
        // applies the located city immediately; a later pick in the dialog goes through
        // onCitySelected and overrides it.
        CityPopupManager popupManager = CityPopupManager.INSTANCE;
        int choice;
        if (popupManager.hasChoice() && !popupManager.isChoiceExpired()) {
            choice = popupManager.getChoice();
        } else {
            if (!popupHelper.isShowing()) {
                String city = "" + BaseInfo.getInstance(context).getInfo().getCityName();
                cityDialogHelper.show(city, location, name -> onCitySelected(selectedCityId, name));
            }
            choice = 0;
        }
        if (choice == 0) {
            LocationCity.AreaBean area = location.getArea();
            BaseInfo.getInstance(context).update("lastloctionCityId", "" + area.getCountyId());
            applyCityToPrefs(location, false);
            popupManager.markShown();
        }
    }

    private void onBirthdayTip(BaseUserInfoData.BirthdayDialog birthdayDialog, View v) {
        // Opens the tip link and leaves the dialog showing.
        new Router.RouterBuilder().url(birthdayDialog.getTip().getLink()).context(context).go();
    }

    private Unit onCitySelected(int cityId, String city) {
        // Writes the chosen id into both the last-located and current city keys, then locates
        // again so the store and distance text match the new city; the null return satisfies the
        // Kotlin Unit callback.
        BaseInfo.getInstance(context).update("lastloctionCityId", "" + cityId);
        BaseInfo.getInstance(context).update("cityid", "" + cityId);
        BaseInfo.getInstance(context).update("cityname", city);
        locateCity();
        return null;
    }

    /**
     * 刷新位置信息
     */
    private void refreshLocation() {
        // Only classic style with system location on goes through the permission check; every
        // other case zeroes the coordinates and falls back to applyLocationState, showing the
        // location service dialog once in classic style until the user answers it.
        if (AppStyleUtils.isClassicStyle() && SystemLocationUtils.isLocationEnabled(context)) {
            checkLocation(false);
        } else {
            BaseInfo.getInstance(context).update("lat", "0");
            BaseInfo.getInstance(context).update("lng", "0");
            storeInfo = null;
            if (AppStyleUtils.isClassicStyle() && !PrefsUtils.getBoolean("location_service", false)) {
                showLocationDialog();
            }
            applyLocationState();
        }
    }

    private void onOpenSettings(DialogInterface dialog, int which) {
        // Dialog button callback that opens the account settings page where the dark mode option
        // lives.
        new Router.RouterBuilder().url("https://m.mall.example/member/setting").context(context).go();
    }

    /**
     * 展示深色模式提示框
     */
    private void showDarkModeTip() {
        // Shown at most once, only in the new style for whitelisted users, and only between 20:00
        // and 05:59 (hour 19 returns, hour 20 continues, hour 5 continues).
        if (isNewHomeStyle && AppStyleUtils.isClassicStyle() && AccountUtils.isWhiteListed()
                && !PrefsUtils.getBoolean("SHOW_HOME_DARK_MODE_TIPS", false)) {
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            if (hour < 20 && hour >= 6) {
                return;
            }
            //展示过深色模式引导弹窗不再展示，并记录
            PrefsUtils.putBoolean("SHOW_HOME_DARK_MODE_TIPS", true);
            // The shown flag is already written, so a user whose stored mode is not 1 also never
            // gets the tip later.
            int uiMode = PrefsUtils.getInt("AppUiMode", 1);
            if (uiMode != 1) return;
            CommonUiUtils.showConfirmDialog(
                    context,
                    "温馨提示",
                    "为了缓解视觉疲劳，带给您更好的购物体验，" +
                            getString(R.string.comp_jiuji_nick_name) +
                            "上新了深色模式切换功能，快到设置页开启体验吧！",
                    "去开启",
                    "取消",
                    false,
                    this::onOpenSettings,
                    null
            );
        }
    }

    private void locateCity() {
        // Bundle passed to the city switch page if location fails.
        String key = "key";
        Bundle bundle = new Bundle();
        bundle.putInt(key, 9);
        LocationHelper.getInstance().locate(getActivity()).subscribe(new LocationObserver() {
            @Override
            public void onLocateFailed(Throwable throwable) {
                //定位失败跳城市页面
                if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
                    new Router.RouterBuilder().bundle(bundle).url(RoutePaths.CITY_SWITCH).context(context).go();
                    Statistics.getInstance().recordClickView(context, "切换城市");
                }
                // Posted to a view so the store text is refreshed on the UI thread after the
                // failure callback.
                areaText.post(HomeFragment.this::applyLocationState);

                // Both callbacks clear the shared locating flag so other observers stop showing a
                // locating state.
                AppStyleUtils.locating.setValue(false);
            }

            @Override
            public void onLocated(LocationResult cityState) {

                // An error code of -1 is handled like onLocateFailed, except applyLocationState is
                // not posted.
                if (cityState.getErrorCode() == -1) {
                    //定位失败跳城市页面
                    if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
                        new Router.RouterBuilder().bundle(bundle).url(RoutePaths.CITY_SWITCH).context(context).go();
                        Statistics.getInstance().recordClickView(context, "切换城市");
                    }
                } else {
                    // Coordinates are sent as strings; the city arrives later in onLocationLoaded
                    // and the store data through the presenter.
                    presenter.requestLocationCity("" + cityState.getLatitude(), "" + cityState.getLongitude());
                    presenter.loadNearbyStore(context);
                }
                AppStyleUtils.locating.setValue(false);
            }
        });
    }

    private void onLocationPermissionResult(DialogInterface dialog, int which) {
        // Remembered so refreshLocation does not show the service dialog again.
        PrefsUtils.putBoolean("location_service", true);

        // which is 0 for the settings button; any other button sends the user to pick a city when
        // none is set.
        if (which == 0) {//前往设置
            PermissionHelper.openAppSettings(context);
        } else {
            openCitySwitch(true);
        }
    }

    /**
     * 显示定位服务弹窗
     */
    private void showLocationDialog() {
        // The dialog is built once and re-shown afterwards, so its callback stays bound to the
        // first instance.
        Dialog dialog = locationDialog;
        if (dialog == null) {
            locationDialog = AppUiUtils.showLocationServiceDialog(context, false, (di, which) -> onLocationPermissionResult(di, which));
        } else {
            com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.show(dialog);
        }
    }

    private void showFloatAd() {
        // Animates only from the half-hidden margin (-floatSize/2, e.g. -93px for 62dp at 3x
        // density) back to 10dp over 300ms while fading alpha 0.2 to 1, so repeated show events
        // while shown do nothing.
        if (getActivity() == null) {
            return;
        }
        int rightMargin = floatParams.rightMargin;
        if (rightMargin == -floatSize / 2) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(rightMargin,
                    UiHelper.dp2px(getContext(), 10));
            valueAnimator.addUpdateListener(floatMarginListener);
            valueAnimator.setDuration(300);
            valueAnimator.start();
            ObjectAnimator anim = ObjectAnimator.ofFloat(floatAdImage,
                    "alpha", 0.2f, 1f);
            anim.setDuration(300);
            anim.start();
        }
    }

    private void updateTabs(List<HomeLabelBean> list) {
        // Only the first label is kept; subList(0, 1) throws on an empty list, so callers must
        // pass at least one label.
        List<HomeLabelBean> newList = list.subList(0, 1);
        labels = newList;

        if (getContext() == null) {
            return;
        }

        int width = (screenWidth - UiHelper.dp2px(getContext(), 50)) / 4;
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width,
                UiHelper.dp2px(getContext(), 28));
        params.leftMargin = UiHelper.dp2px(getContext(), 10);
        params.topMargin = UiHelper.dp2px(getContext(), 10);

        // Compared against the TabLayout before any rebuild so a change in count can reset the
        // pager after refreshData.
        boolean needUpdate = tabLayout.getTabCount() != newList.size();
        int oldCount = subFragments.size();
        boolean shouldRecreate = false;
        // 距上次刷新超过一分钟且标签有变化时才重建
        if (System.currentTimeMillis() - lastTabRefreshTime > 60000) {
            // lastTabRefreshTime starts at 0 and event 10011 resets it, so the first call after
            // either always passes the one-minute gate.
            if (needUpdate || oldCount == 0 || oldCount != newList.size()) {
                shouldRecreate = true;
            } else {
                // Same count: rebuild only if some page's id differs from the label id at the same
                // position.
                for (int i = 0; i < newList.size(); i++) {
                    if (!newList.get(i).getId().equals(((HomeSubFragment) subFragments.get(i)).getSubId())) {
                        shouldRecreate = true;
                        break;
                    }
                }
            }
        }

        if (shouldRecreate) {
            lastTabRefreshTime = System.currentTimeMillis();
            // The list is cleared and refilled in place; tabAdapter was built with it in initViews
            // and refreshData then reloads it.
            subFragments.clear();

            for (int i = 0; i < newList.size(); i++) {
                HomeLabelBean label = newList.get(i);
                HomeSubFragment fragment = HomeSubFragment.newInstance(
                        label.getId(),
                        label.getTitle(),
                        label.isNoCache(),
                        i == 0 || i == 2,
                        i,
                        getView()
                );
                fragment.setSubId(label.getId());
                // New pages take the current ad visibility so a page created while a dialog
                // suppresses ads starts suppressed.
                fragment.setAdvShow(advVisible);
                subFragments.add(fragment);
            }
        }

        // The mediator is attached once per view; onDestroyView detaches and clears it, so a
        // recreated view attaches a new one.
        if (tabMediator == null) {
            // bindTabView builds the custom tab views that updateTabView later restyles.
            tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> bindTabView(tab, position));
            tabMediator.attach();
        }

        if (shouldRecreate) {
            tabAdapter.refreshData();
            // When the tab count changed and tabs exist, the pager returns to the first page and
            // the page background is reset for index 0.
            if (needUpdate && tabLayout.getChildCount() > 0) {
                viewPager.setCurrentItem(0, true);
                updateBackground(DEFAULT_TAB_INDEX);
            }
        }
    }

    private void postTabBarTheme(AppThemeBean.TabBarBean tabBar) {
        // Posts the image theme's tab bar section on the bus with action 10083 for other screens
        // to apply.
        BusEvent ev = new BusEvent();
        ev.setAction(10083);
        ev.setObject(tabBar);
        BusProvider.getInstance().post(ev);
    }

    private Unit clearNewComerDialog() {
        // Close callback of the new-comer dialog; clearing it makes showNewComer build a fresh
        // dialog next time.
        this.newComerDialog = null;
        return null;
    }

    private void onBannerClick(Object o, int position) {
        // Banner items are CommonProductBean; a click with an empty link does nothing and records
        // nothing.
        CommonProductBean data = (CommonProductBean) o;
        Bundle bundle = new Bundle();
        if (StringUtils.isEmpty(data.getLink())) return;
        new Router.RouterBuilder().url(data.getLink()).bundle(bundle).context(context).go();

        HashMap<String, String> properties = new HashMap<>();
        properties.put("tag", "homeAD");
        properties.put("name", "首页广告");
        // The click is recorded with the product id as value under a fixed home-ad tag.
        properties.put("value", data.getId());
        Statistics.getInstance().recordClickView(context, data.getLink(), properties);
    }

    private void updateSearchHints(BaseUserInfoData user) {
        // Rebuilds the rotating search hints from the user's list; a null user is tolerated only
        // while the flipper is empty and the style is not classic, as in initViews.
        List<String> searchHints = new ArrayList<>();
        String keyList = PrefsUtils.getString("search_key_list", "搜索" + getString(R.string.comp_jiuji_short_name) + "商品");
        try {
            // Skips the rebuild when the flipper already has children and the stored comma-joined
            // list has the same count and first entry; any exception here (for example missing
            // hints) is logged and the rebuild proceeds.
            if (searchFlipper.getChildCount() != 0 && user.getSearchHints().size() == keyList.split(",").length) {
                if (user.getSearchHints().get(0).equals(keyList.split(",")[0])) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only classic style uses server hints; otherwise a single default hint is shown.
        if (AppStyleUtils.isClassicStyle() && user.getSearchHints() != null && user.getSearchHints().size() > 0) {
            searchHints.addAll(user.getSearchHints());
        } else {
            searchHints.add("搜索" + getString(R.string.comp_jiuji_short_name) + "商品");
        }

        searchFlipper.stopFlipping();
        searchFlipper.removeAllViews();
        StringBuilder sb = new StringBuilder();
        Map<String, Integer> keyMap = new HashMap<>();
        for (int i = 0; i < searchHints.size(); i++) {
            String key = searchHints.get(i);
            keyMap.put(key, i);
            sb.append(key).append(",");
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_text, null);
            TextView textView = view.findViewById(R.id.tv_search_text);
            textView.setTextSize(14);
            textView.setHintTextColor(context.getResources().getColor(R.color.color_999));
            textView.setHint(key);
            view.setTag(key);
            searchFlipper.addView(view);
        }
        // Stores the hints joined by commas with the trailing comma removed; hints a and b become
        // "a,b". searchHints always has at least one entry here, so the builder is never empty.
        PrefsUtils.putString("search_key_list", sb.deleteCharAt(sb.length() - 1).toString());
        Animation animationIn = AnimationUtils.loadAnimation(context, R.anim.search_in);
        Animation animationOut = AnimationUtils.loadAnimation(context, R.anim.search_out);
        searchFlipper.setInAnimation(animationIn);
        searchFlipper.setOutAnimation(animationOut);
        // With two or more hints the flipper rotates and each finished in-animation stores the
        // visible hint and its index, then posts action 10049 so others can read them.
        if (searchHints.size() > 1) {
            searchFlipper.startFlipping();
            PrefsUtils.putString("search_key", searchHints.get(0));
            PrefsUtils.putInt("search_key_index", 0);
            searchFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        View child = searchFlipper.getCurrentView();
                        if (child.getTag() != null && child.getTag() instanceof String) {
                            PrefsUtils.putString("search_key", (String) child.getTag());
                            PrefsUtils.putInt("search_key_index", searchFlipper.getDisplayedChild());
                            BusEvent ev = new BusEvent();
                            ev.setAction(10049);
                            BusProvider.getInstance().post(ev);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (searchHints.size() == 1) {
            PrefsUtils.putString("search_key", searchHints.get(0));
            PrefsUtils.putInt("search_key_index", 0);
        }
    }

    private void postFileTabBarTheme(AppThemeBean.FileBean.TabBarBean tabBar) {
        // Posts the file theme's tab bar section with action 10102.
        BusEvent ev = new BusEvent();
        ev.setAction(10102);
        ev.setObject(tabBar);
        BusProvider.getInstance().post(ev);
    }

    private void updateTabView(boolean selected, View view) {
        // Color and indicator icon follow hasTopBanner; the selected tab gets an 18sp stroked
        // title at full opacity with the indicator, others 15sp at 0.8 alpha without it.
        CustomBoldTextView nameView = view.findViewById(R.id.label_name_tv);
        ImageView indicatorView = view.findViewById(R.id.label_in_iv);
        nameView.setTextColor(appTheme.getColorTab().get(hasTopBanner));
        ImageLoader.loadImage(appTheme.getIcTabSelected().get(hasTopBanner), indicatorView);
        if (selected) {
            nameView.setPaintStrokeWidth(0.8f);
            nameView.setTextSize(18);
            nameView.setAlpha(1f);
            indicatorView.setVisibility(View.VISIBLE);
        } else {
            nameView.setPaintStrokeWidth(0);
            nameView.setTextSize(15);
            nameView.setAlpha(0.8f);
            indicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开城市切换页面
     */
    private void openCitySwitch(boolean isCheckLocation) {
        // Acts only when no city is stored, so a user with a city is not sent to the picker;
        // needLocation tells that page whether to try locating.
        if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
            String key = "key";
            int value = 9;
            Bundle bundle = new Bundle();
            bundle.putInt(key, value);
            bundle.putBoolean("needLocation", isCheckLocation);
            new Router.RouterBuilder().bundle(bundle).url(RoutePaths.CITY_SWITCH).context(context).go();
            Statistics.getInstance().recordClickView(context, "切换城市");
        }
    }

    /**
     * 构建生日祝福文本
     */
    private SpannableStringBuilder buildBirthdayText(List<List<BaseUserInfoData.TextParagraphBean>> paragraphs) {
        // Each text item gets its own color span; for [[("Hi",red),("you",black)],[("x",red)]] the
        // result is "Hiyou\nx" with spans 0–2, 2–5 and 6–7. Color.parseColor throws on a malformed
        // color string, and empty paragraphs add no line break.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (paragraphs == null || paragraphs.isEmpty()) {
            return ssb;
        }
        for (int pIndex = 0; pIndex < paragraphs.size(); pIndex++) {
            List<BaseUserInfoData.TextParagraphBean> paragraph = paragraphs.get(pIndex);
            if (paragraph == null || paragraph.isEmpty()) {
                continue;
            }
            for (BaseUserInfoData.TextParagraphBean textItem : paragraph) {
                int start = ssb.length();
                ssb.append(textItem.getText());
                int end = ssb.length();
                int color = Color.parseColor(textItem.getColor());
                ssb.setSpan(
                        new ForegroundColorSpan(color),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
            }
            // The newline goes between paragraphs, not after the last one.
            if (pIndex < paragraphs.size() - 1) {
                ssb.append("\n");
            }
        }
        return ssb;
    }

    private void loadHeadImage(String path, int defId, int index) {
        // Fills one slot of drawableCache; when the load is cleared the placeholder (possibly
        // null) takes the slot, so the slot still counts toward the four that updateTopBgImages
        // needs.
        ImageLoader.loadDrawable(path, defId, new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                drawableCache.put(index, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                drawableCache.put(index, placeholder);
            }
        });
    }

    /**
     * 更新向上导航按钮的显示状态
     */
    private void toggleUpButton(boolean shouldShow) {
        // Button moves by translationOffset (11dp) vertically; the login tip row width animates
        // between screenWidth - 24dp and 49dp less. On 1080px at 3x density that is 1008 to 861
        // when showing and back when hiding.
        if (!isAdded()) {
            return;
        }
        int rightMargin = UiHelper.dp2px(getActivity(), 24);
        int offset = screenWidth - rightMargin;
        int circleButtonSize = UiHelper.dp2px(getActivity(), 49);
        if (!shouldShow) {
            ViewCompat.animate(upButton)
                    .translationY(translationOffset)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .start();
            // Visibility switches at once, so the translation runs on an already hidden view.
            upButton.setVisibility(View.GONE);

            // Width is restored only if a show shrank it, which keeps repeated hide events from
            // widening it past its size.
            if (isUpButtonShown) {
                animateSearchWidth(offset - circleButtonSize, offset);
                isUpButtonShown = false;
            }
        } else {
            ViewCompat.animate(upButton)
                    .translationY(-translationOffset)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .start();
            upButton.setVisibility(View.VISIBLE);

            animateSearchWidth(offset, offset - circleButtonSize);
            isUpButtonShown = true;
        }
    }

    private void initCouponHelper() {
        // Created on first use when the home popup closes; trackResumeStatistics shows it and
        // onDestroyView releases it.
        if (couponHelper == null) {
            couponHelper = new StoreCouponPopupHelper(context);
            couponHelper.setPageType(GiftsInStorePageType.HOME);
        }
    }

    private void crossFadeTopBg(Drawable drawable) {
        // Starts from the end image of the previous transition when there is one, so rapid tab
        // switches fade from the last loaded background rather than the first.
        Drawable currentDrawable;
        if (this.bgTransition == null) {
            currentDrawable = this.topBgImage.getDrawable();
        } else {
            currentDrawable = this.bgTransition.getDrawable(1);
        }
        this.bgTransition = new TransitionDrawable(new Drawable[]{currentDrawable, drawable});
        this.topBgImage.setImageDrawable(this.bgTransition);
        // 500ms cross-fade from the previous drawable to the new one.
        this.bgTransition.startTransition(500);
    }

    private void initPopupHelper() {
        // Created once; its state callback and upgrade check are bound here, so later calls from
        // onLocationResult and applyLocationState do nothing.
        if (popupHelper == null) {
            popupHelper = new HomePopupHelper(context);
            this.popupHelper.init(this::onPopupStateChanged, this::checkUpgrade);
        }
    }

    private void loadDataIfReady() {

        // Each request is sent at most once per login; event 110046 clears both flags. Whitelisted
        // users get the member relegation request, and an empty result for that (type 9) falls
        // back to loadNewComer.
        if (isNewHomeStyle && AccountUtils.isWhiteListed() && AccountUtils.isLogin(context) && !hasRequestedData) {
            hasRequestedData = true;
            presenter.loadMemberRelegation();
        }

        if (isNewHomeStyle && AccountUtils.isLogin(context) && !AccountUtils.isWhiteListed() && !hasRequestedRefresh) {
            hasRequestedRefresh = true;
            presenter.loadNewComer();
        }

    }

    private void updateScrollColors() {
        // The second floor background tracks the current page color so the pull reveals the same
        // color.
        if (isBackgroundColorDifferent(secondFloor, topBarColor)) {
            secondFloor.setBackgroundColor(topBarColor);
        }
        // Runs only while the refresh header is at rest and the background image is laid out;
        // maxScrollDistance is computed once from that height.
        if (lastScrollY == 0 && topBgImage.getHeight() > 0) {
            if (maxScrollDistance == 0) {
                maxScrollDistance = topBgImage.getHeight() - areaBarHeight - searchBarHeight - statusBarHeight;
            }
            // Page scroll plus header offset, capped; with a 1656px image, 127 and 92 bars and a
            // 72px status bar the cap is 1365, so 200 + 100 gives 300.
            int scrollValue = Math.min(scrollDistance + scrollOffset, maxScrollDistance);

            // Any scroll past collapsedHeight (0) paints the status bar, area row and app bar with
            // the page color; at rest they go transparent.
            int detailScrollColor = scrollValue > collapsedHeight ? topBarColor : Color.TRANSPARENT;
            if (isBackgroundColorDifferent(fakeStatusBar, detailScrollColor)) {
                fakeStatusBar.setBackgroundColor(detailScrollColor);
                areaLayout.setBackgroundColor(detailScrollColor);
                appBarLayout.setBackgroundColor(detailScrollColor);
            }
            // Background and banner move up with the scroll so they stay aligned with the content.
            topBgImage.setTranslationY(-scrollValue);
            topBannerLayout.setTranslationY(-scrollValue);
        }
    }

    private int findTabIndex(String tabId) {
        // Unknown, empty or unmatched keys all select the first tab.
        if (labels == null) {
            return 0;
        }
        int tabIndex = 0;

        for (int i = 0; i < labels.size(); i++) {
            if (!StringUtils.isEmpty(tabId) && tabId.equals(labels.get(i).getTabKey())) {
                tabIndex = i;
                break;
            }
        }
        return tabIndex;
    }

    /**
     * backToTop is true when the change comes from the up button. It resets the header to fully
     * expanded through both the offset handler and the AppBarLayout behavior.
     */
    private void onTabChanged(int tabIndex, boolean backToTop) {
        // The header offset is reset before the behavior offset so the search row and tabs are
        // repositioned for a fully expanded header.
        if (backToTop) {
            onHeaderOffsetChanged(0);
        }

        CoordinatorLayout.Behavior appbarBehavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // The AppBarLayout behavior is cached the first time it is found.
        if (this.appBarBehavior == null && appbarBehavior instanceof AppBarLayout.Behavior) {
            this.appBarBehavior = (AppBarLayout.Behavior) appbarBehavior;
        }

        if (this.appBarBehavior != null && backToTop) {
            this.appBarBehavior.setTopAndBottomOffset(0);
        }

        currentTabIndex = tabIndex;
        // Refresh is allowed on the first tab or a tab with a banner floor, and only when the page
        // is at the top or the change is a back-to-top.
        boolean tabHasBanner = currentTabIndex < subFragments.size() ? ((HomeSubFragment) subFragments.get(currentTabIndex)).hasBannerFloor() : false;
        boolean enableRefresh = (tabIndex == 0 || tabHasBanner) && (backToTop || scrollDistance <= 0);
        setRefreshEnabled(enableRefresh);

        updateUpButton(currentTabIndex);
        updateBackground(tabIndex);
        updateTopBgImages(tabIndex == 0);
    }

    private void requestHomeData() {
        // Startup data is requested only in classic style and while attached to a context.
        if (getContext() == null || !AppStyleUtils.isClassicStyle()) {
            return;
        }

        presenter.loadStartupData();
    }

    private void checkPermissionsAndLoad() {
        // Login-only data is requested after the home popup closes.
        if (AccountUtils.isLogin(context)) {
            presenter.loadLoginData();
        }
    }

    /**
     * 应用首页附加信息
     */
    private void applyFloorExtra(HomeFloorExtraBean extra) {
        // hasTopBanner becomes true if the response, the current page's banner image or its float
        // products say so; styles and the banner are redrawn only when that value changes.
        if (extra == null) {
            return;
        }
        boolean hasBannerFloor = false;
        boolean hasFloatProduct = false;
        if (currentTabIndex < subFragments.size()) {
            final HomeSubFragment subFragment = ((HomeSubFragment) subFragments.get(currentTabIndex));
            hasBannerFloor = subFragment.isBannerImageSet();
            hasFloatProduct = subFragment.hasFloatProducts();
        }

        if (hasTopBanner != (extra.getHasBanner() || hasBannerFloor || hasFloatProduct)) {
            hasTopBanner = extra.getHasBanner() || hasBannerFloor || hasFloatProduct;
            updateTopStyle(true);
            refreshHeaderBanner();
        }
        if (!topRightInfo.equals(extra.getTopRight())) {
            topRightInfo = extra.getTopRight();
        }
    }

    /**
     * 更新顶部样式
     */
    private void updateTopStyle(boolean clearTabBv) {
        // Passing true also refreshes the status bar icon color, which depends on the tab color
        // for the current banner state.
        if (clearTabBv) {
            updateStatusBar();
        }
        String icon = appTheme.getIcLocation().get(hasTopBanner);
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadImage(icon, locationIcon);
        }
        //更新文字颜色和搜索框边框
        int tabColor = appTheme.getColorTab().get(true);
        int borderColor = appTheme.getColorSearchBorder().get(true);
        // The non-classic style always uses the banner variant; classic follows hasTopBanner.
        if (AppStyleUtils.isClassicStyle()) {
            tabColor = appTheme.getColorTab().get(hasTopBanner);
            borderColor = appTheme.getColorSearchBorder().get(hasTopBanner);
        }
        areaText.setTextColor(tabColor);
        shopDistanceText.setTextColor(tabColor);
        // Assumes the search bar background is a GradientDrawable so only its stroke color
        // changes.
        GradientDrawable drawable = (GradientDrawable) searchBarLayout.getBackground();
        drawable.setStroke(UiHelper.dp2px(context, 1), borderColor);
        searchBarLayout.setBackground(drawable);
        // Index 2 of the compound drawables is the right-hand one, the arrow after the city name,
        // tinted with the tab color.
        Drawable areaDrawable = areaText.getCompoundDrawables()[2];
        areaDrawable.setColorFilter(tabColor, PorterDuff.Mode.SRC_ATOP);
        // Every tab is restyled because color and indicator icon depend on the banner state, not
        // only on selection.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            updateTabView(tabLayout.getSelectedTabPosition() == i, tabLayout.getTabAt(i).getCustomView());
        }
    }

    private void onHeaderOffsetChanged(int offset) {
        // offset is the AppBarLayout vertical offset, 0 or negative. With bars 127 and 92,
        // bottomLinePointOver is 109; at offset -46 percent is 0.5, the search row moves up 54px
        // and shrinks by half of maxZoomDistance, and the area button reaches alpha 0.5.
        int searchHeight = this.searchBarHeight;
        int bottomLinePointOver = (areaBarHeight + searchHeight) / 2;
        int bottomLinePointShow = collapsedHeight + bottomLinePointOver;
        // The search row shrinks more when the activity image is showing, to leave room for it.
        int maxZoomDistance = UiHelper.dp2px(context, activityImage.getVisibility() == View.VISIBLE ? 76 : 36);
        int currentOffset = 0 - offset;
        scrollOffset = currentOffset;
        if (totalScrollRange == 0) {
            totalScrollRange = appBarLayout.getTotalScrollRange();
        }

        float scrollPercent = Math.min(1.0f, (0f - offset) / totalScrollRange);
        float percent = Math.min(1.0f, (0f - offset) / searchHeight);
        int targetMarginTop = Math.max(0 - bottomLinePointOver, (int) (0 - percent * bottomLinePointOver));
        float zoomPercent = Math.min(1.0f, percent);
        int targetWidth = (int) (screenWidth - zoomPercent * maxZoomDistance);
        float alpha = Math.min(1.0f, 1.0f - percent);
        if (areaButton.getAlpha() != alpha) {
            areaButton.setAlpha(alpha);
            areaButton.setClickable(areaButton.getAlpha() == 1f);
        }
        // The compact area label inside the search row appears once the area button alpha drops
        // below 0.5.
        searchAreaLayout.setVisibility(alpha < 0.5 ? View.VISIBLE : View.GONE);
        // Stays at 1 until the header has scrolled past bottomLinePointOver (109px in the example)
        // and is 0 when fully collapsed; horizontal swiping between tabs is allowed only while it
        // is 1.
        float searchBgAlpha = 1.0f - Math.min(1.0f, ((0f - offset) - bottomLinePointOver) / bottomLinePointOver);
        searchBgAlpha = scrollPercent != 1.0f ? Math.min(1.0f, searchBgAlpha) : 0;
        viewPager.setUserInputEnabled(searchBgAlpha == 1.0f);

        int pre = headerScrollOffset;
        headerScrollOffset = currentOffset;
        // Sub pages are told to recheck their refresh state only when the offset actually changed,
        // which avoids work on repeated identical callbacks.
        if (pre != currentOffset) {
            if (subFragments != null) {
                for (Fragment fragment : subFragments) {
                    HomeSubFragment sub = (HomeSubFragment) fragment;
                    sub.updateRefreshEnabled();
                }
                updateScrollColors();
            }
        }
        //搜索区域缩放
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();

        // Layout is requested only when the width changes; the vertical move is a translation, not
        // a margin.
        if (targetWidth != param.width || param.topMargin != targetMarginTop) {
            param.width = targetWidth;
            searchLayout.setLayoutParams(param);
        }

        searchLayout.setTranslationY(targetMarginTop);

        //移动tablayout
        updateTabLayoutOffset(bottomLinePointShow, offset);
    }

    private boolean isBackgroundColorDifferent(View view, int color) {
        // A background that is not a plain color counts as different, so the first call installs a
        // ColorDrawable.
        return !(view.getBackground() instanceof ColorDrawable) || ((ColorDrawable) view.getBackground()).getColor() != color;
    }

    private void updateTabLayoutOffset(int threshold, int offset) {
        if (tabLayout.getVisibility() == View.GONE) {
            return;
        }
        // Clamped at -threshold so the tabs stop once they reach the collapsed row.
        offset = Math.max(-threshold, offset);

        if (offset <= 0) {
            float alpha = 1f;
            if (-offset >= searchBarHeight) {
                // Past searchBarHeight the tabs fade out over collapsedHeight; with collapsedHeight
                // 0 (as updateLayoutSizes sets it) they are hidden at once.
                alpha = collapsedHeight == 0 ? 0f : Math.min(1f, 1 - (float) Math.abs(searchBarHeight + offset) / collapsedHeight);
            }
            tabLayout.setTranslationY(offset);
            tabLayout.setAlpha(alpha);
            // Fully faded tabs become INVISIBLE so they stop taking touches but keep their space.
            tabLayout.setVisibility(alpha == 0f ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void onSearchWidthAnimated(ValueAnimator animator) {
        // 获取动画过程中的当前宽度值
        int animatedValue = (int) animator.getAnimatedValue();
        // Sizes the login tip row, which shares the row with the up button.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) loginTipLayout.getLayoutParams();
        layoutParams.width = animatedValue;
        loginTipLayout.setLayoutParams(layoutParams);
        loginTipLayout.requestLayout();
    }

    private void trackResumeStatistics() {
        // A StatisticNotResume argument suppresses one page-resume event; it is removed afterwards
        // so later resumes are counted.
        if (getArguments() == null || !getArguments().getBoolean("StatisticNotResume")) {
            StatisticsAgent.INSTANCE.onPageResume(this);
        }
        if (getArguments() != null) {
            getArguments().remove("StatisticNotResume");
        }
        if (getArguments() != null) {
            getArguments().remove("StatisticNotResume");
        }
        Statistics.getInstance().recordOrderProcess(getClass(), new HashMap<>());
        if (!AppStyleUtils.isClassicStyle()) {
            scanLayout.setVisibility(View.GONE);
        } else {
            scanLayout.setVisibility(View.VISIBLE);
        }
        // The coupon popup waits until the home popup is closed.
        if (couponHelper != null && !popupHelper.isShowing()) {
            couponHelper.show();
        }
    }

    /**
     * 处理权限请求结果
     *
     * @param granted 是否已授予权限
     */
    private void onLocationResult(boolean granted) {
        // A grant starts locateCity; a refusal is stored so checkLocation skips the prompt next
        // time, and the user is sent to pick a city if none is set.
        if (granted) {
            locateCity();
        } else {
            AppStyleUtils.locating.setValue(false);
            PrefsUtils.putBoolean("home_location_reject", true);

            //前往城市选择页
            openCitySwitch(true);
        }
        // The home popup helper is set up on either branch, after the location decision.
        initPopupHelper();
    }

    private void onLocationDialogClick(DialogInterface dialog, int which) {
        // which is 0 for the retry button; the other button records the rejection and continues
        // without location.
        if (which == 0) {//重新获取
            requestLocationPermission();
        } else {
            PrefsUtils.putBoolean("home_location_reject", true);
            openCitySwitch(false);
            applyLocationState();
            AppStyleUtils.locating.setValue(false);
        }
        // Released on both branches so checkLocation can show the dialog again later.
        AppUiUtils.setLocationDialogShowing(false);
    }

    private void applyLocationState() {
        // Reuses the stored nearest store only if it belongs to the current city; otherwise asks
        // the presenter for the city with zero coordinates, matching the zeroed lat and lng that
        // callers write.
        LogUtils.debug("testArea:" + BaseInfo.getInstance(context).getInfo().getCityId() + "\n" + BaseInfo.getInstance(context).getInfo().getLocationStoreCityId());
        String locationCityName = BaseInfo.getInstance(context).getInfo().getLocationStoreCityName();
        int currentCityId = BaseInfo.getInstance(context).getInfo().getCityId();
        int storeCityId = BaseInfo.getInstance(context).getInfo().getLocationStoreCityId();
        if (!StringUtils.isEmpty(locationCityName) && currentCityId == storeCityId) {
            storeInfo = new LocationCity.StoreInfo();
            storeInfo.setName(BaseInfo.getInstance(context).getInfo().getLocationStoreName());
            storeInfo.setCityName(locationCityName);
            updateLocationText();
        } else {
            presenter.requestLocationCity("0", "0");
        }
        // Ensures the home popup helper exists even when no permission dialog was involved.
        initPopupHelper();
    }

    private Unit onAuditLogin(Boolean isAudit) {
        // Audit mode passes true to checkLocation, which skips the prompt when permission is
        // missing.
        PrefsUtils.putBoolean("KEY_IS_AUDIT_MODE", isAudit);
        if (isAudit) {
            checkLocation(true);
        } else {
            checkLocation(false);
        }
        return null;
    }

    private void bindTabView(TabLayout.Tab tab, int position) {
        // Called by TabLayoutMediator for each position; labels must hold an entry for each
        // position, and only the initially selected tab shows its indicator here, the rest is done
        // by updateTabView.
        LayoutHomeTabBinding binding = LayoutHomeTabBinding.inflate(getLayoutInflater(), tab.view, false);
        binding.labelNameTv.setText(labels.get(position).getTitle());
        if (position == tabLayout.getSelectedTabPosition()) {
            binding.labelInIv.setVisibility(View.VISIBLE);
        }
        tab.setCustomView(binding.getRoot());
    }

    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout listener that forwards the offset.
        onHeaderOffsetChanged(verticalOffset);
    }

    private void updateBackground(int index) {
        // The four indices declared on HomeLabelBean get the es_gr3 background; every other index
        // gets es_w.
        if (index == HomeLabelBean.qianggouIndex || index == HomeLabelBean.pintuanIndex || index == HomeLabelBean.bargainIndex || index == HomeLabelBean.homeIndex) {
            rootView.findViewById(R.id.rl_home_bg).setBackgroundResource(R.color.es_gr3);
        } else
            rootView.findViewById(R.id.rl_home_bg).setBackgroundResource(R.color.es_w);
    }

    private void updateHeadImages(AppThemeBean.HeadImageBean mRecommendHead, AppThemeBean.HeadImageBean mHomeHead) {
        // The cache is emptied first, so updateTopBgImages does nothing until all four new images
        // have loaded.
        drawableCache.clear();

        // Missing up or down image for the recommend head shows the bundled defaults and fills no
        // cache slots.
        if (mRecommendHead == null || StringUtils.isEmpty(mRecommendHead.getUp()) || StringUtils.isEmpty(mRecommendHead.getDown())) {
            topDefaultImage.setImageResource(R.mipmap.bg_default_home_status_bar);
            oldBannerImage.setImageResource(R.mipmap.bg_default_home);
        } else {
            // 首页推荐头部背景
            ImageLoader.loadImageWithDefault(mRecommendHead.getUp(), topDefaultImage, R.mipmap.bg_default_home_status_bar);
            loadHeadImage(mRecommendHead.getUp(), R.mipmap.bg_default_home_status_bar, 0);
            ImageLoader.loadImageWithDefault(mRecommendHead.getDown(), oldBannerImage, R.mipmap.bg_default_home);
            loadHeadImage(mRecommendHead.getDown(), R.mipmap.bg_default_home, 1);
        }
        // The home head pair is only cached (slots 2 and 3), not shown, until a non-first tab is
        // selected.
        if (mHomeHead != null && !StringUtils.isEmpty(mHomeHead.getUp()) && !StringUtils.isEmpty(mHomeHead.getDown())) {
            loadHeadImage(mHomeHead.getUp(), R.mipmap.bg_default_home_status_bar, 2);
            loadHeadImage(mHomeHead.getDown(), R.mipmap.bg_default_home, 3);
        }
    }

    private void updateLocationText() {
        if (getContext() == null) {
            return;
        }
        String storeName = "";
        String distance = "";
        if (storeInfo != null) {
            // A store name is shown after the city with a leading space; the distance label is
            // hidden when there is no distance.
            storeName = (!StringUtils.isEmpty(storeInfo.getName()) ? " " + storeInfo.getName() : "");
            distance = storeInfo.getDistance();
        }

        if (StringUtils.isEmpty(distance)) {
            shopDistanceText.setVisibility(View.GONE);
        } else {
            shopDistanceText.setVisibility(View.VISIBLE);
            shopDistanceText.setText(distance);
        }
        BaseData infoData = BaseInfo.getInstance(getContext()).getInfo();
        if (infoData == null) {
            return;
        }
        // Falls back to the default city name; with neither, the area text is left unchanged.
        String cityName = !StringUtils.isEmpty(infoData.getCityName()) ? infoData.getCityName() : infoData.getDefaultCityName();

        if (!StringUtils.isEmpty(cityName)) {
            setAreaText(cityName, storeName);
        }
    }

    private Unit onPopupStateChanged(Boolean isShowing) {
        // While the home popup shows, the city dialog is closed and sub page ads are suppressed;
        // when it closes, the deferred startup steps run in order: dark mode tip, login data,
        // coupon helper, one-shot requests, upgrade check.
        if (isShowing) {
            if (cityDialogHelper.isShowing()) {
                cityDialogHelper.dismiss();
            }
            for (Fragment subFragment : subFragments) {
                HomeSubFragment fragment = (HomeSubFragment) subFragment;
                fragment.setAdvShow(false);
            }
        } else {
            showDarkModeTip();
            checkPermissionsAndLoad();
            initCouponHelper();
            loadDataIfReady();
            UpgradeChecker.check(context, true, UpgradeChecker.Companion.getCheckType(), null);
        }

        return null;
    }

    private void setDefaultCityData() {
        // Seeds a complete default city (ids, names, coordinates, shop flag) so first launch has a
        // city before location resolves; the cookie, classic style only, uses the same
        // province-city-county-shop format as applyCityToPrefs.
        BaseInfo.getInstance(context).update("cityid", "530102");
        BaseInfo.getInstance(context).update("cityname", "昆明市区");
        BaseInfo.getInstance(context).update("lng", "102.67500180639774");
        BaseInfo.getInstance(context).update("lat", "25.067386451277056");
        BaseInfo.getInstance(context).update("pname", "云南省");
        BaseInfo.getInstance(context).update("zname", "昆明市");
        BaseInfo.getInstance(context).update("dname", "昆明市区");
        BaseInfo.getInstance(context).update("pid", "53");
        BaseInfo.getInstance(context).update("zid", "5301");
        BaseInfo.getInstance(context).update("did", "530102");
        BaseInfo.getInstance(context).update("hasShop", "true");
        try {
            if (AppStyleUtils.isClassicStyle()) {
                CookieTools.setCookie(context, ".mall.example", "city=" + URLEncoder.encode("53_云南省-5301_昆明市-530102_昆明市区-s_1", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查版本更新
     */
    private Unit checkUpgrade() {
        // Bound into HomePopupHelper; returns null for the Kotlin Unit callback.
        UpgradeChecker.check(context, true, UpgradeChecker.Companion.getCheckType(), null);
        return null;
    }


    private void updateDropDown(DropDownFloatBean data) {
        // Default drag ratio: header height 1.5333 of width minus the chrome, in 40dp units; 1656
        // - (72 + 127 + 92) = 1365 over 120 gives 11.375 at 3x density.
        float refreshViewHeightDp = UiHelper.dp2px(context, 40);
        int refreshViewHeightPx = statusBarHeight + areaBarHeight + searchBarHeight + collapsedHeight;
        float percent = (screenWidth * 1.5333f - refreshViewHeightPx) / refreshViewHeightDp;
        // Without both a link and an image the second level is disabled but the ratio is still
        // updated.
        if (data == null || StringUtils.isEmpty(data.getLink()) || StringUtils.isEmpty(data.getImage())) {
            setRefreshState(false, percent);
            return;
        }
        ImageLoader.loadImageWithDefault(data.getImage(), secondFloorImage, R.mipmap.default_log);

        if (!StringUtils.isEmpty(data.getSize())) {
            // Size is "width,height"; "750,1334" on a 1080px screen gives an image height of (int)
            // 1920.96 = 1920.
            String[] size = data.getSize().split(",");
            if (size.length >= 2) {
                try {
                    float width = Integer.parseInt(size[0]);
                    float height = Integer.parseInt(size[1]);

                    ViewGroup.LayoutParams rlHeaderParams = secondFloorImage.getLayoutParams();
                    // 二楼图片按屏幕宽度等比缩放
                    rlHeaderParams.width = screenWidth;
                    rlHeaderParams.height = (int) (screenWidth * height / width);
                    secondFloorImage.setLayoutParams(rlHeaderParams);

                    // Drag is limited by whichever is shorter, the refresh layout or the scaled
                    // image, minus the chrome; a malformed size is logged and keeps the default
                    // ratio.
                    percent = Math.min(refreshLayout.getLayout().getHeight() - refreshViewHeightPx, rlHeaderParams.height - refreshViewHeightPx) / refreshViewHeightDp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The link is kept on the view for onTopBarClick to open.
        secondFloor.setTag(data.getLink());
        setRefreshState(true, percent);
    }

    private boolean onTopBarClick(RefreshLayout layout) {
        // Opens the link stored by updateDropDown; an empty tag opens nothing.
        String link = (String) secondFloor.getTag();
        if (!StringUtils.isEmpty(link)) {
            new Router.RouterBuilder().url(link).context(context).go();
        }
        return false;
    }

    private void onFloatClick(View view) {
        // The product is attached to the image under the iv_cover tag by event 110031.
        int coverId = R.id.iv_cover;
        if (view.getTag(coverId) != null) {
            CommonProductBean data = (CommonProductBean) view.getTag(coverId);
            if (getContext() != null && !StringUtils.isEmpty(data.getLink())) {
                new Router.RouterBuilder().url(data.getLink()).context(getContext()).go();
            }
        }
    }

    private void showMemberDialog(MemberRelegationData data) {
        // Any failure while building or showing the dialog is logged and the dialog is skipped.
        try {
            memberDialog = new MemberRelegationDialog(context, data);
            memberDialog.setOnDismiss(HomeFragment::noOp);
            memberDialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void onScanPermission(boolean granted) {
        // The camera permission is checked again, so a grant result without the actual permission
        // still shows the denied message.
        if (granted && UiHelper.hasPermissions(getContext(), new String[]{Manifest.permission.CAMERA})) {
            new Router.RouterBuilder().url("ZXingScan").context(context).go();
        } else {
            UiHelper.showMessage(getContext(), R.string.home_camera_denied);
        }
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    private void startShakeListener(String title, String link) {
        // The helper is reused; stopping it before the new listener and start keeps one active
        // registration.
        SensorManagerHelper helper = sensorHelper;
        if (helper == null) {
            sensorHelper = new SensorManagerHelper(getContext(), getActivity());
        } else {
            helper.stop();
        }
        sensorHelper.setOnShakeListener(() -> showShakePopup(link, title));
        sensorHelper.start();
    }

    public MyLinearLayout getTopBannerLayout() {
        return topBannerLayout;
    }

    @Override
    public void onLocationLoaded(Object data) {
        // Stores the returned store info even if the area is missing.
        LocationCity cityData = (LocationCity) data;
        if (cityData == null) {
            return;
        }
        storeInfo = cityData.getStoreSimInfo();
        if (cityData.getArea() == null) {
            return;
        }
        LocationCity.AreaBean rootArea = cityData.getArea();

        int currentLocationCityId = rootArea.getCountyId();

        int lastIndicatorCityId = BaseInfo.getInstance(context).getInfo().getLastlocationCityId();

        int currentCityID = BaseInfo.getInstance(context).getInfo().getCityId();

        // The located county id is cached in prefs under current_location_cityId.
        if (PrefsUtils.getInt("current_location_cityId", 0) != currentLocationCityId) {
            PrefsUtils.putInt("current_location_cityId", currentLocationCityId);
        }

        LogUtils.debug("location city:" + rootArea.getCityName());
        // With no current city, the located one is adopted as is (isAllow true), the text updated
        // and the city popup marked shown, so the switch dialog is not offered on first location.
        if (currentCityID == 0) {
            BaseInfo.getInstance(context).update("lastloctionCityId", rootArea.getCountyId() + "");
            applyCityToPrefs(cityData, true);
            updateLocationText();
            CityPopupManager.INSTANCE.markShown();
            return;
        }
        if (lastIndicatorCityId == (currentLocationCityId)) {
            BaseInfo.getInstance(context).update("lastloctionCityId", rootArea.getCountyId() + "");
        }
        // The switch offer needs a different city, CityPopupManager permission and the response's
        // popUp flag.
        if (currentCityID != currentLocationCityId && isCityPopupAllowed() && cityData.getPopUp()) {
            updateCityByLocation(cityData, currentCityID);
        }
        BaseData infoData = BaseInfo.getInstance(context).getInfo();
        // Only the shop flag is refreshed when the user is in the located city.
        if (infoData.getCityId() == currentLocationCityId && infoData.isHasShop() != rootArea.isHasShop()) {
            BaseInfo.getInstance(context).update("hasShop", "" + rootArea.isHasShop());
        }
        updateLocationText();
    }

    private static void noOp() {

    }

    public void applyCityToPrefs(LocationCity cityData, Boolean isAllow) {
        // Writes the target area into BaseInfo and a city cookie, then reloads the page via
        // refreshCityId when the county name is present; any exception (such as a missing area
        // when isAllow is true) is logged and leaves earlier writes in place.
        try {
            LocationCity.AreaBean defaultAreaBean = cityData.getDefaultArea();
            LocationCity.AreaBean areaBean = cityData.getArea();
            if (areaBean != null) {
                BaseInfo.getInstance(context).update("lat", areaBean.getLat());
                BaseInfo.getInstance(context).update("lng", areaBean.getLng());
            }
            // The default area is used only when allowed, no popup is requested and the located
            // area has no coordinates.
            boolean useDefaultArea = isAllow && !cityData.getPopUp() && TextUtils.isEmpty(cityData.getArea().getLat()) && TextUtils.isEmpty(cityData.getArea().getLng());
            LocationCity.AreaBean targetArea = useDefaultArea ? (defaultAreaBean) : areaBean;
            //默认城市
            if (defaultAreaBean != null && defaultAreaBean.getCountyId() > 0) {
                BaseInfo.getInstance(context).update("defaultCityid", defaultAreaBean.getCountyId() + "");
                BaseInfo.getInstance(context).update("defaultCityname", defaultAreaBean.getCountyName());
            }
            if (targetArea != null && targetArea.getCountyId() > 0) {
                BaseInfo.getInstance(context).update("cityid", targetArea.getCountyId() + "");
                BaseInfo.getInstance(context).update("cityname", targetArea.getCountyName());
                // 省ID
                BaseInfo.getInstance(context).update("pid", targetArea.getProvinceId() + "");
                // 省名字
                BaseInfo.getInstance(context).update("pname", targetArea.getProvinceName());
                // 市ID
                BaseInfo.getInstance(context).update("zid", targetArea.getCityId() + "");
                BaseInfo.getInstance(context).update("zname", targetArea.getCityName());
                // 区ID
                BaseInfo.getInstance(context).update("did", targetArea.getCountyId() + "");
                // 区名字
                BaseInfo.getInstance(context).update("dname", targetArea.getCountyName());
                //当前选定的cityId和cityName
                BaseInfo.getInstance(context).update("setcityid", targetArea.getCountyId() + "");
                BaseInfo.getInstance(context).update("setcityname", targetArea.getCountyName());
                // 是否有门店
                BaseInfo.getInstance(context).update("hasShop", targetArea.isHasShop() + "");

                // Cookie value format province_name-city_name-county_name-s_flag; ids 1, 11, 111
                // with names A, B, C and a shop give "1_A-11_B-111_C-s_1", URL-encoded as UTF-8.
                String mCityAdCode = targetArea.getProvinceId() + "_" + targetArea.getProvinceName()
                        + "-" + targetArea.getCityId() + "_" + targetArea.getCityName()
                        + "-" + targetArea.getCountyId() + "_" + targetArea.getCountyName()
                        + "-" + "s_" + (targetArea.isHasShop() ? 1 : 0);
                CookieTools.setCookie(context, ".mall.example", "city=" + URLEncoder.encode(mCityAdCode, "UTF-8"));
                if (!StringUtils.isEmpty(targetArea.getCountyName())) {
                    setAreaText(targetArea.getCountyName(), "");
                    refreshCityId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAreaText(String areaName, String storeName) {
        // The top row shows city plus store name, the compact row inside the search bar shows only
        // the city.
        areaText.setText(areaName + storeName);
        searchAreaText.setText(areaName);
    }

    @Override
    public void onClick(View v) {
        // Routes each registered view by id.
        int id = v.getId();
        if (id == R.id.vf_search) {
            StatisticsAgent.INSTANCE.onEvent("SearchFromHome", "", "首页搜索栏点击");
            new Router.RouterBuilder().url(RoutePaths.SEARCH).context(context).go();
        } else if (id == R.id.ll_home_scan) {
            StatisticsAgent.INSTANCE.onEvent("scanFromHome", "", "首页扫码按钮点击");
            new PermissionRequester(getActivity()).requestPermission(4097, this::onScanPermission);
        } else if (id == R.id.btn_up) {
            // The up button posts 110035 with false and the current tab id; this fragment's own
            // handler then resets the header without auto refresh.
            BusEvent event = new BusEvent();
            event.setAction(110035);
            event.setObject(false);
            event.setContent(labels.get(viewPager.getCurrentItem()).getId());
            BusProvider.getInstance().post(event);
        } else if (id == R.id.ll_area ||
                id == R.id.ll_search_area) {
            StatisticsAgent.INSTANCE.onEvent("homeNearbyStoreClick", "", "首页顶部附近门店点击");
            if (AppStyleUtils.isClassicStyle()) {
                new Router.RouterBuilder().url("City").context(context).go();
            } else {
                new Router.RouterBuilder().url("AllCity").context(context).go();
            }
        } else if (id == R.id.btn_home_login) {
            // Only triggers the login check; the result is ignored.
            BaseInfo.getInstance(context).checkLogin().subscribe(HomeFragment::noOpAudit);
        } else if (id == R.id.rl_home_showlogin) {
            // 登录提示区域点击不做处理
        } else if (id == R.id.iv_home_top_activity) {
            new Router.RouterBuilder().url(activityLink).context(this.context).go();
        } else if (id == R.id.btn_home_message) {
            StatisticsAgent.INSTANCE.onEvent("homeMsgClick", "", "首页顶部消息中心点击");
            BaseInfo.getInstance(context).checkLogin().subscribe(this::showMessageCenterIfNeeded);
        }
    }

    @Override
    public void initData() {
        // Seeds the default city before any request reads BaseInfo.
        if (BaseInfo.getInstance(context).getInfo().getCityId() == 0) {
            setDefaultCityData();
        }
    }

    @Override
    public void refreshCityId() {

        if (getContext() != null) {
            if (!StringUtils.isEmpty(String.valueOf(BaseInfo.getInstance(getContext()).getInfo().getCityId()))) {
                lastCityId = BaseInfo.getInstance(getContext()).getInfo().getCityId();
            } else {
                lastCityId = 530120;
            }
            // Reloads the home tabs and the user info for that city.
            presenter.loadHomeData(lastCityId, "", false, 1);
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Screen width is reread before sizes are recomputed, since every size derives from it.
        super.onConfigurationChanged(newConfig);
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        updateLayoutSizes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sizes are set before inflation because initViews calls updateLayoutSizes.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The root view is kept across onDestroyView, so views are bound and listeners registered
        // only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home2, container, false);
            initViews();
            initData();
            updateStatusBar();
        }
        isNewHomeStyle = !AppStyleUtils.isClassicStyle();
        // A new presenter is created on each view creation, after the views exist.
        presenter = new HomePresenter(getContext(), this);
        presenter.attach(getActivity());

        return rootView;
    }

    @Override
    public void initViews() {
        // Binds views and listeners; must run after screenWidth and statusBarHeight are set and
        // before updateLayoutSizes.
        translationOffset = UiHelper.dp2px(context, 11);
        fakeStatusBar = rootView.findViewById(R.id.fake_status_bar);
        headerBg = rootView.findViewById(R.id.homeHeaderBg);
        refreshLayout = rootView.findViewById(R.id.top_swipe_load_layout);
        secondFloor = rootView.findViewById(R.id.second_floor);
        secondFloorImage = rootView.findViewById(R.id.iv_home_second_floor);
        twoLevelHeader = rootView.findViewById(R.id.twoLevelHeader);
        classicHeader = rootView.findViewById(R.id.classics);
        appBarLayout = rootView.findViewById(R.id.toolbar_layout);
        shopDistanceText = rootView.findViewById(R.id.tv_shop_distance);
        topBgImage = rootView.findViewById(R.id.iv_top_bg);
        topBannerLayout = rootView.findViewById(R.id.banner_top_bg_ll);
        topBanner = rootView.findViewById(R.id.banner_top_bg);
        topBgHook = rootView.findViewById(R.id.view_top_bg_hook);
        topDefaultImage = rootView.findViewById(R.id.iv_bg_top_default);
        oldBannerImage = rootView.findViewById(R.id.iv_bg_old_banner);
        messageButton = rootView.findViewById(R.id.btn_home_message);
        messageIcon = rootView.findViewById(R.id.iv_home_top_msg);
        messageCountText = rootView.findViewById(R.id.tv_home_top_msg_count);
        topBar = rootView.findViewById(R.id.layout_home_top_bar);
        frameLayout = rootView.findViewById(R.id.frame_layout);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        scanLayout = rootView.findViewById(R.id.ll_home_scan);
        activityImage = rootView.findViewById(R.id.iv_home_top_activity);
        searchFlipper = rootView.findViewById(R.id.vf_search);
        upButton = rootView.findViewById(R.id.btn_up);
        areaLayout = rootView.findViewById(R.id.ll_home_area);
        areaButton = rootView.findViewById(R.id.ll_area);
        locationIcon = rootView.findViewById(R.id.iv_home_top_location);
        areaText = rootView.findViewById(R.id.tv_area);
        searchAreaLayout = rootView.findViewById(R.id.ll_search_area);
        searchAreaText = rootView.findViewById(R.id.tv_search_area);
        loginButton = rootView.findViewById(R.id.btn_home_login);
        loginTipLayout = rootView.findViewById(R.id.rl_home_showlogin);
        searchLayout = rootView.findViewById(R.id.llSearch);
        searchBarLayout = rootView.findViewById(R.id.cl_home_search);


        loginButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        searchAreaLayout.setOnClickListener(this);
        upButton.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        activityImage.setOnClickListener(this);
        searchFlipper.setOnClickListener(this);
        loginTipLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        // The floating ad image is created in code as a 62dp square at the bottom right, 65dp up
        // and 10dp in, which is the shown position showFloatAd returns to.
        floatAdImage = new ImageView(getContext());
        floatAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        floatSize = UiHelper.dp2px(getContext(), 62);
        floatParams = new FrameLayout.LayoutParams(floatSize, floatSize);
        floatParams.bottomMargin = UiHelper.dp2px(getContext(), 65);
        floatParams.rightMargin = UiHelper.dp2px(getContext(), 10);
        floatParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        floatAdImage.setLayoutParams(floatParams);
        frameLayout.addView(floatAdImage);

        if (!AppStyleUtils.isClassicStyle()) {
            locationIcon.setImageResource(R.mipmap.ic_home_location_red);
            topDefaultImage.setImageResource(R.mipmap.bg_home_top_pink);
            oldBannerImage.setVisibility(View.INVISIBLE);
            updateSearchHints(null);
        }
        AppUiUtils.setupViewPager(viewPager);
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and rebuilt.
        BusProvider.getInstance().register(this);

        updateLayoutSizes();

        this.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffset);

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onHeaderMoving(RefreshHeader headerDef, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Pull distance over which the top bar fades out; at 3x density an offset of 54
                // gives alpha 0.5.
                int gradientHeight = UiHelper.dp2px(context, 36);

                int refreshViewHeightPx = statusBarHeight + areaBarHeight + searchBarHeight + collapsedHeight;
                // Keeps the second floor bottom tracking the pull offset below the chrome, capped
                // by the layout height.
                int moveDistance = Math.min(offset - secondFloor.getHeight() + refreshViewHeightPx, refreshLayout.getLayout().getHeight() - secondFloor.getHeight() + refreshViewHeightPx);
                classicHeader.setTranslationY(moveDistance);
                secondFloor.setTranslationY(moveDistance);
                // The classic header fades in over the first 10dp of the pull.
                float alpha = Math.min((float) offset / (float) UiHelper.dp2px(context, 10), 1);
                classicHeader.setAlpha(alpha);

                alpha = Math.min((float) offset / (float) gradientHeight, 1);
                // With the second level enabled, the header controls and backgrounds fade out so
                // the second floor image is visible; the area button becomes clickable again only
                // at alpha 1.
                if (twoLevelEnabled) {
                    //二楼开启情况下，处理顶部背景图在二楼展示中的透明度
                    areaButton.setAlpha(1 - alpha);
                    searchLayout.setAlpha(1 - alpha);
                    scanLayout.setAlpha(1 - alpha);
                    oldBannerImage.setAlpha(1 - alpha);
                    topBgImage.setAlpha(1 - alpha);
                    areaButton.setClickable(areaButton.getAlpha() == 1f);
                }

                // Non-zero while pulled, which pauses updateScrollColors.
                lastScrollY = offset;
                topBar.setAlpha(1 - alpha);
                secondFloor.setAlpha(alpha);
                topBgImage.setTranslationY(offset);
                topBannerLayout.setTranslationY(offset);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                // After an ordinary refresh finishes, every alpha changed during the pull is
                // restored; with the second level on, the values are left to the header.
                if (!twoLevelEnabled && oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
                    if (topBar.getAlpha() != 1) {
                        topBar.setAlpha(1);
                        //重置按钮alpha
                        areaButton.setAlpha(1);
                        searchLayout.setAlpha(1);
                        scanLayout.setAlpha(1);
                        secondFloor.setAlpha(0);
                        oldBannerImage.setAlpha(1);
                        topBgImage.setAlpha(1);
                        topBannerLayout.setAlpha(1);
                        areaButton.setClickable(areaButton.getAlpha() == 1f);
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Asks the current sub page to reload; it answers with event 10069, which ends the
                // refresh.
                BusEvent ev = new BusEvent();
                ev.setAction(10068);
                BusProvider.getInstance().post(ev);
            }
        });
        // Pull moves the header half the finger distance.
        refreshLayout.setDragRate(0.5f);
        this.twoLevelHeader.setOnTwoLevelListener(this::onTopBarClick);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position, false);
                refreshHeaderBanner();
            }
        });
        // Keeps one page on each side alive.
        viewPager.setOffscreenPageLimit(1);

        // The adapter gets subFragments, which updateTabs refills in place before refreshData.
        tabAdapter = new HomeTabAdapter(this, subFragments);
        viewPager.setAdapter(tabAdapter);
        cityDialogHelper = new CitySwitchHelper(context);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(true, tab.getCustomView());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(false, tab.getCustomView());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void updateStatusBar() {
        // Dark status bar icons are used in the new style or when the tab color is not white.
        FullScreenUtils.setFullScreenDefault(getActivity(), fakeStatusBar, !AppStyleUtils.isClassicStyle() || (appTheme.getColorTab().get(hasTopBanner) != Color.WHITE));
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // The result is delivered to onLocationResult.
        PermissionRequester requester = new PermissionRequester(activity);
        requester.requestPermission(4099, this::onLocationResult);
    }

    @Override
    public void onSuccess(int type, boolean fromCache, Object data) {
        // Results arriving after the fragment has detached are dropped.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        BaseData cache = BaseInfo.getInstance(context).getInfo();
        LogUtils.debug("data===" + cache.getCityName() + "==" + cache.getCityId());
        switch (type) {
            case 0:
                HashMap<String, Object> body = (HashMap) data;
                List<HomeLabelBean> responseData = (List<HomeLabelBean>) body.get("labels");

                updateTabs(responseData);

                CommonProductBean searchAd = (CommonProductBean) body.get("searchAd");
                updateSecondFloor(searchAd);

                // Cached responses leave the drop-down second floor alone, so only fresh data can
                // enable it.
                if (!fromCache) {
                    DropDownFloatBean dropDownFloatBean = (DropDownFloatBean) body.get("dropDownFloat");
                    updateDropDown(dropDownFloatBean);
                }

                HomeFloorExtraBean extraBean = (HomeFloorExtraBean) body.get("extra");
                applyFloorExtra(extraBean);

                HomeTopFloatBean shakeAdFloat = (HomeTopFloatBean) body.get("shakeAdFloat");
                // The shake listener starts only when the float has both a title and a link.
                if (shakeAdFloat != null &&
                        !TextUtils.isEmpty(shakeAdFloat.getTitle()) && !TextUtils.isEmpty(shakeAdFloat.getLink())) {
                    startShakeListener(shakeAdFloat.getTitle(), shakeAdFloat.getLink());
                }
                break;
            case 4: {
                BaseUserInfoData userInfoData = (BaseUserInfoData) data;
                updateSearchHints(userInfoData);
                BusEvent ev = new BusEvent();
                ev.setAction(10030);
                // The cart count from user info is posted with action 10030.
                ev.setObject(userInfoData.getCartCount());
                BusProvider.getInstance().post(ev);
                break;
            }
            case 5:
                return;
            case 8: {
                applyAppTheme(data);
                break;
            }
            case 9:
                MemberRelegationData memberRelegationData = (MemberRelegationData) data;
                // An empty relegation result falls back to the new comer request.
                if (memberRelegationData == null || TextUtils.isEmpty(memberRelegationData.getContent())) {
                    presenter.loadNewComer();
                    return;
                }
                showMemberDialog(memberRelegationData);
                return;
            case 10:
                BaseUserInfoData.BirthdayDialog dialogWishMsg = (BaseUserInfoData.BirthdayDialog) data;
                if (dialogWishMsg != null) {
                    showBirthdayDialog(dialogWishMsg);
                }
                break;
            case 12:
                // A link result opens directly when not empty.
                String link = (String) data;
                if (!TextUtils.isEmpty(link)) {
                    new Router.RouterBuilder().url(link).context(context).go();
                }
                break;
        }
    }

    private static void noOpAudit(Boolean aBoolean) {

    }

    @Override
    public void onFloorsUpdated(List<HomeStyleBean> list) {

    }

    private void applyAppTheme(Object data) {
        // Themes are applied only while the fragment is visible.
        if (data instanceof AppThemeBean && isFragmentVisible()) {
            AppThemeBean themeBean = (AppThemeBean) data;
            AppThemeBean.ThemeBean theme = themeBean.getTheme();
            if (theme == null) {
                return;
            }
            // The file tab bar section is posted even when the image section is absent.
            if (theme.getFile() != null && theme.getFile().getTabBar() != null) {
                postFileTabBarTheme(theme.getFile().getTabBar());
            }
            if (theme.getImage() == null) {
                return;
            }
            postTabBarTheme(theme.getImage().getTabBar());
            updateHeadImages(theme.getImage().getMRecommendHead(), theme.getImage().getMHomeHead());
            // Head images and tab bar are applied before the comparison; only the top styling
            // depends on fillData reporting a change.
            boolean isChanged = appTheme.fillData(theme);
            if (!isChanged) {
                return;
            }
            updateTopStyle(false);
        }
    }

    private void hideFloatAd() {
        // Mirror of showFloatAd: only from the shown 10dp margin to half off screen while fading
        // to 0.2.
        if (getActivity() == null) {
            return;
        }
        int rightMargin = floatParams.rightMargin;
        if (rightMargin == UiHelper.dp2px(getContext(), 10)) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(rightMargin, -floatSize / 2);
            valueAnimator.addUpdateListener(floatMarginListener);
            valueAnimator.setDuration(300);
            valueAnimator.start();
            ObjectAnimator anim = ObjectAnimator.ofFloat(floatAdImage, "alpha", 1, 0.2f);
            anim.setDuration(300);
            anim.start();
        }
    }

    private boolean isCityPopupAllowed() {
        return CityPopupManager.INSTANCE.canShow();
    }

    private void refreshHeaderBanner() {
        // The top background has three modes: float products show a banner carousel, no banner
        // shows the default images, otherwise the page head or banner image cross-fades into
        // topBgImage.
        if (currentTabIndex >= subFragments.size()) {
            return;
        }
        HomeSubFragment currentSubFragment = (HomeSubFragment) subFragments.get(currentTabIndex);
        String mBackgroundColor = currentSubFragment.getCategoryBgColor();

        // The page color parses to transparent when missing or invalid.
        topBarColor = AccountUtils.parseColor(mBackgroundColor, Color.TRANSPARENT);

        if (!(hasTopBanner == currentSubFragment.hasBannerFloor())) {
            hasTopBanner = currentSubFragment.hasBannerFloor();
            updateTopStyle(true);
        }

        updateScrollColors();

        ConstraintLayout.LayoutParams topBannerParams = (ConstraintLayout.LayoutParams) topBannerLayout.getLayoutParams();
        if (currentSubFragment.hasFloatProducts()) {
            // Banner ratio is 375 wide by status bar dp plus 216; a 24dp status bar gives
            // "375:240".
            topBannerParams.dimensionRatio = "375" + ":" + (UiHelper.px2dp(context, statusBarHeight) + 216);
            topBannerLayout.setVisibility(View.VISIBLE);
            // The carousel adapter is created once with the first page's products; refreshBanner
            // notifies it later.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerImageAdapter(currentSubFragment.getFloatProducts());
                bannerAdapter.setOnBannerListener(this::onBannerClick);
                topBanner.setAdapter(bannerAdapter);
            }
            topBgImage.setVisibility(View.INVISIBLE);
            topDefaultImage.setVisibility(View.INVISIBLE);
            oldBannerImage.setVisibility(View.INVISIBLE);
            return;
        } else {
            topBannerLayout.setVisibility(View.INVISIBLE);
        }

        ConstraintLayout.LayoutParams bgHookParams = (ConstraintLayout.LayoutParams) topBgHook.getLayoutParams();
        if (!hasTopBanner) {
            topBgImage.setVisibility(View.INVISIBLE);
            topDefaultImage.setVisibility(View.VISIBLE);
            oldBannerImage.setVisibility((!AppStyleUtils.isClassicStyle() ? View.INVISIBLE : View.VISIBLE));
            return;
        }
        String mHeadImage = currentSubFragment.getHeadImagePath();
        topBgImage.setVisibility(View.VISIBLE);
        topDefaultImage.setVisibility(View.INVISIBLE);
        oldBannerImage.setVisibility(View.INVISIBLE);

        // Banner images use a 375:221 hook, head images a taller 375:301 hook.
        if (currentSubFragment.isBannerImageSet()) {
            updateTopStyle(true);
            bgHookParams.dimensionRatio = "375:221";
            topBgHook.setLayoutParams(bgHookParams);
            ImageLoader.displayImage(topBgImage, currentSubFragment.getBannerImage());
        } else {
            bgHookParams.dimensionRatio = "375:301";
            topBgHook.setLayoutParams(bgHookParams);
            // GIF head images load through Glide as GifDrawable and start playing only if the
            // fragment is visible when the load completes.
            if (!StringUtils.isEmpty(mHeadImage) && mHeadImage.endsWith(".gif")) {
                Glide.with(context)
                        .asGif()
                        .load(mHeadImage)
                        .into(new CustomTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                                crossFadeTopBg(resource);
                                if (isFragmentVisible()) {
                                    resource.start();
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } else {
                ImageLoader.loadTarget(
                        mHeadImage,
                        new CustomTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                crossFadeTopBg(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        }

                );
            }
        }
    }

    public void refreshBanner() {
        // Uses the existing carousel adapter when there is one; otherwise rebuilds the header.
        if (topBanner.getAdapter() != null) {
            topBanner.getAdapter().notifyDataSetChanged();
        } else {
            refreshHeaderBanner();
        }
    }

    @Override
    public void showNewComer(NewComperEntity entity) {
        // Shown only when the entity asks for a prompt; the dialog is reused until its close
        // callback clears it.
        if (entity.getPrompt()) {
            //新人弹窗
            if (this.newComerDialog == null) {
                newComerDialog = new NewComerDialog(requireActivity());
            }
            newComerDialog.show(entity, () -> clearNewComerDialog());
        }

    }

    public void setMessageCount(int count) {
        // Counts over 99 show "99+", so 150 becomes "99+"; zero, negatives or no login hide the
        // badge.
        if (count > 0 && AccountUtils.isLogin(context)) {
            if (count > 99) {
                messageCountText.setText("99+");
            } else {
                messageCountText.setText("" + count);
            }
            messageCountText.setVisibility(View.VISIBLE);
        } else {
            messageCountText.setVisibility(View.INVISIBLE);
        }
    }

    private void updateLoginButton() {
        // In classic style, a hidden fragment is skipped; in the new style the login tip is
        // updated even when hidden.
        if (!isFragmentVisible() && AppStyleUtils.isClassicStyle()) {
            return;
        }

        if (StringUtils.isEmpty(BaseInfo.getInstance(context).getInfo().getUserId())) {
            loginTipLayout.setVisibility(View.VISIBLE);
        } else {
            loginTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setUserVisible(boolean isVisible) {
        // The raw value is kept for pages created later, but current pages stay without ads while
        // the birthday dialog is still showing.
        advVisible = isVisible;
        if (isVisible && this.birthdayShowing) {
            PopupDialog dialog = birthdayDialog;
            if (dialog != null && !dialog.isDismissed()) {
                isVisible = false;
            }
        }
        for (Fragment subFragment : subFragments) {
            HomeSubFragment fragment = (HomeSubFragment) subFragment;
            fragment.setAdvShow(isVisible);
        }
    }

    @Override
    public void onTradeInLoaded(RecycleFloorBean.RankVOBean.TradeInBean data) {

    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void showMessage(String data) {

    }

    @Override
    public void showTip(String data) {

    }

    @Override
    public void onShowDialog(DialogBean dialogBean, String str) {

    }

    @Override
    public void onEmptyCallback() {

    }

    @Override
    public void onDestroyView() {
        // Pending HTTP requests for this context are cancelled with the view.
        super.onDestroyView();
        if (getContext() != null) {
            new HttpHelper().cancelAll(getContext());
        }
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
        // Detaching clears the mediator and the pages, so the next updateTabs rebuilds both for
        // the kept root view.
        if (tabMediator != null) {
            tabMediator.detach();
            tabMediator = null;
            subFragments.clear();
        }
        if (couponHelper != null) {
            couponHelper.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Posts the hidden state as text with action 110037; on showing again it posts 10057,
        // records statistics and retries the one-shot requests.
        super.onHiddenChanged(hidden);
        LogUtils.debug("testshow-->hidden---homefragment:" + hidden);
        isHiddenFlag = hidden;
        BusEvent ev = new BusEvent();
        ev.setAction(110037);
        ev.setContent(hidden + "");
        BusProvider.getInstance().post(ev);
        if (!hidden) {
            BusEvent ev1 = new BusEvent();
            ev1.setAction(10057);
            BusProvider.getInstance().post(ev1);
            trackResumeStatistics();
            loadDataIfReady();
        }
        // The city dialog is closed when the home screen is hidden.
        if (hidden && cityDialogHelper.isShowing()) {
            cityDialogHelper.dismiss();
        }
    }

    @Subscribe
    public void onPostEvent(BusEvent event) {
        // Dispatches bus events by action code; codes 110031 and 110032 carry the float ad product
        // and a full home payload, the latter going through the same steps as presenter type 0.
        if (event.getAction() == 110029) {
            showFloatAd();
        } else if (event.getAction() == 110030) {
            hideFloatAd();
        } else if (event.getAction() == 110031) {
            CommonProductBean bean = (CommonProductBean) event.getObject();
            ImageLoader.loadImage(bean.getImagePath(), floatAdImage);
            floatAdImage.setTag(R.id.iv_cover, bean);
            floatAdImage.setOnClickListener(floatClickListener);
        } else if (event.getAction() == 110032) {
            HashMap map = (HashMap) event.getObject();
            updateTabs((List) map.get("labels"));
            updateDropDown((DropDownFloatBean) map.get("dropDownFloat"));
            updateSecondFloor((CommonProductBean) map.get("searchAd"));
            applyFloorExtra((HomeFloorExtraBean) map.get("extra"));
        } else {
            int action = event.getAction();
            boolean show = false;
            if (action == 110034) {
                // A null object hides the button.
                toggleUpButton(event.getObject() != null ? ((Boolean) event.getObject()).booleanValue() : show);
            } else if (event.getAction() == 110036) {
                // The event index is 1-based; the pager is 0-based.
                viewPager.setCurrentItem(((Integer) event.getObject()).intValue() - 1);
            } else if (event.getAction() == 10062) {
                viewPager.setCurrentItem(findTabIndex((String) event.getObject()));
            } else if (event.getAction() == 110038) {
                viewPager.setCurrentItem(HomeLabelBean.toplineIndex);
            } else if (event.getAction() == 110046) {
                // Resets the one-shot requests and the birthday guard, shows the login tip and
                // reloads for the current city.
                hasRequestedData = false;
                hasRequestedRefresh = false;
                birthdayEnabled = true;
                loginTipLayout.setVisibility(View.VISIBLE);
                refreshCityId();
            } else if (event.getAction() == 110047) {
                loginTipLayout.setVisibility(View.INVISIBLE);
                refreshCityId();
            } else if (event.getAction() == 10058) {
                HomePresenter.pendingRefresh = true;
            } else if (event.getAction() == 10065) {
                Boolean enable = (Boolean) event.getObject();
                // Refresh stays off on a non-first tab without a banner or when the page disables
                // it; the event content carries the page scroll distance as text.
                if ((currentTabIndex != 0 && !hasTopBanner) || !enable) {
                    setRefreshEnabled(false);
                } else {
                    setRefreshEnabled(true);
                }
                scrollDistance = AccountUtils.toInt(event.getContent());
                updateScrollColors();
            } else if (event.getAction() == 110035) {
                // Back to top: resets the header, and auto-refreshes when the event object is
                // true.
                onTabChanged(currentTabIndex, true);
                if ((Boolean) event.getObject()) {
                    refreshLayout.autoRefresh(100, 500, 1.0f, false);
                }
            } else if (event.getAction() == 10069) {
                refreshLayout.finishRefresh((Boolean) event.getObject());
            } else if (event.getAction() == 10084) {
                applyAppTheme(event.getObject());
            } else if (event.getAction() == 10089) {
                // Switches to the new style once and reruns its login and location checks.
                if (!isNewHomeStyle) {
                    isNewHomeStyle = true;
                    refreshOnAuditChange();
                }
            } else if (event.getAction() == 10013) {
                CityPopupManager.INSTANCE.markShown();
            } else if (event.getAction() == 10099) {
                // A banner page change from the selected page moves the top carousel and recolors
                // the header, or redraws the banner floor background.
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                if (!isFragmentVisible() || selectedTabPosition < 0 || subFragments.size() <= selectedTabPosition) {
                    return;
                }
                HomeSubFragment fragment = (HomeSubFragment) subFragments.get(selectedTabPosition);
                if (fragment.hasFloatProducts() && isFragmentVisible()) {
                    topBanner.setCurrentItem(((Integer) event.getObject()).intValue());
                    topBarColor = AccountUtils.parseColor(fragment.getCategoryBgColor(), 0);
                    updateTopStyle(true);
                    updateScrollColors();
                    return;
                }
                if (fragment.hasBannerFloor() && isFragmentVisible()) {
                    refreshHeaderBanner();
                }
            } else if (event.getAction() == 10011) {
                // Recomputes sizes and zeroes lastTabRefreshTime so the next tab update passes the
                // one-minute gate and rebuilds.
                updateLayoutSizes();
                lastTabRefreshTime = 0L;
                refreshCityId();
            } else if (event.getAction() == 10101) {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                // Redraws the header when the selected page has a banner image set.
                if (isFragmentVisible() && selectedTabPosition >= 0 && subFragments.size() > selectedTabPosition
                        && ((HomeSubFragment) subFragments.get(selectedTabPosition)).isBannerImageSet() && isFragmentVisible()) {
                    refreshHeaderBanner();
                }
            }
        }
    }

    /**
     * Screen width in pixels from display metrics; every size in updateLayoutSizes derives from
     * it.
     */
    private int screenWidth;
    private boolean isNewHomeStyle = false;


    private void updateSecondFloor(CommonProductBean data) {
        // Only the first tab controls the top activity image; its link is cleared before each
        // update.
        if (currentTabIndex != 0) {
            return;
        }
        activityLink = "";
        if (data == null || StringUtils.isEmpty(data.getLink())) {
            activityImage.setVisibility(View.GONE);
        } else {
            activityImage.setVisibility(View.VISIBLE);
            activityLink = data.getLink();
            ImageLoader.loadImage(data.getImagePath(), activityImage);
        }
    }

    /**
     * Link opened by the top activity image; empty when the image is hidden.
     */
    private String activityLink;

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("testshow-->onresume---homefragment---isvisible:" + isVisible());
        // Visible resumes also redraw the banner and retry one-shot requests; the first resume
        // always records statistics even when hidden.
        if (isVisible()) {
            trackResumeStatistics();
            refreshHeaderBanner();
            loadDataIfReady();
        } else if (isFirstResume) {
            trackResumeStatistics();
        }
        isFirstResume = false;

        if (getContext() != null) {
            int currentCityID = BaseInfo.getInstance(getContext()).getInfo().getCityId();
            // Reloads when no city is stored or the city changed since refreshCityId last ran.
            if (currentCityID == 0 || lastCityId != currentCityID) {
                refreshCityId();
            }
        }
        // Then startup data, location text and the new-style login and location checks run on
        // every resume.
        requestHomeData();

        updateLocationText();
        refreshOnAuditChange();
    }

    /**
     * MainActivity brought back by a new intent: a "tabKey" extra selects that home tab, as event
     * 10062 does, and is removed so a later intent does not apply it again.
     */
    public void handleNewIntent() {
        // The viewPager check covers an intent arriving before the views were bound.
        if (getActivity() == null || viewPager == null || !getActivity().getIntent().hasExtra("tabKey")) {
            return;
        }
        viewPager.setCurrentItem(findTabIndex(getActivity().getIntent().getStringExtra("tabKey")));
        getActivity().getIntent().removeExtra("tabKey");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews and stops the shake sensor so the listener does
        // not outlive the fragment.
        BusProvider.getInstance().unregister(this);
        if (sensorHelper != null) {
            sensorHelper.stop();
        }
    }

    private void refreshOnAuditChange() {
        // Classic style skips this path; its location check runs through other callers.
        if (!isNewHomeStyle) {
            return;
        }
        updateLoginButton();
        refreshLocation();
    }

    /**
     * Status bar height in pixels, read in onCreateView and used in every header size.
     */
    private int statusBarHeight;
    /**
     * Last max drag ratio given to TwoLevelHeader.
     */
    private float pullProgress;
    private CustomClassicHeader classicHeader;
    private TwoLevelHeader twoLevelHeader;
    private View fakeStatusBar;
    private View headerBg;
    protected AppBarLayout appBarLayout;
    /**
     * Sub pages shown by the pager, one per label; updateTabs refills it and onDestroyView clears
     * it.
     */
    private ArrayList<Fragment> subFragments = new ArrayList<>();

    private int scrollOffset;
    private boolean advVisible = false;

    private int lastScrollY;
    /**
     * Public static so other classes can read the selected tab; set by onTabChanged.
     */
    public static int currentTabIndex;
    /**
     * City id of the last home load; 0 until refreshCityId runs.
     */
    private int lastCityId = 0;
    private TabLayoutMediator tabMediator;
    private TabLayout tabLayout;
    private List<HomeLabelBean> labels;
    /**
     * Applies each animated margin to the floating ad image; shared by showFloatAd and
     * hideFloatAd.
     */
    private ValueAnimator.AnimatorUpdateListener floatMarginListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int margin = (int) valueAnimator.getAnimatedValue();
            floatParams.rightMargin = margin;
            floatAdImage.setLayoutParams(floatParams);
        }
    };
    private int floatSize;


    private View.OnClickListener floatClickListener = this::onFloatClick;


    private BannerImageAdapter bannerAdapter;
    /**
     * Background color of the current page, used for the collapsed header and the second floor.
     */
    private int topBarColor = 0;

    /**
     * Cap for the header scroll, computed once in updateScrollColors; 0 means not yet computed.
     */
    private int maxScrollDistance = 0;
    private MyLinearLayout topBannerLayout;
    private Banner topBanner;

    private int translationOffset;
    /**
     * Time of the last tab rebuild in milliseconds; 0 forces the next rebuild check to pass.
     */
    private long lastTabRefreshTime = 0;
    /**
     * One-shot flags for the relegation and new comer requests; reset by event 110046.
     */
    private boolean hasRequestedData = false;
    private boolean hasRequestedRefresh = false;
    /**
     * Slots 0 and 1 hold the first tab's top images, 2 and 3 the other tabs'; filled by
     * loadHeadImage.
     */
    private final SparseArray<Drawable> drawableCache = new SparseArray<>();
    private View topBgHook;
    private StoreCouponPopupHelper couponHelper;
    private Dialog locationDialog;
    private CitySwitchHelper cityDialogHelper;
    private PopupDialog birthdayDialog;
    private HomeTabAdapter tabAdapter;
    private HomePopupHelper popupHelper;
    /**
     * Up button visibility per tab index; a missing entry means hidden.
     */
    public static Map<Integer, Boolean> tabVisibilityMap = new HashMap<>();
    private boolean isFirstResume = true;
    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Positive header scroll amount, published as a public static by onHeaderOffsetChanged.
     */
    public static int headerScrollOffset = 0;
    /**
     * Whether the second level is enabled; changed only by setRefreshState.
     */
    private boolean twoLevelEnabled = false;
    /**
     * Whether the current page has a top banner; selects the theme variants and background mode.
     */
    private boolean hasTopBanner = false;

    private SensorManagerHelper sensorHelper;
    private HomeFloorExtraBean.TopRight topRightInfo = new HomeFloorExtraBean.TopRight();

    private MemberRelegationDialog memberDialog;

    private NewComerDialog newComerDialog;
    private TransitionDrawable bgTransition;
    /**
     * Nearest store for the area label; null when location is not available.
     */
    private LocationCity.StoreInfo storeInfo;
    private AppBarLayout.Behavior appBarBehavior;
    private SmartRefreshLayout refreshLayout;
    private View secondFloor;
    private ImageView secondFloorImage;
    private View rootView;
    private RelativeLayout loginTipLayout;
}
