package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.Idle;
import com.ch999.upgrade.UpgradeManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UserAboutUsActivityTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static UserAboutUsActivity open(int newestVersionCode) {
        server.state.getAsJsonObject("newestVersion").addProperty("versionCode", newestVersionCode);
        ActivityController<UserAboutUsActivity> controller = Robolectric.buildActivity(UserAboutUsActivity.class).setup();
        return controller.get();
    }

    @Test
    public void showsVersionRegistrationAndCopyright() {
        UserAboutUsActivity activity = open(1);
        assertEquals("Android 1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        String copyright = ((TextView) activity.findViewById(R.id.tv_copyright)).getText().toString();
        assertTrue(copyright, copyright.contains(activity.getString(R.string.txt_icp_number)));
        assertTrue(copyright, copyright.contains("查询链接：https://beian.miit.gov.cn/"));
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }

    @Test
    public void upgradeTipFollowsTheServersNewestVersion() {
        UserAboutUsActivity newer = open(2);
        View tips = newer.findViewById(R.id.tv_upgrade_tips);
        Idle.until(() -> tips.getVisibility() == View.VISIBLE);
        assertTrue(UpgradeManager.INSTANCE.hasNewVersion());

        UserAboutUsActivity same = open(1);
        Idle.until(() -> !UpgradeManager.INSTANCE.hasNewVersion());
        Idle.until(() -> same.findViewById(R.id.tv_upgrade_tips).getVisibility() == View.GONE);
    }

    @Test
    public void manualRowOpensTheHelpPage() {
        UserAboutUsActivity activity = open(1);
        activity.findViewById(R.id.btn_user_manual).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://m.shop.example/doc/help", next.getDataString());
    }
}
