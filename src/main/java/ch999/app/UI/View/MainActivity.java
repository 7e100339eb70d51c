package ch999.app.UI.View;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ch999.app.UI.Model.Bean.FloatingWindowBean;
import ch999.app.UI.Presenter.MainPresenter;
import ch999.app.UI.R;
import ch999.app.UI.WebSessionHelper;
import ch999.app.UI.helper.FloatingWindowHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beetle.bauhinia.db.GroupMessageDB;
import com.beetle.bauhinia.db.IMessage;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.db.message.EBEvaluate;
import com.beetle.bauhinia.db.message.Text;
import com.beetle.bauhinia.db.model.Conversation;
import com.beetle.bauhinia.db.model.ConversationDB;
import com.beetle.bauhinia.helper.IMHelper;
import com.beetle.bauhinia.tools.IMTimeUtil;
import com.beetle.im.GroupMessageObserver;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.IMServiceObserver;
import com.beetle.im.PeerMessageObserver;
import com.beetle.im.RTMessage;
import com.beetle.im.RTMessageObserver;
import com.beetle.im.SystemMessageObserver;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.request.transition.Transition;
import com.ch999.cart.view.CartInfoFragment;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.home.view.HomeFragment;
import com.ch999.home.view.ServiceFragment;
import com.ch999.imjiuji.activity.IMGlobalDialogActivity;
import com.ch999.imjiuji.model.IMMyMessageHelper;
import com.ch999.imjiuji.realm.object.IMUserInfo;
import com.ch999.imjiuji.utils.IMSystemMessageUtils;
import com.ch999.jiujibase.JiujiBaseApplication;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.ModelMachineRecordEntity;
import com.ch999.jiujibase.model.AppThemeBean;
import com.ch999.jiujibase.model.BuriedParameterValue;
import com.ch999.jiujibase.service.IMChatService;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.ColorUtil;
import com.ch999.jiujibase.util.DemoMachineRecorder;
import com.ch999.jiujibase.util.EvaluateState;
import com.ch999.jiujibase.util.IMManager;
import com.ch999.jiujibase.util.NavigationUtils;
import com.ch999.jiujibase.util.PrivacyUtils;
import com.ch999.jiujibase.util.ScreenUtils;
import com.ch999.jiujibase.util.UserBinder;
import com.ch999.jiujibase.util.floatUtil.FloatWindowManager;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.RoundButton;
import com.ch999.lib.mqtt.util.MqttClient;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.product.helper.DemoPhoneHelper;
import com.ch999.product.view.ShowService;
import com.ch999.product.view.fragment.ProductCategoryFragment;
import com.ch999.statistics.Statistics;
import com.ch999.topic.view.fragment.ZxingScanActivity;
import com.ch999.upgrade.UpgradeManager;
import com.ch999.user.view.NewUserCenterFragment;
import com.ch999.util.CookieTools;
import com.ch999.util.FullScreenUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.scorpio.baselib.http.HttpClient;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.DataCache;
import com.scorpio.mylib.utils.ImageLoader;
import com.squareup.otto.Subscribe;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;

import cache.IMUserCache;

import config.PrefsUtils;

import config.RoutePaths;


import router.RouteAnnotation;
import router.RouteModule;


