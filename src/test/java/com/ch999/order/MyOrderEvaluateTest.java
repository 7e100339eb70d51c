/*
 * Robolectric tests of the order evaluation flow against a local shop server whose first order is
 * marked finished. The first test opens the page by router URL and works through the view model: a
 * tag saved as a draft survives a refetch and is joined to the submitted comment. The second opens
 * the page from the order centre, types comments, picks a picture across a pause and restart,
 * submits, then comments on and rewards a staff member and reopens the order to view its
 * evaluation. Each page is built from the intent the previous step started.
 */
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
import com.google.gson.JsonParser;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.RxTools.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        // PrefsUtils is initialised with the application before any page reads prefs.
        PrefsUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keepsADraftsTagsAndJoinsThemToTheComment() {
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        // Marking the order finished is what lets it be evaluated.
        order.addProperty("status", "finished");
        Application app = RuntimeEnvironment.getApplication();
        new Router.RouterBuilder().url("https://m.shop.example/member/comment?type=V&code=1001&orderId=1001").context(app).go();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MyOrderEvaluateFragment fragment = (MyOrderEvaluateFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A provider with the same fragment as owner returns the view model instance the fragment
        // already uses.
        MyOrderEvaluateViewModel vm = new ViewModelProvider(fragment).get(MyOrderEvaluateViewModel.class);
        Idle.until(() -> vm.getCommitData().getOrderId() == 1001);
        // Waits until order 1001's data is in the view model; its evaluation can earn at most 60
        // points.
        assertEquals(Integer.valueOf(60), vm.getMaxPointsToGet().getValue());

        NewOrderEvaluateData.Tag look = vm.getCommitData().getProductComments().get(0).getTags().get(0);
        look.setLocalSelected(true);
        look.setLocalText("很好看");
        // Saves the edited tag as a draft; the refetch below builds a new commit object, which the
        // identity check waits for, with the tag's selection taken from the draft.
        vm.saveToCache(activity);
        NewOrderEvaluateData before = vm.getCommitData();
        vm.fetchEvaluateData(activity);
        Idle.until(() -> vm.getCommitData() != before);
        assertTrue(vm.getCommitData().getProductComments().get(0).getTags().get(0).isLocalSelected());

        EditText input = ((ViewGroup) activity.findViewById(R.id.ll_comments)).getChildAt(0).findViewById(R.id.et_content);
        input.setText("很满意");
        activity.findViewById(R.id.btn_commit).performClick();
        Idle.until(() -> order.has("evaluated"));
        // The selected tag's text is joined after the typed comment on a new line.
        assertEquals("很满意\n外观：很好看", order.getAsJsonObject("evaluated").getAsJsonArray("productComments").get(0)
                .getAsJsonObject().get("content").getAsString());
        Idle.until(activity::isFinishing);
        // Submitting removes the order's draft from the cache.
        assertNull(CacheManager.getInstance(activity).get("evaluate_1001"));
    }

    /** The activity the page started last with the "cls" extra. */
    private static Intent started(Activity activity, Class<?> cls) {
        // Drains started intents in order and returns the first whose cls extra names the class;
        // earlier ones are lost, and if none matches an AssertionError is thrown.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(intent.getStringExtra("cls"))) return intent;
        }
        throw new AssertionError("not started: " + cls);
    }

    @Test
    public void aPictureGoesWithTheCommentThenAStaffMemberIsCommentedOnAndRewarded() throws Exception {
        JsonObject order = server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
        order.addProperty("status", "finished");
        // A second product gives the page a second comment row.
        order.getAsJsonArray("products").add(JsonParser.parseString("{ppid: '5002', name: '数据线', count: 1, price: 19.0}"));
        OrderActivity centre = OrderCenterTest.openOrderCentre();
        OrderCenterTest.press(centre, "1001", R.id.ll_buttons, "去评价");
        ActivityController<OrderActivity> page = Robolectric.buildActivity(OrderActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        OrderActivity activity = page.get();
        ViewGroup comments = activity.findViewById(R.id.ll_comments);
        Idle.until(() -> comments.getChildCount() == 2);
        EditText input = comments.getChildAt(0).findViewById(R.id.et_content);
        input.requestFocus();
        input.setText("很满意");
        // Three typed characters already earn 20 points.
        assertEquals("已得20积分", ((TextView) activity.findViewById(R.id.tv_total_points)).getText().toString());
        assertEquals("已写3个字，评价可得20积分", ((TextView) activity.findViewById(R.id.tv_title_hint)).getText().toString());
        // The second product's comment typed and cleared: the first one's text still lets the evaluation go.
        EditText second = comments.getChildAt(1).findViewById(R.id.et_content);
        second.setText("好");
        second.setText("");
        // Emptying the second comment keeps commit enabled because the first still has text.
        assertTrue(activity.findViewById(R.id.btn_commit).isEnabled());
        second.setText("很快");

        // The picker pauses the page, with a picture picked and without one: the typed texts stay.
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(960, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Two rounds, one with the picture (RESULT_OK) and one with none (RESULT_CANCELED); after
        // both, the first comment still holds one file and both texts.
        for (Intent picked : new Intent[]{new Intent().setData(Uri.fromFile(picture)), null}) {
            comments.getChildAt(0).findViewById(R.id.tv_add_picture).performClick();
            // The page is paused and stopped while the picker runs, then restarted and resumed, as
            // happens on a device.
            page.pause().stop();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
            page.restart().resume();
            Idle.until(() -> ((ViewGroup) comments.getChildAt(0).findViewById(R.id.ll_files)).getChildCount() == 1);
            assertEquals("很满意", ((EditText) comments.getChildAt(0).findViewById(R.id.et_content)).getText().toString());
            assertEquals("很快", ((EditText) comments.getChildAt(1).findViewById(R.id.et_content)).getText().toString());
        }
        activity.findViewById(R.id.btn_commit).performClick();
        Idle.until(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject comment = order.getAsJsonObject("evaluated").getAsJsonArray("productComments").get(0).getAsJsonObject();
        assertEquals("很满意", comment.get("content").getAsString());
        assertEquals("很快", order.getAsJsonObject("evaluated").getAsJsonArray("productComments").get(1).getAsJsonObject().get("content").getAsString());
        JsonObject file = comment.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("f1", file.get("fid").getAsString());
        // The submitted file has fid f1 and the same path as the server's first upload.
        assertEquals(server.state.getAsJsonArray("uploads").get(0).getAsJsonObject().get("filePath"), file.get("filePath"));

        // The staff comment page is opened from the intent started with StaffCommentFragment as
        // its cls extra.
        OrderActivity staffPage = Robolectric.buildActivity(OrderActivity.class, started(activity, StaffCommentFragment.class)).setup().get();
        RecyclerView list = staffPage.findViewById(R.id.rv_staff);
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        staffPage.findViewById(R.id.btn_commit).performClick();
        // Committing before any staff member is picked only shows a toast.
        assertEquals("请选择员工", ShadowToast.getTextOfLatestToast());
        // Measuring and laying out the RecyclerView makes it create its row views, and doing it
        // again after the click rebinds them.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("技术员-李强", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.btn_select).performClick();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The picked row's background is filled with the colour 0x1AF21C1C.
        assertEquals(0x1AF21C1C, ((GradientDrawable) list.getChildAt(1).getBackground()).getColor().getDefaultColor());
        ((EditText) staffPage.findViewById(R.id.et_comment)).setText("很专业");
        staffPage.findViewById(R.id.btn_commit).performClick();
        Idle.until(() -> server.state.getAsJsonArray("staffComments").size() == 1);
        JsonObject staffComment = server.state.getAsJsonArray("staffComments").get(0).getAsJsonObject();
        // The comment is stored for staff id 102 with the typed text.
        assertEquals(102, staffComment.get("staffId").getAsInt());
        assertEquals("很专业", staffComment.get("content").getAsString());
        Idle.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) staffPage.findViewById(R.id.et_points)).setText("10");
        staffPage.findViewById(R.id.btn_reward).performClick();
        Idle.until(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Rewarding 10 points adds them to the second staff entry on the server.
        assertEquals(10, server.state.getAsJsonArray("staffs").get(1).getAsJsonObject().get("points").getAsInt());

        // 查看评价 shows the submitted text and picture.
        OrderActivity again = OrderCenterTest.openOrderCentre();
        // 查看评价 opens the same comment rows filled with the submitted texts and one picture.
        OrderCenterTest.press(again, "1001", R.id.ll_buttons, "查看评价");
        OrderActivity view = Robolectric.buildActivity(OrderActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ViewGroup shown = view.findViewById(R.id.ll_comments);
        Idle.until(() -> shown.getChildCount() == 2);
        assertEquals("很满意", ((EditText) shown.getChildAt(0).findViewById(R.id.et_content)).getText().toString());
        assertEquals("很快", ((EditText) shown.getChildAt(1).findViewById(R.id.et_content)).getText().toString());
        assertEquals(1, ((ViewGroup) shown.getChildAt(0).findViewById(R.id.ll_files)).getChildCount());
    }
}
