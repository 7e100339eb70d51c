package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch999.app.UI.Idle;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.order.adapter.StaffSelectAdapter;
import com.ch999.order.model.bean.Above5StarCommitBean;
import com.ch999.order.model.bean.StaffDetailBean;
import com.ch999.order.model.request.StaffCommentApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StaffCommentTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static <T> ActionCallback<T> into(Activity activity, AtomicReference<Object> result) {
        return new ActionCallback<T>(activity) {
            @Override
            public void onSucc(T data, String extra, String msg, int code) {
                result.set(data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                result.set(e);
            }
        };
    }

    @Test
    public void loadsStaffCommitsACommentAndShowsThePickedStaff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StaffCommentApi api = new StaffCommentApi();
        AtomicReference<Object> detail = new AtomicReference<>();
        api.getStaffDetail(activity, "1001", "1", new ActionCallback<StaffDetailBean>(activity) {
            @Override
            public void onSucc(StaffDetailBean data, String extra, String msg, int code) {
                detail.set(data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                detail.set(e);
            }
        });
        Idle.until(() -> detail.get() != null);
        StaffDetailBean bean = (StaffDetailBean) detail.get();
        assertEquals(2, bean.getStaffs().size());
        assertTrue(bean.getComments().isEmpty());

        AtomicReference<Object> committed = new AtomicReference<>();
        api.commitStaffDetail(activity, new Above5StarCommitBean("1001", "1", 102, "很专业", Arrays.asList("耐心")), into(activity, committed));
        Idle.until(() -> committed.get() != null);
        assertEquals("提交成功", committed.get());
        assertEquals("很专业", server.state.getAsJsonArray("staffComments").get(0).getAsJsonObject().get("content").getAsString());

        AtomicReference<Object> stranger = new AtomicReference<>();
        api.commitStaffDetail(activity, new Above5StarCommitBean("1001", "1", 999, "?", Arrays.asList()), into(activity, stranger));
        Idle.until(() -> stranger.get() != null);
        assertTrue(stranger.get() instanceof Exception);

        List<Integer> picked = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StaffSelectAdapter adapter = new StaffSelectAdapter(-1, bean.getStaffs(), position -> {
            picked.add(position);
            return kotlin.Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("技术员-李强", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(1).findViewById(R.id.btn_select).performClick();
        assertEquals(Arrays.asList(1), picked);
        adapter.setSelectedIndex(1);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(0x1AF21C1C, ((GradientDrawable) list.getChildAt(1).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFF7F8FA, ((GradientDrawable) list.getChildAt(0).getBackground()).getColor().getDefaultColor());
    }
}