import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@RouteModule("app")
@RouteAnnotation(value = {"main","https://m.shop.example/category"},stringParams = {"from"},intParams = {"index","addorder","tab","tabid"})
public class MainActivity extends JiujiBaseActivity implements View.OnClickListener, MainView, IMServiceObserver,
        PeerMessageObserver, GroupMessageObserver, RTMessageObserver, SystemMessageObserver {
    public static boolean isMainActive = false;
    public static String aliveKey = "isAlive";
    // This message id is handled by RefreshHandler and makes main content visible when it arrives.
    private final int refreshWhat = 4097;
    private int pageType;
    // This is static, so user binding and startup data load once per process, not once per
    // activity instance.
    private static  boolean firstInit = true;
    // 当前选定的主界面
    private int currentTab;
    // 首页
    private HomeFragment homeFragment;
    // 购物车
    private CartInfoFragment cartFragment;
    // 分类
    private ProductCategoryFragment categoryFragment;
    // 用户中心
    private NewUserCenterFragment userCenterFragment;
    //服务
    private ServiceFragment serviceFragment;

    // -1 means no tab is recorded yet; onResume switches only when this is not -1.
    private int lastTab = -1;
    // fragment管理
    private FragmentManager fragmentManager;
    //当前fragment
    private Fragment currentFragment;
    //分割线，用户中心的红点
    private View divider, viewUserRedDot;
    //tab图标，Lottie动画按钮，按钮上面显示的文字,首页购物车小红点
    private ImageView[] rbs;
    private LottieAnimationView[] lotties;
    private TextView[] tvs;
    private RoundButton homeCartCount;
    // The icon arrays follow tab order: 0 home, 1 category, 2 service, 3 cart, 4 user center.
    private int[] selectImg = new int[]{R.drawable.tab_01_selected, R.drawable.tab_02_selected, R.drawable.tab_service_selected, R.drawable.tab_04_selected,
            R.drawable.tab_05_selected};
    private int[] unSelectImg = new int[]{R.drawable.tab_01_unselected, R.drawable.tab_02_unselected, R.drawable.tab_service_unselected, R.drawable.tab_04_unselected,
            R.drawable.tab_05_unselected};
    // These hold the remote tab icons from applyTabBar, in tab order. They stay empty until a
    // theme arrives, and the bundled icons are used meanwhile.
    private List<String> unSelectDrawable = new ArrayList<>();
    private List<String> selectDrawable = new ArrayList<>();
    // This maps a tab index to its lottie URL. An empty value means that tab shows no animation.
    private Map<Integer, String> lottieMap = new HashMap<>();
    // 启动页相关
    private FrameLayout videoContainer;
    private MediaPlayer mediaPlayer;
    private FloatingWindowHelper mFloatHelper;
    private SurfaceHolder surfaceHolder;
    private SurfaceView videoView;
    private MainPresenter presenter;
    private RefreshHandler refreshHandler;
    private AdvLeadView advLead;
    // 广告是否已经结束
    private boolean advertFinished = false;
    private ImageView advImg,scrollAdvImg;
    private HorizontalScrollView advScroll;
    private View skipBt;//跳过广告按钮
    private TextView skipBtCountdown;//秒数
    private CountDownTimer skipTimer;
    private LinearLayout mainContent;
    private LinearLayout radioGroup;

    private MqttClient mqttClient;

    private boolean privacyAgreed = false;
    // The first resume skips the floating-window request because onSplashDone makes it.
    private boolean first = true;
    // Cleared when the user tab is opened. From then on the upgrade red dot stays hidden for this
    // instance.
    private boolean isUpgradeDoNotShow = true;
    private ShortcutManager shortcutManager;

    @Override
    public void showAdvert(String url, final String urlH, final String clickUrl, final int displayTime) {
        setUp();
        if (advertFinished) {
            return;
        }
        boolean isResultOk = false;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Only a URL carrying "size=W,H" with W greater than H takes the horizontal scroll path.
        // Any other URL falls through to the video or image splash below.
        if (url.contains("size=")) {
            String size = url.split("size=")[1];
            String[] sizes = size.split(",");
            if (sizes.length >= 2) {
                int width = AccountUtils.parseInt(sizes[0]);
                int height = AccountUtils.parseInt(sizes[1]);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                if (width > height) {
                    isResultOk = true;
                    advLead.setVisibility(View.GONE);
                    advScroll.setVisibility(View.VISIBLE);
                    // The image is scaled so its height fills the screen, and its width scales by
                    // the same factor. For example, size=1500,800 on a 2000 px tall screen gives
                    // scale 2.5 and an image 3750 px wide.
                    final float scale = Float.valueOf(screenHeight) / Float.valueOf(height);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * scale),
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    scrollAdvImg.setLayoutParams(params);
                    scrollAdvImg.setScaleType(ImageView.ScaleType.FIT_XY);

                    ImageLoader.loadUrl(url, scrollAdvImg);

                    advScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                        @Override
                        public void onScrollChanged() {
                            int scrollX = advScroll.getScrollX();
                            // 横向广告滑到末尾附近才可点击并显示跳过按钮
                            if (width * scale - scrollX <= screenWidth + 100) {
                                bindAdImageClick(scrollAdvImg, clickUrl);
                                skipBt.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                }
            }
        }
        // The horizontal path returns before main content is hidden and before the auto-dismiss is
        // posted. It stays up until the skip button is pressed.
        if (isResultOk) {
            return;
        }
        advScroll.setVisibility(View.GONE);
        setStatusBarVisible(false);
        // Video plays only when a video URL is given and the device is on Wi-Fi; otherwise the
        // image splash is used.
        if (!TextUtils.isEmpty(urlH) && StringUtils.isWifi(context)) {
            if (advLead != null) {
                advLead.setVisibility(View.GONE);
            }
            playAdVideo(urlH, clickUrl, displayTime);
        } else {
            if (advLead != null) {
                advLead.setVisibility(View.VISIBLE);
            }
            if (videoContainer != null) {
                videoContainer.setVisibility(View.GONE);
            }
            // The image splash counts down on the label inside advLead. The video path keeps the
            // tv_adv_skip_timer label bound in findViewById.
            skipBtCountdown = advLead.getSkipBt();
            showAdImage(url, clickUrl, displayTime);
        }

        setMainVisible(false);
        // A pending refresh message would make main content visible while the ad is still showing.
        refreshHandler.removeMessages(refreshWhat);
        hideRadioGroup();
        // This is a fixed 5 s cap whatever displayTime says. dismissAdvert does nothing once main
        // content is visible, so a skip or an earlier countdown end takes precedence.
        advImg.postDelayed(new Runnable() {
            @Override
            public void run() {
               dismissAdvert();
            }
        }, 5000);
    }

    // Does nothing once main content is visible, so running it after a skip or countdown end does
    // not repeat the reveal.
    private void dismissAdvert() {
        if (mainContent.getVisibility() != View.VISIBLE) {
            if (videoContainer!=null){
                videoContainer.setVisibility(View.GONE);
            }
            stopVideo();
            advLead.setVisibility(View.GONE);
            setStatusBarVisible(true);
            setMainVisible(true);
            refreshSplash(true);
        }

    }

    public void hideRadioGroup() {
        radioGroup.setVisibility(View.GONE);
    }

    public void bindAdImageClick(ImageView advImg, final String clickUrl) {
        advImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdImageClick(clickUrl, v);
            }
        });
    }

    // The countdown starts only after the image has loaded. If loading fails, no timer starts, and
    // the 5 s cap in showAdvert ends the splash.
    public void showAdImage(String url, final String clickUrl, int displaytime) {
        advLead.setOnDetailClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAdDetailClick(clickUrl, v);
            }
        });
        advLead.prepare();
        ImageLoader.loadInto(url, advImg,new ImageLoader.LoadTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                advLead.showImage();
                advLead.showSkip();
                skipBtCountdown.setVisibility(View.VISIBLE);
                // displaytime is in seconds. A value of 3 gives 3000 ms and an initial label of
                // "跳过 3"; a tick at 2980 ms left rounds back to 3.
                long totalTime = displaytime * 1000L;
                skipBtCountdown.setText("跳过 " + Math.round(totalTime / 1000.0f));
                skipTimer = new CountDownTimer(totalTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        skipBtCountdown.setText("跳过 " + Math.round(millisUntilFinished / 1000.0f));
                    }

                    @Override
                    public void onFinish() {
                        skipBtCountdown.setText("0");
                        advLead.setVisibility(View.GONE);
                        advertFinished = true;
                        setMainVisible(true);
                        setStatusBarVisible(true);
                        refreshSplash(true);
                    }
                };
                skipTimer.start();
            }
        });

    }

    public void playAdVideo(String url, final String clickUrl, final int displaytime) {
        if (videoView == null) {
            videoView = new SurfaceView(context);
        }
        videoContainer.addView(videoView);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick(clickUrl, v);
            }
        });
        final DisplayMetrics metrics = new DisplayMetrics();
        MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        surfaceHolder = videoView.getHolder();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            Uri uri = Uri.parse(url);
            mediaPlayer.setDataSource(MainActivity.this, uri);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    skipBt.setVisibility(View.VISIBLE);
                    if (videoContainer != null) {
                        videoContainer.setVisibility(View.VISIBLE);
                    }

                    // This sizes the video to cover the background, cropping the overflow and
                    // centring it. For example, a 1080x1920 video (ratio 0.5625) on a 1080x1800
                    // area (ratio 0.6) becomes 1080x1920, with 60 px cut at top and bottom.
                    float videoRatio = player.getVideoWidth() * 1.0f / player.getVideoHeight();
                    int videoWidth = metrics.widthPixels;
                    View view = MainActivity.this.findViewById(R.id.main_background);
                    int videoHeight = view.getMeasuredHeight();
                    // The measured height is 0 before the first layout pass, so the full display
                    // height is used instead.
                    if (videoHeight == 0) {
                        videoHeight = metrics.heightPixels;
                    }
                    // 按比例铺满背景区域
                    float bgRatio = videoWidth * 1.0f / videoHeight;
                    if (bgRatio > videoRatio) {
                        videoHeight = (int) (videoWidth / videoRatio);
                    } else {
                        videoWidth = (int) (videoHeight * videoRatio);
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                    layoutParams.width = videoWidth;
                    layoutParams.height = videoHeight;
                    layoutParams.gravity = Gravity.CENTER;
                    videoView.setLayoutParams(layoutParams);

                    if (!mediaPlayer.isPlaying()) {
                        advLead.setVisibility(View.GONE);
                        if (videoContainer != null) {
                            videoContainer.setVisibility(View.VISIBLE);
                        }
                        mediaPlayer.start();
                    }

                    long totalTime = displaytime * 1000L;
                    skipBtCountdown.setText("" + Math.round(totalTime / 1000.0f));
                    skipTimer = new CountDownTimer(totalTime, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipBtCountdown.setText("" + Math.round(millisUntilFinished / 1000.0f));
                        }

                        @Override
                        public void onFinish() {
                            skipBtCountdown.setText("0");
                            showMainLayout();
                            stopVideo();
                            refreshSplash(true);
                        }
                    };
                    skipTimer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return onVideoError(mp, what, extra);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display is attached only when the surface exists, which can happen before or
                // after preparation finishes.
                mediaPlayer.setDisplay(surfaceHolder);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });
    }

    public void fadeInVideoContainer() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (videoContainer != null) {
            videoContainer.startAnimation(animation);
        }
    }

    // The player is stopped if it is playing, and released and cleared in any state, so one still
    // preparing never shows its video afterwards.
    public void stopVideo() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // refreshSplash runs only if a countdown was still pending. Clearing needsSetup lets
        // onResume handle tab extras.
        if (id == R.id.btn_skip || id == R.id.skip_adv_bt) {
            setStatusBarVisible(true);
            if (skipTimer != null) {
                skipTimer.cancel();
                skipTimer = null;
                refreshSplash(true);
                skipBt.setVisibility(View.GONE);
            }
            needsSetup = false;
            advScroll.setVisibility(View.GONE);
            advLead.setVisibility(View.GONE);
            videoContainer.setVisibility(View.GONE);
            stopVideo();
            setMainVisible(true);
        } else {
            if (id == R.id.iv_tab_1 || id == R.id.ll_tab_1 || id == R.id.anim_tab_1) {
                // Tapping home while on home posts event 110035. A second consecutive tap only
                // posts the event, because lastTab and currentTab are then both 0.
                if (currentTab == 0) {
                    BusEvent busEvent = new BusEvent();
                    busEvent.setAction(110035);
                    busEvent.setObject(true);
                    BusProvider.getInstance().post(busEvent);
                }
                if (lastTab != currentTab || currentTab != 0) {
                    lastTab = currentTab;
                    switchTab(0);
                    trackTabClick(0);
                    homeFragment.updateStatusBar();
                    divider.setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.iv_tab_2 || id == R.id.ll_tab_2|| id==R.id.anim_tab_2) {
                lastTab = currentTab;
                switchTab(1);
                trackTabClick(1);
                FullScreenUtils.setFullScreenDefault(this, null, !ColorUtil.isDarkMode(context));
                divider.setVisibility(View.VISIBLE);
            }  else if (id == R.id.iv_tab_3 || id == R.id.ll_tab_3|| id==R.id.anim_tab_3) {
                LogUtils.logTag("TEST", "Click Service");
                lastTab = currentTab;
                switchTab(2);
                trackTabClick(2);
                FullScreenUtils.setFullScreenDefault(this, null, !ColorUtil.isDarkMode(context));
                divider.setVisibility(View.VISIBLE);
                // Opening the service tab turns off IM popups until the next onResume.
                DataCache.get(context).put("isAlertDialog", false);
            } else if (id == R.id.iv_tab_4 || id == R.id.ll_tab_4|| id==R.id.anim_tab_4) {
                LogUtils.logTag("TEST", "Click Cart");
                lastTab = currentTab;
                switchTab(3);
                trackTabClick(3);
                FullScreenUtils.setFullScreenDefault(this, null, !ColorUtil.isDarkMode(context));
                divider.setVisibility(View.GONE);
            } else if (id == R.id.iv_tab_5 || id == R.id.ll_tab_5|| id==R.id.anim_tab_5) {
                isUpgradeDoNotShow = false;
                viewUserRedDot.setVisibility(View.GONE);
                lastTab = currentTab;
                switchTab(4);
                trackTabClick(4);
                FullScreenUtils.setFullScreenDefault(this, null, !ColorUtil.isDarkMode(context));
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onVideoClick(String clickUrl, View view) {
        if (!StringUtils.isEmpty(clickUrl)) {
            new Router.RouterBuilder().url(clickUrl).context(context).go();
        }
    }

    // Any playback error reveals main content. Returning false reports the error as unhandled to
    // MediaPlayer.
    private boolean onVideoError(MediaPlayer mp, int what, int extra) {
        showMainLayout();
        return false;
    }

    // Only links starting with "http" are opened, and this activity finishes afterwards.
    private void onAdImageClick(String clickUrl, View v) {
        if (!StringUtils.isEmpty(clickUrl)) {
            if (clickUrl.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString(RoutePaths.KEY_TITLE, "");
                new Router.RouterBuilder().url(clickUrl).context(context).go();
                finish();
            }
        }
    }

    // An empty clickUrl does nothing. Otherwise the ad is marked finished and main content is
    // shown.
    private void onAdDetailClick(String clickUrl, View v) {
        if (!StringUtils.isEmpty(clickUrl)) {
            NavigationUtils.INSTANCE.open(MainActivity.this,clickUrl);
            advLead.setVisibility(View.GONE);
            advertFinished = true;
            setMainVisible(true);
            setStatusBarVisible(true);
        }
    }

    // Expects {"data":{"type":1,"extra":{"ppid":...}}}. Other types are ignored and parse errors
    // are only printed. It returns null to satisfy the Unit-returning callback.
    private static Unit onMqttMessage(String message) {
        LogUtils.log("mqtt接受消息：" + message);
        try {
            JSONObject object = JSON.parseObject(message);
            if (object.containsKey("data")) {
                JSONObject data = object.getJSONObject("data");
                if (data.containsKey("type") && data.getInteger("type") == 1) {
                    if (data.containsKey("extra")) {
                        JSONObject extra = data.getJSONObject("extra");
                        DemoPhoneHelper.INSTANCE.setPpid(extra.getString("ppid"));
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public void onConnectState(IMService.ConnectState state) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        isMainActive = true;
        FullScreenUtils.setFullScreenDefault(this, null, false);
        BusProvider.getInstance().register(this);//注册 eventbus
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        refreshHandler = new RefreshHandler();
        presenter = new MainPresenter(context, this);
        fragmentManager = getSupportFragmentManager();
        mainContent = findViewById(R.id.main_content);
        radioGroup = findViewById(R.id.radiogroup);
        divider = findViewById(R.id.main_line_divider);
        viewUserRedDot = findViewById(R.id.viewUserRedDot);
        // The tab arrays and tabIconList must exist before findViewById fills them. All of them
        // use the same tab order: 0 home, 1 category, 2 service, 3 cart, 4 user center.
        rbs = new ImageView[5];
        tvs = new TextView[5];
        lotties = new LottieAnimationView[5];
        pageType = 1;
        tabIconList = new ArrayList<>();

        LogUtils.info("MainActivity getFlags:" + getIntent().getFlags() + ", " + (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // 带有 FLAG_ACTIVITY_BROUGHT_TO_FRONT 启动时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.info("MainActivity finished by himself");
            finish();
            return;
        }

        findViewById();
        // After process restore, mainInited is reset, so initAfterAgree skips the cart-count load
        // and only sets the flag again.
        if(savedInstanceState != null){
            JiujiBaseApplication.mainInited = false;
        }
        // Account login is checked separately with AccountUtils.isLogin.
        privacyAgreed = PrivacyUtils.isAgreed();
        if (privacyAgreed) {
            initAfterAgree();
            setUp();
            syncCookies();
        } else {
            switchTab(0);
        }
        if (privacyAgreed && AccountUtils.isProduction()) {
            PushAgent.getInstance(this).onAppStart();
        }
        radioGroup.setVisibility(View.VISIBLE);

        handleChatIntent();
        // 恢复之前选中的tab
        if (savedInstanceState != null) {
            switchTab(savedInstanceState.getInt("fragment"));

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager = context.getSystemService(ShortcutManager.class);
            createShortcuts();
        }
        Statistics.getInstance().onCreate(this);
        DemoPhoneHelper demoPhone = DemoPhoneHelper.INSTANCE;
        String mPPid = demoPhone.getPpid();
        boolean isPushPPid = demoPhone.isPpidPushed();
        // A pending ppid is pushed once. Otherwise the pushed flag is reset to false.
        if (!TextUtils.isEmpty(mPPid) && !isPushPPid) {
            demoPhone.pushPpid(context, false, null, false);
        } else {
            demoPhone.setPpidPushed(false);
        }
        IMService.getInstance().addObserver(this);
        IMService.getInstance().addPeerObserver(this);
        IMService.getInstance().addGroupObserver(this);
        IMService.getInstance().addSystemObserver(this);
        IMService.getInstance().addRTObserver(this);
        IMService.getInstance().setImExceptionHandler((throwable, fromUser) -> onImException(throwable, fromUser));
        UpgradeManager.INSTANCE.setOnCheckListener(isShow -> onUpgradeCheck(isShow));
    }

    // Every IM exception goes to the crash report. Only user-triggered ones in production are also
    // sent to the server.
    private void onImException(Throwable it, boolean fromUser) {
        LogUtils.log("imlogs:" + it);
        CrashReport.postCatchedException(it);
        if (AccountUtils.isProduction()) {
            if (fromUser) {
                //提交数据
                presenter.reportImError(it.getLocalizedMessage());
            }
        }
    }

    private void onUpgradeCheck(boolean isShow) {
        viewUserRedDot.setVisibility(isUpgradeDoNotShow && UpgradeManager.INSTANCE.hasNewVersion() ? View.VISIBLE : View.GONE);
        BusProvider.getInstance().post(new BusEvent(10012));
    }

    private void initMqtt() {
        // The client id is the stored UUID without hyphens. The topic segment is 0 in production
        // and 1000 otherwise, e.g. "web/web-api/0/demo-phone-change/" plus the device code.
        String clientId = PrefsUtils.getString("UUID", "").replace("-", "");
        int environment = 1000;
        if (AccountUtils.isProduction()) {
            environment = 0;
        }

        String topic = "web/web-api/" + environment + "/demo-phone-change/" + DemoPhoneHelper.INSTANCE.getDeviceCode();
        LogUtils.log("mqtt：" + "clientId->" + clientId);
        LogUtils.log("mqtt：" + "topic->" + topic);
        mqttClient = new MqttClient(this, topic, clientId);
        mqttClient.setOnMessageListener(msg -> onMqttMessage(msg));
        mqttClient.connect();
    }

    private void uploadDemoMachineRecords() {
        DemoMachineRecorder recorder = DemoMachineRecorder.getInstance();
        List<ModelMachineRecordEntity> list = recorder.getRecords();
        LogUtils.log("演示机统计：entity:" + (list != null ? list.toString() : "null"));
        if (list != null && !list.isEmpty()) {
            for (ModelMachineRecordEntity entity : list) {
                for (ModelMachineRecordEntity.RecordBean bean : entity.getRecordBeans()) {
                    LogUtils.log("演示机统计：duration:" + bean.getDuration() + ";ppid:"
                            + bean.getPpid() + ";date:" + entity.getDate());
                    presenter.submitDemoRecord(bean.getPpid(), recorder.getDeviceId(), bean.getShopid(),
                            String.format("%.2f", Float.valueOf(bean.getDuration() / 1000L / 60.0F)), entity.getDate());
                }
            }
        }
    }

    private void handleChatIntent() {
        Bundle bundle = getIntent().getExtras();
        // When "chat" is true, the whole bundle is forwarded to the IM chat route.
        if (bundle != null && bundle.containsKey("chat")) {
            boolean openChatList = bundle.getBoolean("chat");
            if (openChatList) {
                new Router.RouterBuilder().bundle(bundle).url(RoutePaths.IM_CHAT).context(context).go();
            }
        }
    }

    // Any of tabid, tab, from or the category route URL opens the category tab. The extras are
    // removed so a later resume does not apply them again.
    private Boolean handleTabIntent() {
        Boolean result = false;
        if(getIntent().hasExtra("tabid"))
        {
            // switchTab runs before the extras are removed because the category branch of
            // switchTab reads "tabid" and "tab" to pick its sub-tab. Removing them first would
            // open the category tab at its default position.
            switchTab(1);
            getIntent().removeExtra("tabid");
            if(getIntent().hasExtra("tab"))
            {
                getIntent().removeExtra("tab");
            }
            result = true;
        }else if(getIntent().hasExtra("tab"))
        {
            switchTab(1);
            getIntent().removeExtra("tab");
            result = true;
        }else if(getIntent().hasExtra("from"))
        {
            switchTab(1);
            getIntent().removeExtra("from");
            result = true;
        } else if ("https://m.shop.example/category".equals(getIntent().getStringExtra(Routers.KEY_RAW_URL))) {
            switchTab(1);
            getIntent().removeExtra(Routers.KEY_RAW_URL);
            result = true;
        }

        return result;
    }

    private void createShortcuts() {
        Intent cityIntent = new Intent();
        cityIntent.setAction("android.intent.action.MAIN");
        cityIntent.putExtra("shortcut", "shortcut");
        cityIntent.setClassName(getPackageName(), CityActivity.class.getName());
        Intent addOrderIntent = new Intent();
        addOrderIntent.setAction("android.intent.action.MAIN");
        addOrderIntent.putExtra("shortcut", "shortcut");
        addOrderIntent.setClassName(getPackageName(), MainActivity.class.getName());
        Intent scanIntent = new Intent();
        scanIntent.setAction("android.intent.action.MAIN");
        scanIntent.putExtra("shortcut", "shortcut");
        scanIntent.setClassName(getPackageName(), ZxingScanActivity.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutInfo cityInfo = new ShortcutInfo.Builder(this, "门店查询").
                    setShortLabel("门店查询").setLongLabel("门店查询").setIcon(Icon.createWithResource(this,
                    R.mipmap.ic_door)).setIntent(cityIntent).setRank(2).build();
            ShortcutInfo scanInfo = new ShortcutInfo.Builder(this, "扫一扫").
                    setShortLabel("扫一扫").setLongLabel("扫一扫").setIcon(Icon.createWithResource(this,
                    R.mipmap.ic_touch_scan)).setIntent(scanIntent).setRank(0).build();
            // This shortcut targets this activity with the "shortcut" extra. onResume then opens
            // the user tab and handleShortcutExtras consumes it.
            ShortcutInfo addOrderInfo = new ShortcutInfo.Builder(this, "会员识别码").
                    setShortLabel("会员识别码").setLongLabel("会员识别码").setIcon(Icon.createWithResource(this,
                    R.mipmap.icon_add_order_code)).setIntent(addOrderIntent).setRank(1).build();
            // setDynamicShortcuts replaces all existing dynamic shortcuts. The ids equal the
            // labels, and rank 0 (scan) comes first.
            shortcutManager.setDynamicShortcuts(Arrays.asList(cityInfo, addOrderInfo, scanInfo));
            shortcutManager.updateShortcuts(Arrays.asList(cityInfo, addOrderInfo, scanInfo));
        }
    }

    private void initServices() {
        if (PermissionUtils.isGrantedDrawOverlays() && !TextUtils.isEmpty(DemoPhoneHelper.INSTANCE.getPpid())) {
            Intent i = new Intent(context, ShowService.class);
            startService(i);
            if (mqttClient == null) initMqtt();
        }
    }

    private void initIfAgreed()
    {
        privacyAgreed = PrivacyUtils.isAgreed();
        if (!privacyAgreed) {
            switchTab(0);
            return;
        }
        initAfterAgree();
        setUp();
        syncCookies();
    }

    // The cart count is loaded only when mainInited is already true; the first call just sets the
    // flag. IM starts only for a logged-in account.
    private void initAfterAgree() {
        presenter.loadAppConfig(this);
        presenter.loadUserInfo(this);
        if (JiujiBaseApplication.mainInited) {
            presenter.loadCartCount();
        } else {
            JiujiBaseApplication.mainInited = true;
        }
        if (AccountUtils.isLogin(context)) {
            IMManager.getInstance().initIM();
            updateUnreadCount();
        }
        initServices();
        if (firstInit) {
            firstInit = false;
            if(AccountUtils.isLogin(context)){
                UserBinder.getInstance().bind(BaseInfo.getInstance(context).getInfo().getUserId());
            }

            presenter.loadStartupData(this);
        }

        presenter.loadHomeData();
    }

    private void syncCookies() {
        try {
            // Every cookie is set on the shared domain.
            CookieTools.setCookie(context, ".shop.example", "version=" + StringUtils.getVersionName(context));
            String authorization = BaseInfo.getInstance(context).getInfo().getAuthorization();
            if (!TextUtils.isEmpty(authorization)) {
                CookieTools.setCookie(context, ".shop.example", "Authorization=" + authorization);
            } else {
                // An empty Authorization cookie is written when there is no token, so a previous
                // value does not remain.
                CookieTools.setCookie(context, ".shop.example", "Authorization=");
            }
            CookieTools.setCookie(context, ".shop.example",
                    "app_type=" + URLEncoder.encode(Build.BRAND + "/" + Build.MODEL, "utf-8"));
            String cityName = BaseInfo.getInstance(context).getInfo().getCityName();
            if (!TextUtils.isEmpty(cityName) && homeFragment != null && !StringUtils.isEmpty(cityName)) {
                homeFragment.setAreaText(cityName, "");
            }
            WebSessionHelper.sync(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStatusBarVisible(boolean show) {
        if (show) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.es_w)
                    .statusBarDarkFont(true)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.es_w)
                    .statusBarDarkFont(true)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        }
    }

    @Override
    public void onFail(String message) {
        // On failure, main content is hidden, then revealed by the fade 1.5 s later. The area text
        // falls back to a fixed default when there is no base info.
        setMainVisible(false);
        setUp();
        advImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutAdvert();
            }
        }, 1500);

        if (BaseInfo.getInstance(context).getInfo() == null) {
            if (homeFragment != null) {
                if (homeFragment.areaText != null) {
                    homeFragment.setAreaText("昆明市区","");
                }
            }

        } else if (BaseInfo.getInstance(context).getInfo().getCityName() != null) {
            if (homeFragment != null) {
                if (homeFragment.areaText != null) {
                    homeFragment.setAreaText(BaseInfo.getInstance(context).getInfo().getCityName(),"");
                }
            }
        }
    }

    @Override
    public void onSucc(Object object) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void refreshSplash(boolean immersive) {
        // The 600 ms delay applies only when immersive is true; otherwise the callback is posted
        // immediately.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashDone();
            }
        }, immersive ? 600 : 0);
    }

    private void onSplashDone() {
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(10089);
        BusProvider.getInstance().post(busEvent);
        // The floating window is requested here only until a helper exists.
        if (mFloatHelper == null) {
            presenter.requestFloatingWindow();
        }
        showRadioGroup();
    }

    private void fadeOutAdvert() {
        Animation fadeOut = new AlphaAnimation(1.0f,0.0f);//设置方式为渐变
        fadeOut.setDuration(1000);
        advImg.startAnimation(fadeOut);
        advLead.setVisibility(View.GONE);
        setMainVisible(true);
    }

    private void updateFullScreen() {
        if (mainContent.getVisibility() == View.VISIBLE) {
            if (currentTab == 0 && homeFragment != null) {
                homeFragment.updateStatusBar();
            } else {
                // Tabs 1 to 4 use dark status-bar icons unless dark mode is on.
                FullScreenUtils.setFullScreenDefault(this, null, (currentTab == 1
                        || currentTab == 2
                        || currentTab == 3
                        || currentTab == 4) && !ColorUtil.isDarkMode(context)
                );

            }
        }

    }

    /**
     * 为true时onResume不处理tab切换
     */
    private boolean needsSetup = true;

    @Override
    public void setUp() {
        // Clearing needsSetup lets onResume handle tab extras. The home fragment is created only
        // when missing.
        needsSetup = false;
        if (homeFragment == null) {
            switchTab(0);
        }
    }

    public boolean isCartTabSelected() {
        return currentTab == 3;
    }

    @Override
    public void findViewById() {
        // 底部导航条
        radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setVisibility(View.GONE);
        videoContainer = findViewById(R.id.video_adv_container);
        advLead = findViewById(R.id.img_adv);
        advImg = advLead.getAdvImg();
        scrollAdvImg = findViewById(R.id.iv_adv_1);
        advScroll = findViewById(R.id.adv_scroll);

        rbs[0] = findViewById(R.id.iv_tab_1);
        rbs[1] = findViewById(R.id.iv_tab_2);
        rbs[2] = findViewById(R.id.iv_tab_3);
        rbs[3] = findViewById(R.id.iv_tab_4);
        rbs[4] = findViewById(R.id.iv_tab_5);

        int[] res=new int[]{R.id.tv_tab_1,R.id.tv_tab_2,R.id.tv_tab_3,R.id.tv_tab_4,R.id.tv_tab_5};
        int[] lottieRes=new int[]{R.id.anim_tab_1,R.id.anim_tab_2,R.id.anim_tab_3,R.id.anim_tab_4,R.id.anim_tab_5};
        int[] cellRes=new int[]{R.id.ll_tab_1,R.id.ll_tab_2,R.id.ll_tab_3,R.id.ll_tab_4,R.id.ll_tab_5};
        // Every tab icon is fixed at 24 dp, and only tab 0 starts in the selected colour and icon.
        for (int i2 = 0; i2 < 5; i2++) {
            rbs[i2].setOnClickListener(this);
            tabIconList.add(rbs[i2]);

            rbs[i2].getLayoutParams().width = UiHelper.dp2px(this, 24.0F);
            rbs[i2].getLayoutParams().height = UiHelper.dp2px(this, 24.0F);

            TextView tv = findViewById(res[i2]);
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(getResources().getColor(i2 == 0 ? R.color.es_red1 : R.color.es_b));
            tvs[i2] = tv;

            lotties[i2] = findViewById(lottieRes[i2]);
            lotties[i2].setOnClickListener(this);
            findViewById(cellRes[i2]).setOnClickListener(this);
        }
        rbs[0].setImageBitmap(UiHelper.readBitmap(context,selectImg[0]));
        rbs[1].setImageBitmap(UiHelper.readBitmap(context,unSelectImg[1]));
        rbs[2].setImageBitmap(UiHelper.readBitmap(context,unSelectImg[2]));
        rbs[3].setImageBitmap(UiHelper.readBitmap(context,unSelectImg[3]));
        rbs[4].setImageBitmap(UiHelper.readBitmap(context,unSelectImg[4]));

        skipBt = findViewById(R.id.btn_skip);
        skipBtCountdown = findViewById(R.id.tv_adv_skip_timer);
        skipBt.setOnClickListener(this);
        advLead.getSkipBt().setOnClickListener(this);
        homeCartCount = findViewById(R.id.tv_home_cart_count);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // 字体大小不跟随系统设置
        if (resources.getConfiguration().fontScale != 1) {
            // The whole configuration is replaced with defaults before the update, not only
            // fontScale.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onFloatingWindow(FloatingWindowBean itemBean) {
        // A null bean or an empty icon dismisses the window. Otherwise one helper is created and
        // reused.
        if(itemBean==null || StringUtils.isEmpty(itemBean.getIcon())){
            if (mFloatHelper != null) {
                mFloatHelper.dismiss();
            }
        }else {
            if (mFloatHelper == null) {
                mFloatHelper = new FloatingWindowHelper(this);
            }

            mFloatHelper.show(itemBean, currentTab);
        }

    }


    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case refreshWhat: {
                    setMainVisible(true);
                    break;
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() reads, including onResume tab handling, see the new
        // extras.
        setIntent(intent);
        handleChatIntent();
        if (homeFragment != null)
            homeFragment.handleNewIntent();
    }

    // Every tab except home requires the privacy check to pass; otherwise the call returns with
    // nothing changed. Fragments are first looked up by class-name tag, so instances restored by
    // the fragment manager are reused instead of duplicated.
    private void switchTab(int index) {
        if (index != 0 && !PrivacyUtils.checkAgreed(context)) {
            return;
        }
        resetTabIcons();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        setFloatingVisible(index);
        int count = tvs.length;
        for (int i = 0; i < count; i++) {
            TextView tv = tvs[i];
            if (tv != null) {
                tv.setTextColor(getResources().getColor((i == index) ? R.color.es_red1 : R.color.es_b));
            }
        }

        switch (index) {
            case 0:
                updateTabIcon(0);
                // On the first home switch after agreement, the cart fragment is added in the same
                // transaction and then hidden again by the second hideAllFragments. The cart
                // exists early without being shown.
                if(PrivacyUtils.isAgreed() && homeFragment == null && cartFragment == null){
                    showCartFragment(fragmentTransaction, new Bundle(), false);
                    hideAllFragments(fragmentTransaction);
                }
                if (homeFragment == null) {
                    homeFragment = (HomeFragment) getSupportFragmentManager()
                            .findFragmentByTag(HomeFragment.class.getName());
                    if (homeFragment != null) {
                        fragmentTransaction.show(homeFragment);
                    } else {
                        homeFragment = new HomeFragment();
                        fragmentTransaction.add(R.id.content, homeFragment, HomeFragment.class.getName());
                        // The home fragment is told whether it is visible, because main content
                        // may still be hidden behind the splash.
                        homeFragment.setUserVisible(mainContent.getVisibility() == View.VISIBLE);
                    }
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                attachFragmentIntent(homeFragment);
                // The tab bar appears 600 ms after switching to home.
                rbs[0].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTabBar();
                    }
                },600);
                break;
            case 1:
                updateTabIcon(1);
                if (categoryFragment == null) {
                    categoryFragment = (ProductCategoryFragment) getSupportFragmentManager()
                            .findFragmentByTag(ProductCategoryFragment.class.getName());
                    if (categoryFragment != null) {
                        fragmentTransaction.show(categoryFragment);
                    } else {
                        categoryFragment = new ProductCategoryFragment();
                        fragmentTransaction.add(R.id.content, categoryFragment, ProductCategoryFragment.class.getName());
                    }
                } else {
                    fragmentTransaction.show(categoryFragment);
                }

                if(getIntent().hasExtra("tabid")){
                    categoryFragment.selectTab(getIntent().getIntExtra("tabid",0),getIntent().getIntExtra("tab",0));
                }else if(getIntent().hasExtra("tab")){
                    categoryFragment.selectTab(0,getIntent().getIntExtra("tab",0));
                }

                attachFragmentIntent(categoryFragment);
                break;
            case 2:
                updateTabIcon(2);
                if (serviceFragment == null) {
                    serviceFragment = (ServiceFragment) getSupportFragmentManager()
                            .findFragmentByTag(ServiceFragment.class.getName());
                    if (serviceFragment != null) {
                        fragmentTransaction.show(serviceFragment);
                    } else {
                        serviceFragment = new ServiceFragment();
                        fragmentTransaction.add(R.id.content, serviceFragment,
                                ServiceFragment.class.getName());
                    }
                } else {
                    fragmentTransaction.show(serviceFragment);
                }
                attachFragmentIntent(serviceFragment);
                break;
            case 3:
                updateTabIcon(3);
                Bundle args = new Bundle();
                if(getIntent().hasExtra("statsReferer")){
                    args.putString("statsReferer",getIntent().getStringExtra("statsReferer"));
                    getIntent().removeExtra("statsReferer");
                }else{
                    args.putString("statsReferer", BuriedParameterValue.INSTANCE.getBAR_CART());
                }
                if (cartFragment == null) {
                    showCartFragment(fragmentTransaction, args, true);
                } else {
                    cartFragment.setArguments(args);
                    fragmentTransaction.show(cartFragment);
                }
                attachFragmentIntent(cartFragment);
                break;
            case 4:
                updateTabIcon(4);
                if (userCenterFragment == null) {
                    userCenterFragment = (NewUserCenterFragment) getSupportFragmentManager()
                            .findFragmentByTag(NewUserCenterFragment.class.getName());
                    if (userCenterFragment != null) {
                        fragmentTransaction.show(userCenterFragment);
                    } else {
                        userCenterFragment = new NewUserCenterFragment();
                        // A new user-center fragment gets openCamera through its arguments. An
                        // existing one is told through bus event 10048 instead.
                        if (getIntent().hasExtra("openCamera")) {
                            getIntent().removeExtra("openCamera");
                            Bundle bundle = new Bundle();
                            bundle.putString("openCamera", "openCamera");
                            userCenterFragment.setArguments(bundle);
                        }
                        fragmentTransaction.add(R.id.content, userCenterFragment,
                                NewUserCenterFragment.class.getName());
                        handleShortcutExtras(false);
                    }
                } else {
                    fragmentTransaction.show(userCenterFragment);
                    if (getIntent().hasExtra("openCamera")) {
                        getIntent().removeExtra("openCamera");
                        BusEvent busEvent = new BusEvent();
                        busEvent.setAction(10048);
                        BusProvider.getInstance().post(busEvent);
                    }
                    handleShortcutExtras(true);
                }
                attachFragmentIntent(userCenterFragment);
                break;
        }
        try {
            // commitAllowingStateLoss lets a switch requested after state has been saved (from bus
            // events or delayed runnables) still commit, at the cost of that change not being
            // saved.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lottie animations restart only on a real tab change, not on re-selecting the current
        // tab.
        if (currentTab != index) {
            updateLottieTabs(index);
        }

        currentTab = index;
    }

    private void updateLottieTabs(int index) {
        if (lottieMap != null && lottieMap.size() >= 0) {
            for (int i = 0; i < lotties.length; i++) {
                if (i != index) {
                    lotties[i].setVisibility(View.GONE);
                }
                if (lotties[i].isAnimating()) {
                    lotties[i].cancelAnimation();
                }
            }
            if (!StringUtils.isEmpty(lottieMap.get(index))) {
                lotties[index].setVisibility(View.VISIBLE);
                lotties[index].playAnimation();
            }
        }
    }

    // The floating window is shown only on the home tab.
    private void setFloatingVisible(int index) {
        if (mFloatHelper == null) {
            return;
        }

        mFloatHelper.setVisible(index == 0);
    }

    private void updateTabIcon(int i) {
        // Remote icons are used once a theme has filled the lists; before that the bundled
        // resources are used.
        if (unSelectDrawable.size() > i) {
            ImageLoader.loadUrl(selectDrawable.get(i), tabIconList.get(i));
        } else {
            ImageLoader.loadRes(selectImg[i], tabIconList.get(i));
        }
    }

    private void resetTabIcons() {
        for (int i2 = 0; i2 < tabIconList.size(); i2++) {
            try {
                // Before a tab-bar theme arrives, unSelectDrawable is empty and get() throws. The
                // catch then loads the bundled unselected resource for that tab.
                ImageLoader.loadUrl(unSelectDrawable.get(i2),tabIconList.get(i2));
            } catch (Exception e) {
                ImageLoader.loadRes(unSelectImg[i2],tabIconList.get(i2));
            }
        }
    }


    // Arguments apply only to a newly created cart fragment. A restored one is shown as it is.
    private void showCartFragment(FragmentTransaction fragmentTransaction, Bundle args, boolean isNewAfterAgree) {
        cartFragment = (CartInfoFragment) getSupportFragmentManager()
                .findFragmentByTag(CartInfoFragment.class.getName());
        if (cartFragment != null) {
            fragmentTransaction.show(cartFragment);
        } else {
            cartFragment = new CartInfoFragment();
            args.putBoolean("isInMain", true);
            args.putBoolean("isNewAfterAgree", isNewAfterAgree);
            args.putInt("type", pageType);
            cartFragment.setArguments(args);
            fragmentTransaction.add(R.id.content, cartFragment, CartInfoFragment.class.getName());
        }
    }

    private void handleShortcutExtras(boolean alreadyOpen) {
        String qrUrl="";
        if (getIntent().hasExtra("qrUrl")){
                qrUrl = getIntent().getStringExtra("qrUrl");
        }
        // "shortcut" and addorder == 1 are each consumed once. Both present call handleShortcut
        // twice.
        if (getIntent().hasExtra("shortcut") && getIntent().getStringExtra("shortcut").equals("shortcut")) {
            getIntent().removeExtra("shortcut");
            userCenterFragment.handleShortcut(alreadyOpen, qrUrl);
        }
        if (getIntent().hasExtra("addorder") && getIntent().getIntExtra("addorder", -1) == 1) {
            getIntent().removeExtra("addorder");
            userCenterFragment.handleShortcut(alreadyOpen, qrUrl);
        }
    }

    /**
     * 把路由传入的参数转交给即将显示的fragment
     *
     * @param fragment
     */
    private void attachFragmentIntent(Fragment fragment) {
        // The route extra keyed by Routers.KEY_SOURCE is moved from the intent to the target fragment's
        // arguments exactly once. The fragment shown before it is flagged StatisticNotResume.
        Bundle bundle = fragment.getArguments();
        if (getIntent().hasExtra(Routers.KEY_SOURCE)) {
            if (currentFragment != null && currentFragment != fragment) {
                Bundle currentArgs = currentFragment.getArguments();
                if (currentArgs == null) {
                    currentArgs = new Bundle();
                    currentFragment.setArguments(currentArgs);
                }
                currentArgs.putBoolean("StatisticNotResume", true);
            }
            currentFragment = fragment;
            if (bundle == null) {
                bundle = new Bundle();
                fragment.setArguments(bundle);
            }
            bundle.putString(Routers.KEY_SOURCE, getIntent().getStringExtra(Routers.KEY_SOURCE));
            getIntent().removeExtra(Routers.KEY_SOURCE);
        } else {
            // Without a new extra, a stale copy is removed only from a fragment that is not
            // currently visible.
            if (bundle != null && bundle.containsKey(Routers.KEY_SOURCE) && !fragment.isVisible()) {
                bundle.remove(Routers.KEY_SOURCE);
            }
            currentFragment = fragment;

        }
    }

    /**
     * 隐藏所有fragment
     *
     * @param transaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // 将所有的Fragment都置为隐藏状态。
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
        if (userCenterFragment != null) {
            transaction.hide(userCenterFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 用户中心正在加载时拦截返回键
            if (userCenterFragment != null && userCenterFragment.getLoadingDialog() != null) {
                return true;
            }

            // Back from any other tab returns to home. Back on home clears aliveKey and finishes.
            if (currentTab != 0) {
                switchTab(0);
                homeFragment.updateStatusBar();
            } else {
                PrefsUtils.putBoolean(aliveKey,false);
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled first so no tick touches views after destruction.
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
        super.onDestroy();
        isMainActive = false;
        BusProvider.getInstance().unregister(this);
        new HttpClient().cancelTag(this);
        stopVideo();
        AccountUtils.sendAction("endRefresh", "");
        AccountUtils.sendAction("categoryEndRefresh", "");
        IMService.getInstance().removeObserver(this);
        IMService.getInstance().removePeerObserver(this);
        IMService.getInstance().removeGroupObserver(this);
        IMService.getInstance().removeSystemObserver(this);
        IMService.getInstance().removeRTObserver(this);
        if (mqttClient != null) mqttClient.disconnect();
        if (mFloatHelper != null) mFloatHelper.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMManager imManager = IMManager.getInstance();
        if (imManager != null) {
            IMManager.getInstance().setInChatPage(false);
        }
        DataCache.get(this).put("isAlertDialog", true);

        // 延时刷新沉浸式状态栏
        advImg.postDelayed(new Runnable() {
            @Override
            public void run() {
               updateFullScreen();
            }
        }, 500);

        if (!needsSetup) {
            // A handled tab extra returns here, so the unread sync, shortcut, cookie,
            // floating-window and red-dot steps below do not run on this resume.
            if(Boolean.TRUE.equals(handleTabIntent())){
                return;
            }

            Bundle bundle = getIntent().getExtras();
            // Re-selecting currentTab re-applies it; an "index" extra overrides it once.
            lastTab = currentTab;
            if (bundle != null && bundle.containsKey("index")) {
                lastTab = bundle.getInt("index");
                getIntent().removeExtra("index");
            }
            if (lastTab != -1) {
                switchTab(lastTab);
            }
            if (AccountUtils.isLogin(context)) {
                updateUnreadCount();

                //同步未读记录到服务端
                advImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncUnreadStatus();
                    }
                }, 1000);

            }
        }

        if (getIntent().hasExtra("shortcut") && getIntent().getStringExtra("shortcut").equals("shortcut")) {
            lastTab = 4;
            switchTab(lastTab);
        }
        if (context == null) {
            return;
        }
        if (privacyAgreed) {
            syncCookies();
            initServices();
            WebSessionHelper.refresh();
        }

        // The window is requested when no helper exists after the first resume, or re-requested
        // and resumed when a helper exists but is hidden.
        if (!first && mFloatHelper == null) {
            presenter.requestFloatingWindow();
        } else {
            if (mFloatHelper != null && !mFloatHelper.isShowing()) {
                presenter.requestFloatingWindow();
                mFloatHelper.resume();
            }
        }

        first = false;
        viewUserRedDot.setVisibility(isUpgradeDoNotShow && UpgradeManager.INSTANCE.hasNewVersion() ? View.VISIBLE:View.GONE);
    }

    private void showMessageDialog(IMessage newMessage, int tag, IMUserInfo userInfo){
        IMGlobalDialogActivity.show(context.getApplicationContext(), "温馨提示", "查看", "我知道了", newMessage, tag);
    }

    private void syncUnreadStatus() {
        IMChatService.start(context, IMChatService.Action.DEAL_MSG_UNREAD_STATUS_AND_RECALL_STATS);
    }

    /**
     * 处理个人消息
     *
     * @param imMessage
     * @param forPage
     */
    @Override
    public void onPeerMessage(IMMessage imMessage, boolean forPage) {
        // Messages sent by the current user are ignored. Group RT messages below are not filtered
        // this way.
        if (imMessage.sender == PrefsUtils.getLong("currentUid", 0)) {
            return;
        }
        LogUtils.logTag(IMHelper.IMOA_LOG_TAG, "onPeerMessage forPage:" + imMessage.content);
        handleIncomingMessage(imMessage, forPage, 1);
    }

    @Override
    public void onPeerSecretMessage(IMMessage imMessage) {

    }

    @Override
    public void onPeerMessageACK(IMMessage imMessage) {

    }

    @Override
    public void onPeerMessageFailure(IMMessage imMessage) {

    }

    /**
     * 处理群消息
     *
     * @param imMessages
     * @param forPage
     */
    @Override
    public void onGroupMessages(List<IMMessage> imMessages, boolean forPage) {
        try {
            for (IMMessage imMessage : imMessages) {
                LogUtils.logTag(IMHelper.IMOA_LOG_TAG, "onGroupMessage forPage:" + imMessage.content);
                handleIncomingMessage(imMessage, forPage, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGroupMessageACK(IMMessage imMessage) {

    }

    @Override
    public void onGroupMessageFailure(IMMessage imMessage) {

    }

    @Override
    public void onGroupNotification(String s) {

    }

    // Nothing is recorded while a chat page is open. Type 1 is a peer conversation keyed by the
    // sender; type 2 is a group conversation keyed by the receiver.
    private void handleIncomingMessage(IMMessage incoming, boolean isSyncing, int type) {
        if (IMManager.getInstance().isInChatPage()) {
            return;
        }
        IMessage imessage = new IMessage();
        imessage.timestamp = IMTimeUtil.now();
        imessage.msgLocalID = incoming.msgLocalID;
        imessage.sender = incoming.sender;
        imessage.receiver = incoming.receiver;
        imessage.setContent(incoming.content);

        Conversation conversation = ConversationDB.getInstance().getConversation(
                type == 1 ? imessage.sender : imessage.receiver, type);
        if (conversation == null) {
            conversation = type == 1 ? IMManager.getInstance().newPeerConversation(imessage.sender, 1) : IMManager.getInstance().newGroupConversation(imessage.receiver);
            // A new conversation starts with an unread count of 1; an existing one gets its count
            // plus one.
            ConversationDB.getInstance().setNewCount(conversation.rowid, 1);
        } else {
            IMManager.getInstance().changeConversationState(conversation);
            ConversationDB.getInstance().setNewCount(conversation.rowid, conversation.getUnreadCount() + 1);
        }

        int count = PrefsUtils.getInt("UnReadMsgCount", 0);
        PrefsUtils.putInt("UnReadMsgCount", count + 1);
        updateMsgBadge();

        //处理同步消息
        if (isSyncing) {
            LogUtils.logTag(IMHelper.IMOA_LOG_TAG, "syncing：" + imessage);
            // Messages arriving during sync are queued rather than shown. Bus event 10074 later
            // processes them through postSyncDelayed.
            IMHelper.offlineMessage.add(imessage);
        } else {
            boolean dialog = (Boolean) DataCache.get(context).getAsObject("isAlertDialog");
            // The popup appears only in the foreground and while isAlertDialog is true. onResume
            // sets that flag true, and opening the service tab sets it false.
            if (JiujiBaseApplication.isForeground() && dialog) {
                AccountUtils.checkLogin(context);
                if (IMUserCache.getInstance().getUserInfo(incoming.sender, "") == null) {
                    IMMyMessageHelper.requestImUserInfo(context, "" + incoming.sender, userInfo -> {
                        showMessageDialog(imessage, type, userInfo);
                    });
                } else {
                    IMGlobalDialogActivity.show(context.getApplicationContext(), "温馨提示", "查看", "我知道了", imessage, type);
                }
            } else if (JiujiBaseApplication.isForeground()) {
                AccountUtils.checkLogin(context);
            }
            BusEvent event = new BusEvent();
            event.setAction(10071);
            event.setObject(imessage);
            event.setContent("true");
            BusProvider.getInstance().post(event);

            // 收到满意度评价消息
            if (Text.checkIsTextAndExtraNotNull(imessage) && Text.parserExtras(imessage) instanceof EBEvaluate) {
                EvaluateState.setPending(true);
            }
        }
    }

    // The badge adds the stored msgCount to the IM unread count. For example, 3 + 5 shows 8.
    private void updateMsgBadge() {
        int total = PrefsUtils.getInt("msgCount", 0) + PrefsUtils.getInt("UnReadMsgCount", 0);
        LogUtils.log("msgCount:" + "mainactivity->1:" + PrefsUtils.getInt("msgCount", 0)
                + ";2:" + PrefsUtils.getInt("UnReadMsgCount", 0));
        if (homeFragment != null) {
            homeFragment.setMessageCount(total);
        }
    }

    // This recomputes the total from the conversation table, replacing the running count that
    // handleIncomingMessage increments.
    private void updateUnreadCount() {
        try {
            List<Conversation> conversations = ConversationDB.getInstance().getConversations();
            List<Conversation> sortedCopy = new ArrayList<>();
            for (Conversation conversation : conversations) {
                if (conversation.type == 1) {
                    IMessage lastMsg = PeerMessageDB.getInstance().getLastMessage(conversation.cid);
                    conversation.setMessage(lastMsg);
                } else if (conversation.type == 2) {
                    IMessage lastMsg = GroupMessageDB.getInstance().getLastMessage(conversation.cid);
                    conversation.setMessage(lastMsg);
                }
                sortedCopy.add(conversation);
            }

            int total = 0;
            for (Conversation conversation : sortedCopy) {
                total += conversation.getUnreadCount();
            }
            PrefsUtils.putInt("UnReadMsgCount", total);
            updateMsgBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (mFloatHelper != null) {
            mFloatHelper.setVisible(false);
        }
    }

    // 显示底部tab bar
    private void showTabBar() {
        radioGroup.setVisibility(View.VISIBLE);
    }

    public void showRadioGroup() {
        radioGroup.setVisibility(View.VISIBLE);
    }


    private void trackTabClick(int index) {
        if(!PrivacyUtils.isAgreed())
            return;
        StatisticsAgent.INSTANCE.onEvent("tabBar",tvs[index].getText().toString(), "首页底部tab点击");
        return;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Statistics.getInstance().onRestart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        Statistics.getInstance().onStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current tab is saved for onCreate to restore under the key "fragment".
        outState.putInt("fragment", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRTMessage(RTMessage rtMessage) {
        LogUtils.logTag(IMHelper.IMOA_LOG_TAG, "page接受RT消息");
        if (rtMessage.sender == PrefsUtils.getLong("currentUid", 0)) {
            return;
        }
        handleRtMessage(rtMessage, 1);
    }

    @Override
    public void onGroupRTMessage(RTMessage rtMessage) {
        LogUtils.logTag(IMHelper.IMOA_LOG_TAG, "page接受GroupRT消息");
        handleRtMessage(rtMessage, 2);
    }

    /**
     * 延迟2秒处理离线消息的已读状态
     */
    private void postSyncDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                syncOfflineMessages();
            }
        }, 2000);
    }

    // If the service is still syncing, this returns without rescheduling; the next 10074 event
    // tries again.
    private void syncOfflineMessages() {
        if (IMService.getInstance().isSyncing()) {
            return;
        }

        if (!IMHelper.offlineMessage.isEmpty()) {
            LogUtils.logTag("imservice", "syncEnd：" + "共" + IMHelper.offlineMessage.size());
            IMChatService.start(context, IMChatService.Action.DEAL_NEW_MSG_READ_STATUS);
        }
    }

    // args holds one message uuid or a comma-separated list, so "u1,u2" updates two rows. "read"
    // marks read status 1. "recall" sets status 2 unless the status is 1, then refreshes the views
    // and the unread total.
    private void handleRtMessage(RTMessage rtMessage, int type) {
        LogUtils.logTag(IMHelper.IMOA_LOG_TAG, "rt消息内容：" + rtMessage.content);
        JSONObject object = JSON.parseObject(rtMessage.content);
        if (object != null && object.containsKey("cmd")) {
            String cmd = object.getString("cmd");
            if ("read".equals(cmd)) {
                String args = object.getString("args");
                if (StringUtils.isEmpty(args)) {
                    return;
                }
                String[] uuids = null;
                if (args != null && args.contains(",")) {
                    uuids = args.split(",");
                } else {
                    uuids = new String[]{args};
                }
                if (uuids != null) {
                    for (String uuid : uuids) {
                        if (type == 2) {
                            GroupMessageDB.getInstance().setMessageReadStatsForUUID(uuid, 1);
                        } else {
                            PeerMessageDB.getInstance().setMessageReadStatsForUUID(uuid, 1);
                        }
                    }
                }
            } else if ("recall".equals(cmd)) {
                String args = object.getString("args");
                if (StringUtils.isEmpty(args)) {
                    return;
                }
                String[] uuids = null;
                if (args != null && args.contains(",")) {
                    uuids = args.split(",");
                } else {
                    uuids = new String[]{args};
                }
                if (uuids != null) {
                    for (String uuid : uuids) {
                        if (type == 2) {
                            if (GroupMessageDB.getInstance().getMessageStatsForUUID(uuid) != 1) {
                                GroupMessageDB.getInstance().setMessageStatsForUUID(uuid, 2);
                            }
                        } else {
                            if (PeerMessageDB.getInstance().getMessageStatsForUUID(uuid) != 1) {
                                PeerMessageDB.getInstance().setMessageStatsForUUID(uuid, 2);
                            }
                        }
                    }
                    BusEvent busEvent = new BusEvent();
                    busEvent.setAction(10078);
                    BusProvider.getInstance().post(busEvent);
                    updateUnreadCount();
                }
            }
        }
    }

    @Override
    public void onSystemMessage(String s) {
        LogUtils.log(IMHelper.IMOA_LOG_TAG + ":onSystemMessage:" + s);
        IMSystemMessageUtils.handle(context, s);
    }



    @Subscribe public void onPostEvent(BusEvent event) {
        switch (event.getAction()) {
            case 10011:
                JiujiBaseApplication.mainInited = false;
                initIfAgreed();
                break;
            case 10030:
                // For events 10030, 10053 and 10096, the object must be an Integer tab index or
                // count.
                int cartCount = (int) event.getObject();
                // Counts above 99 show "99+". A count of 0 or less leaves the previous text
                // unchanged.
                if (cartCount > 0) {
                    homeCartCount.setVisibility(View.VISIBLE);
                    if (cartCount > 99) {
                        homeCartCount.setText("99+");
                    } else {
                        homeCartCount.setText("" + cartCount);
                    }
                }
                updateMsgBadge();
                break;
            case 10053:
                // This switches even when the index is already current. Event 10096 below switches
                // only on a change.
                switchTab((int) event.getObject());

                break;
            case 10031: {
                updateMsgBadge();
            }
            break;
            case 10013: {
                advScroll.setVisibility(View.GONE);
                advLead.setVisibility(View.GONE);
            }
            break;
            case 10074:
                postSyncDelayed();
                break;
            case 110041:
                mToastDialog = CommonUiUtils.showToastDialog(context, "验证成功，继续操作");
                break;
            case 110040:
                stopService(new Intent(context, ShowService.class));
                FloatWindowManager.destroy("ShowPlayFloatView");
                break;
            case 110042:
                IMManager.getInstance().initIM();
                break;
            case 10111:
                if (mFloatHelper != null) {
                    mFloatHelper.reshow();
                }
                break;
            case 10083://首页样式处理

                applyTabBar((AppThemeBean.TabBarBean) event.getObject());

                break;
            case 10102://配置lottie动画tabBar
                applyTabLottie((AppThemeBean.FileBean.TabBarBean) event.getObject());
                break;
            case 10096:
                int index = (int) event.getObject();
                switchTabIfChanged(index);
                break;
            default:
                break;
        }
    }

    private void switchTabIfChanged(int index) {
        if (index == currentTab) {
            return;
        }
        switchTab(index);
    }

    // The theme is applied only when all five tab entries are present. A tab's animation reloads
    // only when its URL changed. An empty URL is stored but never loaded.
    private void applyTabLottie(AppThemeBean.FileBean.TabBarBean tabBarBean) {
        if (tabBarBean == null) return;
        if (tabBarBean.getHome() == null || tabBarBean.getCategory() == null || tabBarBean.getService() == null || tabBarBean.getCart() == null || tabBarBean.getMember() == null) {
            return;
        }

        String homeLottie = tabBarBean.getHome().getActiveLottie();
        if (homeLottie != null && !homeLottie.equals(lottieMap.get(0))) {
            lottieMap.put(0, homeLottie);

            if (!StringUtils.isEmpty(homeLottie)) {
                lotties[0].setAnimationFromUrl(homeLottie);
            }

        }
        String categoryLottie = tabBarBean.getCategory().getActiveLottie();
        if (categoryLottie != null && !categoryLottie.equals(lottieMap.get(1))) {
            lottieMap.put(1, categoryLottie);

            if (!StringUtils.isEmpty(categoryLottie)) {
                lotties[1].setAnimationFromUrl(categoryLottie);
            }

        }
        String serviceLottie = tabBarBean.getService().getActiveLottie();
        if (serviceLottie != null && !serviceLottie.equals(lottieMap.get(2))) {

            lottieMap.put(2, serviceLottie);

            if (!StringUtils.isEmpty(serviceLottie)) {
                lotties[2].setAnimationFromUrl(serviceLottie);
            }

        }
        String cartLottie = tabBarBean.getCart().getActiveLottie();
        if (cartLottie != null && !cartLottie.equals(lottieMap.get(3))) {
            lottieMap.put(3, cartLottie);

            if (!StringUtils.isEmpty(cartLottie)) {
                lotties[3].setAnimationFromUrl(cartLottie);
            }

        }
        String memberLottie = tabBarBean.getMember().getActiveLottie();
        if (memberLottie != null && !memberLottie.equals(lottieMap.get(4))) {
            lottieMap.put(4, memberLottie);

            if (!StringUtils.isEmpty(memberLottie)) {
                lotties[4].setAnimationFromUrl(memberLottie);
            }

        }
        if (!StringUtils.isEmpty(lottieMap.get(currentTab))) {
            lotties[currentTab].setVisibility(View.VISIBLE);
            lotties[currentTab].playAnimation();
        }

    }

    // The theme is applied only when all five tab entries are present. The lists are rebuilt in
    // tab order, so an index into them is a tab index.
    private void applyTabBar(AppThemeBean.TabBarBean tabBarBean) {
        if (tabBarBean == null)
            return;
        if (tabBarBean.getHome() == null || tabBarBean.getCategory() == null || tabBarBean.getService() == null || tabBarBean.getCart() == null || tabBarBean.getMember() == null) {
            return;
        }
        unSelectDrawable.clear();
        selectDrawable.clear();

        unSelectDrawable.add(tabBarBean.getHome().getIcon());
        selectDrawable.add(tabBarBean.getHome().getActiveIcon());
        unSelectDrawable.add(tabBarBean.getCategory().getIcon());
        selectDrawable.add(tabBarBean.getCategory().getActiveIcon());
        unSelectDrawable.add(tabBarBean.getService().getIcon());
        selectDrawable.add(tabBarBean.getService().getActiveIcon());
        unSelectDrawable.add(tabBarBean.getCart().getIcon());
        selectDrawable.add(tabBarBean.getCart().getActiveIcon());
        unSelectDrawable.add(tabBarBean.getMember().getIcon());
        selectDrawable.add(tabBarBean.getMember().getActiveIcon());
        for (int i = 0; i < unSelectDrawable.size(); i++) {
            rbs[i].getLayoutParams().width = UiHelper.dp2px(this, 24.0F);
            rbs[i].getLayoutParams().height = UiHelper.dp2px(this, 24.0F);
            ImageLoader.loadUrl(unSelectDrawable.get(i),tabIconList.get(i));
        }
        //当前选中的tab使用选中图标
        if(currentTab<unSelectDrawable.size()){
            ImageLoader.loadUrl(selectDrawable.get(currentTab),tabIconList.get(currentTab));
        }

    }

    private List<ImageView> tabIconList;

    // homeFragment must already exist here. INVISIBLE rather than GONE keeps main content laid out
    // while the splash covers it.
    private void setMainVisible(boolean visible) {
        homeFragment.setUserVisible(visible);
        mainContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }



    // Marks the ad as finished so a later showAdvert returns early.
    private void showMainLayout() {
        advertFinished = true;
        videoContainer.setVisibility(View.GONE);
        setMainVisible(true);
        skipBt.setVisibility(View.GONE);
        setStatusBarVisible(true);
    }

}
