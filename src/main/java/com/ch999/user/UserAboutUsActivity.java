package com.ch999.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.ch999.View.MDToolbar;
import com.ch999.jiujibase.util.ColorUtil;
import com.ch999.jiujibase.util.NavigationUtils;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.statistics.Statistics;
import com.ch999.upgrade.UpgradeManager;
import com.ch999.util.FullScreenUtils;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.StringUtils;

import java.util.Calendar;

import kotlin.Unit;

public class UserAboutUsActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener, View.OnClickListener {
    private MDToolbar toolbar;
    private TextView versionText;
    private TextView copyrightText;
    private TextView upgradeTipsText;
    // Guards against starting a second upgrade check while one is running
    private boolean upgrading = false;

    @Override
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        versionText = findViewById(R.id.tv_version);
        copyrightText = findViewById(R.id.tv_copyright);
        upgradeTipsText = findViewById(R.id.tv_upgrade_tips);
        LinearLayout checkUpgradeLayout = findViewById(R.id.ll_check_upgrade);
        checkUpgradeLayout.setOnClickListener(this);

        findViewById(R.id.btn_user_manual).setOnClickListener(this);
        findViewById(R.id.btn_device_message).setOnClickListener(this);
    }

    @Override
    public void setUp() {
        Calendar calendar = Calendar.getInstance();
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("关于我们");
        toolbar.setMainTitleSize(16);
        toolbar.setMainTitleColor(getResources().getColor(R.color.dark));
        toolbar.setToolbarBackgroud(Color.TRANSPARENT);
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);

        // Produces text such as "Android 5.2.0", using the version name from StringUtils.
        versionText.setText(String.format("Android %s", StringUtils.getVersionName(this)));

        final String cpInfo = getString(R.string.txt_icp_number);
        final SpanUtils spanUtils = SpanUtils.with(copyrightText).append(cpInfo);
        if (!TextUtils.isEmpty(cpInfo)) {
            // Without LinkMovementMethod the TextView would not send touches to the click span, so
            // the link could not be tapped.
            copyrightText.setMovementMethod(LinkMovementMethod.getInstance());
            final String LINK_URL = "https://beian.miit.gov.cn/";
            spanUtils.append("查询链接：")
                    .append(LINK_URL).setClickSpan(Color.parseColor("#1890FF"), false, v -> openLink(LINK_URL, v)).append("\u200b")
                    .append("\n");
        }

        spanUtils.append(getString(R.string.txt_copy_right, calendar.get(Calendar.YEAR)))
                .create();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        FullScreenUtils.setFullScreenDefault(this,
                null,
                !ColorUtil.isDarkMode(context));
        findViewById();
        setUp();
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes true, so returning to the screen checks again regardless of any time limit the
        // manager applies, while a tap on the check row passes false.
        checkUpgrade(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Statistics.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Statistics.getInstance().onStop(this);
    }

    private void checkUpgrade(boolean ignoreTimeLimit) {
        if (this.upgrading) {
            return;
        }
        this.upgrading = true;
        UpgradeManager.checkUpgrade(context,
                ignoreTimeLimit,
                UpgradeManager.INSTANCE.getCheckMode(),
                upgraded -> onUpgradeChecked(upgraded));
    }

    /**
     * Returns Unit so the method fits the Kotlin callback, and from Java that means returning
     * null. The flag is cleared before the isAlive check, so a later check can still start after a
     * result arrives for a screen that is no longer alive. Visibility follows
     * UpgradeManager.hasNewVersion(), not the upgraded argument.
     */
    private Unit onUpgradeChecked(Boolean upgraded) {
        this.upgrading = false;
        if (!isAlive()) {
            return null;
        }

        if (UpgradeManager.INSTANCE.hasNewVersion()) {
            upgradeTipsText.setVisibility(View.VISIBLE);
        } else {
            upgradeTipsText.setVisibility(View.GONE);
        }
        return null;
    }

    private void openLink(String url, View v) {
        // Opens the URL through NavigationUtils with the activity context.
        NavigationUtils.openUrl(context, url);
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by clicked view id. The manual opens a web URL through Router, while
        // device messages use the route name "deviceMessage".
        int id = v.getId();
        if (id == R.id.ll_check_upgrade) {
            checkUpgrade(false);
        } else if (id == R.id.btn_user_manual) {
            new Router.RouterBuilder()
                    .url("https://m.shop.example/doc/help")
                    .context(this)
                    .go();
        } else if (id == R.id.btn_device_message) {
            new Router.RouterBuilder()
                    .url("deviceMessage")
                    .context(this)
                    .go();
        }
    }
}
