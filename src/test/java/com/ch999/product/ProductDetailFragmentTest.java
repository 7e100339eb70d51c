package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ch999.app.UI.Idle;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.jiujibase.util.ProductJumpUtils;
import com.ch999.product.view.activity.ProductDetailActivity;
import com.ch999.product.widget.video.SmallVideoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new ShopServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ProductDetailActivity open(String ppid) {
        ProductJumpUtils.openProductDetail(app, ppid, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        Idle.until(() -> name.length() > 0 && ((TextView) activity.findViewById(R.id.tv_price)).length() > 0
                && ((LinearLayout) activity.findViewById(R.id.ll_specs)).getChildCount() > 0);
        return activity;
    }

    @Test
    public void openingAProductShowsItsDetailSpecsAndImages() {
        ProductDetailActivity activity = open("1002");
        assertEquals("无线耳机 E2", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥299.00", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("续航：30小时", ((TextView) ((LinearLayout) activity.findViewById(R.id.ll_specs)).getChildAt(0)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_images);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(((TextView) pager.findViewById(R.id.tvSlide)).getText().toString().contains("释放查看图文详情"));
    }

    @Test
    public void theVideoPlaysOnTheFirstPageAndTappingAnImageOpensTheGallery() {
        ProductDetailActivity activity = open("1001");
        ViewPager pager = activity.findViewById(R.id.vp_images);
        assertEquals(3, pager.getAdapter().getCount());
        View page0 = pager.getChildAt(0);
        View play = page0.findViewById(R.id.playButton);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        shadowOf(activity.getMainLooper()).idle();
        ViewGroup video = pager.getChildAt(0).findViewById(R.id.videoContainer);
        assertTrue(video.getChildAt(0) instanceof SmallVideoHelper.Player);
        assertTrue(((SmallVideoHelper.Player) video.getChildAt(0)).isInPlayingState());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("https://img.shop.example/p/1001-1.jpg", "https://img.shop.example/p/1001-2.jpg"),
                gallery.getStringArrayListExtra("images"));
        assertEquals(1, gallery.getIntExtra("position", -1));
    }
}
