package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ch999.app.UI.Idle;
import com.ch999.View.ImageGalleryActivity;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.ProductJumpUtils;
import com.ch999.product.view.activity.ProductDetailActivity;
import com.ch999.product.view.fragment.ProductDetailFragment;
import com.ch999.product.widget.video.SmallVideoHelper;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.util.CenterAlignImageSpan;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        Glide.tearDown();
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
        View spec = ((LinearLayout) activity.findViewById(R.id.ll_specs)).getChildAt(0);
        assertEquals("续航", ((TextView) spec.findViewById(R.id.tv_spec_name)).getText().toString());
        assertEquals("30小时", ((TextView) spec.findViewById(R.id.tv_spec_value)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp_images);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(((TextView) pager.findViewById(R.id.tvSlide)).getText().toString().contains("释放查看图文详情"));
    }

    @Test
    public void pickingADeliveryMethodMarksItAndPickingASpecOptionShowsThatOptionsProduct() {
        ProductDetailActivity activity = open("1001");
        View delivery = activity.findViewById(R.id.distribution);
        Idle.until(() -> delivery.getVisibility() == View.VISIBLE);
        ViewGroup methods = delivery.findViewById(R.id.ll_spec_options);
        TextView chosen = delivery.findViewById(R.id.tv_spec_value);
        assertEquals(3, methods.getChildCount());
        assertTrue(methods.getChildAt(0).isSelected());
        assertEquals("快递配送", chosen.getText().toString());
        methods.getChildAt(1).performClick();
        assertTrue(methods.getChildAt(1).isSelected() && !methods.getChildAt(0).isSelected() && !methods.getChildAt(2).isSelected());
        assertEquals("门店自提", chosen.getText().toString());

        LinearLayout specs = activity.findViewById(R.id.ll_specs);
        ViewGroup memory = specs.getChildAt(1).findViewById(R.id.ll_spec_options);
        assertEquals(0, ((ViewGroup) specs.getChildAt(0).findViewById(R.id.ll_spec_options)).getChildCount());
        assertEquals("12GB+512GB", ((TextView) memory.getChildAt(1)).getText().toString());
        assertTrue(memory.getChildAt(0).isSelected() && !memory.getChildAt(1).isSelected());
        memory.getChildAt(1).performClick();
        TextView name = activity.findViewById(R.id.tv_name);
        TextView price = activity.findViewById(R.id.tv_price);
        Idle.until(() -> name.getText().toString().equals("九机手机 X1 12GB+512GB") && price.getText().toString().equals("¥3499.00")
                && specs.getChildAt(1).findViewById(R.id.ll_spec_options) != memory);
        View row = specs.getChildAt(1);
        assertEquals("12GB+512GB", ((TextView) row.findViewById(R.id.tv_spec_value)).getText().toString());
        assertTrue(((ViewGroup) row.findViewById(R.id.ll_spec_options)).getChildAt(1).isSelected());
        assertEquals(View.GONE, delivery.getVisibility());

        activity.findViewById(R.id.btn_add_cart).performClick();
        Idle.until(() -> server.state.getAsJsonArray("cart").size() == 1);
        assertEquals("1003", server.state.getAsJsonArray("cart").get(0).getAsJsonObject().get("ppid").getAsString());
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

    @Test
    public void thePackageDialogHandsTheBoughtPackageToTheFragmentAndOpensItsGoods() {
        ProductDetailActivity activity = open("1001");
        Idle.until(() -> activity.findViewById(R.id.tv_package).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_package).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup packages = dialog.findViewById(R.id.packageLayout);
        assertEquals(1, packages.getChildCount());
        assertEquals(View.GONE, packages.getChildAt(0).findViewById(R.id.divider).getVisibility());
        assertEquals("手机+耳机套餐 省80", ((TextView) dialog.findViewById(R.id.nameView)).getText().toString());

        ViewGroup goods = dialog.findViewById(R.id.purchaseProductLayout);
        goods.getChildAt(0).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        goods.getChildAt(1).performClick();
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("ppid"));

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.buyButton).performClick();
        ProductDetailFragment fragment = (ProductDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(Arrays.asList("1001", "1002"), fragment.getGoodsGroup().getFirst());
        assertEquals("11", fragment.getGoodsGroup().getSecond());
        assertEquals(1, (int) fragment.getGoodsGroup().getThird());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addToCartFromTheScreenChangesTheServersCart() {
        ProductDetailActivity activity = open("1002");
        activity.findViewById(R.id.btn_add_cart).performClick();
        Idle.until(() -> server.state.getAsJsonArray("cart").size() == 1);
        assertEquals("[{\"ppid\":\"1002\",\"count\":1}]", server.state.getAsJsonArray("cart").toString());
    }

    @Test
    public void promotionsDepositBarAndNameTagRender() {
        server.state.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("nameTag",
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        ProductDetailActivity activity = open("1001");
        ViewGroup promotions = activity.findViewById(R.id.ll_promotions);
        Idle.until(() -> promotions.getChildCount() == 3);
        assertEquals("100立减", ((TextView) promotions.getChildAt(0)).getText().toString());
        assertEquals("以旧换新补贴", ((TextView) promotions.getChildAt(1)).getText().toString());
        assertEquals("积分最高兑50元券", ((TextView) promotions.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_deposit).getVisibility());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_bars)).getChildCount());
        assertEquals("定金100元，尾款12月20日支付", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());

        TextView name = activity.findViewById(R.id.tv_name);
        Idle.until(() -> name.getText() instanceof Spanned);
        Spanned text = (Spanned) name.getText();
        assertEquals("image 九机手机 X1", text.toString());
        assertEquals(1, text.getSpans(0, 5, CenterAlignImageSpan.class).length);
    }

    @Test
    public void aCommentTapOpensTheCommentOnlyWhenSignedInAndTheLiveRowOpensTheLive() {
        ProductDetailActivity activity = open("1001");
        ViewGroup comments = activity.findViewById(R.id.ll_comments);
        activity.selectTab(2);
        int events = StatisticsAgent.INSTANCE.getEvents().size();
        comments.getChildAt(0).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(events, StatisticsAgent.INSTANCE.getEvents().size());
        assertEquals(2, activity.getSelectedTab());

        BaseInfo.getInstance(app).setInfo(new Gson().fromJson("{\"userId\":\"u1\"}", BaseInfo.Info.class));
        comments.getChildAt(0).performClick();
        assertEquals("productDetailCommentClick", StatisticsAgent.INSTANCE.getEvents().get(events));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getSelectedTab());
        BaseInfo.getInstance(app).setInfo(null);

        View live = activity.findViewById(R.id.tv_live);
        Idle.until(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://live.shop.example/room/1001", next.getDataString());
    }
}
