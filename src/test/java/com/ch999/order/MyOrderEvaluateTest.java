package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import ch999.app.UI.Idle;
import com.ch999.order.model.bean.NewOrderEvaluateData;
import com.ch999.order.view.MyOrderEvaluateFragment;
import com.ch999.order.view.StaffCommentFragment;
import com.ch999.order.viewmodel.MyOrderEvaluateViewModel;
import com.google.gson.JsonObject;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.RxTools.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import config.PrefsUtils;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyOrderEvaluateTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
        PrefsUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keepsADraftsTagsAndJoinsThemToTheComment() {
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        order.addProperty("status", "finished");
        Application app = RuntimeEnvironment.getApplication();
        new Router.RouterBuilder().url("https://m.shop.example/member/comment?type=V&code=1001&orderId=1001").context(app).go();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MyOrderEvaluateFragment fragment = (MyOrderEvaluateFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        MyOrderEvaluateViewModel vm = new ViewModelProvider(fragment).get(MyOrderEvaluateViewModel.class);
        Idle.until(() -> vm.getCommitData().getOrderId() == 1001);
        assertEquals(Integer.valueOf(60), vm.getMaxPointsToGet().getValue());

        NewOrderEvaluateData.Tag look = vm.getCommitData().getProductComments().get(0).getTags().get(0);
        look.setLocalSelected(true);
        look.setLocalText("很好看");
        vm.saveToCache(activity);
        NewOrderEvaluateData before = vm.getCommitData();
        vm.fetchEvaluateData(activity);
        Idle.until(() -> vm.getCommitData() != before);
        assertTrue(vm.getCommitData().getProductComments().get(0).getTags().get(0).isLocalSelected());

        EditText input = ((ViewGroup) activity.findViewById(R.id.ll_comments)).getChildAt(0).findViewById(R.id.et_content);
        input.setText("很满意");
        activity.findViewById(R.id.btn_commit).performClick();
        Idle.until(() -> order.has("evaluated"));
        assertEquals("很满意\n外观：很好看", order.getAsJsonObject("evaluated").getAsJsonArray("productComments").get(0)
                .getAsJsonObject().get("content").getAsString());
        Idle.until(activity::isFinishing);
        assertNull(CacheManager.getInstance(activity).get("evaluate_1001"));
    }
}
