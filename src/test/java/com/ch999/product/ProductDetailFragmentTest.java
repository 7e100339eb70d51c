/*
 * Tests the product detail screen against a ShopServer. Each product is opened through
 * ProductJumpUtils, and the recorded intent is replayed into ProductDetailActivity. open waits
 * until the name, price and spec rows are filled from the server, so every test starts from a
 * loaded page. The tests act as a user would on images, delivery and spec options, video,
 * packages, cart, promotions, comments, coupons, city stores, arrival notices and staff mode. They
 * check the screen together with the server's cart, memberCoupons and arrivalNotices. text and
 * latestAlert are helpers for reading list rows and waiting on an AlertDialog.
 */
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowToast;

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
        // Clears Glide's singleton so each test builds a fresh image loader.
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
        // All three fields fill asynchronously, so waiting only on the name could return before
        // the spec rows are laid out.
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
        // Product 1002 has two image pages. Moving to the second page and idling the looper shows
        // the slide hint that leads to the details.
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
        // The first of the three delivery methods starts selected, and its name shows as the row's
        // value.
        assertTrue(methods.getChildAt(0).isSelected());
        assertEquals("快递配送", chosen.getText().toString());
        methods.getChildAt(1).performClick();
        // Selection is exclusive: clicking the second method deselects the other two and updates
        // the value.
        assertTrue(methods.getChildAt(1).isSelected() && !methods.getChildAt(0).isSelected() && !methods.getChildAt(2).isSelected());
        assertEquals("门店自提", chosen.getText().toString());

        LinearLayout specs = activity.findViewById(R.id.ll_specs);
        ViewGroup memory = specs.getChildAt(1).findViewById(R.id.ll_spec_options);
        // The first spec row has no options, while the memory row's first option starts selected.
        assertEquals(0, ((ViewGroup) specs.getChildAt(0).findViewById(R.id.ll_spec_options)).getChildCount());
        assertEquals("12GB+512GB", ((TextView) memory.getChildAt(1)).getText().toString());
        assertTrue(memory.getChildAt(0).isSelected() && !memory.getChildAt(1).isSelected());
        memory.getChildAt(1).performClick();
        TextView name = activity.findViewById(R.id.tv_name);
        TextView price = activity.findViewById(R.id.tv_price);
        // Picking the second memory option loads another product. The wait also checks that the
        // option group is a new view, because the row is rebuilt rather than updated.
        Idle.until(() -> name.getText().toString().equals("九机手机 X1 12GB+512GB") && price.getText().toString().equals("¥3499.00")
                && specs.getChildAt(1).findViewById(R.id.ll_spec_options) != memory);
        View row = specs.getChildAt(1);
        assertEquals("12GB+512GB", ((TextView) row.findViewById(R.id.tv_spec_value)).getText().toString());
        assertTrue(((ViewGroup) row.findViewById(R.id.ll_spec_options)).getChildAt(1).isSelected());
        // The delivery row is hidden for the newly loaded product.
        assertEquals(View.GONE, delivery.getVisibility());

        activity.findViewById(R.id.btn_add_cart).performClick();
        Idle.until(() -> server.state.getAsJsonArray("cart").size() == 1);
        // The cart gets 1003, the product behind the chosen option, rather than the product first
        // opened.
        assertEquals("1003", server.state.getAsJsonArray("cart").get(0).getAsJsonObject().get("ppid").getAsString());
    }

    @Test
    public void theVideoPlaysOnTheFirstPageAndTappingAnImageOpensTheGallery() {
        ProductDetailActivity activity = open("1001");
        ViewPager pager = activity.findViewById(R.id.vp_images);
        // Product 1001 has three pages: the first holds the video and the other two hold images.
        assertEquals(3, pager.getAdapter().getCount());
        View page0 = pager.getChildAt(0);
        View play = page0.findViewById(R.id.playButton);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Idling lets the click attach a SmallVideoHelper.Player to the first page's video
        // container and start playback.
        shadowOf(activity.getMainLooper()).idle();
        ViewGroup video = pager.getChildAt(0).findViewById(R.id.videoContainer);
        assertTrue(video.getChildAt(0) instanceof SmallVideoHelper.Player);
        assertTrue(((SmallVideoHelper.Player) video.getChildAt(0)).isInPlayingState());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tapping the second page's image opens the gallery with only the two image URLs and the
        // tapped page's index, 1.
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
        // With a single package, the divider on its only entry is hidden.
        assertEquals(View.GONE, packages.getChildAt(0).findViewById(R.id.divider).getVisibility());
        assertEquals("手机+耳机套餐 省80", ((TextView) dialog.findViewById(R.id.nameView)).getText().toString());

        ViewGroup goods = dialog.findViewById(R.id.purchaseProductLayout);
        goods.getChildAt(0).performClick();
        // Tapping the first item opens nothing, while tapping the second opens product 1002.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        goods.getChildAt(1).performClick();
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("ppid"));

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.buyButton).performClick();
        ProductDetailFragment fragment = (ProductDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Buying hands the fragment a triple: the package's product ids first, then 11 and 1. The
        // dialog is dismissed afterwards.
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
        // The cart holds exactly one entry, for 1002 with count 1.
        assertEquals("[{\"ppid\":\"1002\",\"count\":1}]", server.state.getAsJsonArray("cart").toString());
    }

    @Test
    public void promotionsDepositBarAndNameTagRender() {
        // A data URI nameTag on the first product makes the name render with an image span in
        // front.
        server.state.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("nameTag",
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        ProductDetailActivity activity = open("1001");
        ViewGroup promotions = activity.findViewById(R.id.ll_promotions);
        Idle.until(() -> promotions.getChildCount() == 3);
        // The first two promotions are plain text rows, while the third is a layout with its own
        // title view.
        assertEquals("100立减", ((TextView) promotions.getChildAt(0)).getText().toString());
        assertEquals("以旧换新补贴", ((TextView) promotions.getChildAt(1)).getText().toString());
        assertEquals("积分最高兑50元券", ((TextView) promotions.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_deposit).getVisibility());
        // The deposit section shows with two bars and a text stating the deposit and the balance
        // payment date.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_bars)).getChildCount());
        assertEquals("定金100元，尾款12月20日支付", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());

        TextView name = activity.findViewById(R.id.tv_name);
        Idle.until(() -> name.getText() instanceof Spanned);
        Spanned text = (Spanned) name.getText();
        assertEquals("image 九机手机 X1", text.toString());
        // The name starts with a placeholder word whose first five characters carry exactly one
        // CenterAlignImageSpan.
        assertEquals(1, text.getSpans(0, 5, CenterAlignImageSpan.class).length);
    }

    @Test
    public void aCommentTapOpensTheCommentOnlyWhenSignedInAndTheLiveRowOpensTheLive() {
        ProductDetailActivity activity = open("1001");
        ViewGroup comments = activity.findViewById(R.id.ll_comments);
        activity.selectTab(2);
        int events = StatisticsAgent.INSTANCE.getEvents().size();
        // Starting on tab 2, a tap while signed out records no statistics event and leaves the tab
        // unchanged.
        comments.getChildAt(0).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(events, StatisticsAgent.INSTANCE.getEvents().size());
        assertEquals(2, activity.getSelectedTab());

        BaseInfo.getInstance(app).setInfo(new Gson().fromJson("{\"userId\":\"u1\"}", BaseInfo.Info.class));
        comments.getChildAt(0).performClick();
        // Once BaseInfo holds a user, the same tap records productDetailCommentClick and, after
        // the looper runs, moves to tab 0.
        assertEquals("productDetailCommentClick", StatisticsAgent.INSTANCE.getEvents().get(events));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getSelectedTab());
        // Resets the user info to signed out.
        BaseInfo.getInstance(app).setInfo(null);

        View live = activity.findViewById(R.id.tv_live);
        Idle.until(() -> live.getVisibility() == View.VISIBLE);
        live.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The live row opens the product's live room as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://live.shop.example/room/1001", next.getDataString());
    }

    /**
     * Reads the text of a list child, which must be a TextView.
     */
    private static String text(ViewGroup list, int index) {
        return ((TextView) list.getChildAt(index)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // Returns the newest dialog only once it is a showing AlertDialog, so callers never act on
        // a dialog that is not yet on screen.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void couponsListReceiveAndExchangeByCode() {
        ProductDetailActivity activity = open("1001");
        TextView row = activity.findViewById(R.id.tv_coupons);
        Idle.until(() -> row.getVisibility() == View.VISIBLE);
        // The row lists both offered coupons after its label.
        assertEquals("领券  满1000减50  满2000减100", row.getText().toString());
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = dialog.findViewById(R.id.ll_coupon_list);
        Idle.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // Receiving the first coupon marks it as received, while the second stays receivable.
        Idle.until(() -> text(list, 0).equals("满1000减50  已领取"));
        assertEquals("满2000减100  领取", text(list, 1));

        EditText code = dialog.findViewById(R.id.et_coupon_code);
        code.setText("JIUJI2027");
        dialog.findViewById(R.id.tv_coupon_exchange).performClick();
        // Exchanging the code receives the second coupon, so the server now holds both confId and
        // couponMa pairs, in order.
        Idle.until(() -> text(list, 1).equals("满2000减100  已领取"));
        assertEquals("[{\"confId\":\"c1\",\"couponMa\":\"M1\"},{\"confId\":\"c2\",\"couponMa\":\"M2\"}]",
                server.state.getAsJsonArray("memberCoupons").toString());
        dialog.findViewById(R.id.tv_coupon_exchange).performClick();
        // Entering the same code a second time is rejected with a toast saying it is invalid or
        // already used.
        Idle.until(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void choosingACityListsItsStoresWithStockAndAStoresModels() {
        ProductDetailActivity activity = open("1001");
        activity.findViewById(R.id.tv_city).performClick();
        // Picking the first city from the alert's list fills in the city and lists its two stores
        // with their stock counts.
        latestAlert().getListView().performItemClick(null, 0, 0);
        ViewGroup stores = activity.findViewById(R.id.ll_stores);
        Idle.until(() -> stores.getChildCount() == 2 && text(stores, 0).contains("库存"));
        assertEquals("昆明", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("昆明一店  库存3", text(stores, 0));
        assertEquals("昆明二店  库存0", text(stores, 1));

        // Tapping the second store, which has none of this product, lists the models that store
        // carries with their own stock.
        stores.getChildAt(1).performClick();
        ViewGroup models = activity.findViewById(R.id.ll_skus);
        Idle.until(() -> models.getChildCount() == 2);
        assertEquals("九机手机 X1  库存0", text(models, 0));
        assertEquals("无线耳机 E2  库存6", text(models, 1));
    }

    @Test
    public void arrivalNoticeShowsThePhoneCheckAndStoresARightPhone() {
        ProductDetailActivity activity = open("1002");
        // The first phone is rejected with a toast and the second is accepted. Resetting toasts
        // between rounds makes each wait see only the new toast.
        for (String phone : new String[]{"123", "13800000000"}) {
            activity.findViewById(R.id.tv_notify).performClick();
            AlertDialog dialog = latestAlert();
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(phone);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(phone.equals("123") ? "请输入正确的手机号" : "到货后将短信通知您", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // Only the accepted phone is stored, as an arrival notice for 1002.
        assertEquals("[{\"ppid\":\"1002\",\"phone\":\"13800000000\"}]", server.state.getAsJsonArray("arrivalNotices").toString());
    }

    @Test
    public void staffModeShowsTheStaffPriceAndStock() {
        ProductDetailActivity activity = open("1001");
        TextView staff = activity.findViewById(R.id.tv_staff);
        // The staff entry appears for product 1001, and tapping it loads the staff price.
        Idle.until(() -> staff.getVisibility() == View.VISIBLE);
        staff.performClick();
        TextView price = activity.findViewById(R.id.tv_staff_price);
        Idle.until(() -> price.length() > 0);
        assertEquals("员工价 ¥2599.00", price.getText().toString());
        // The entry's text then shows the total stock of 8, and a single store row lists its stock
        // together with a transfer action.
        Idle.until(() -> staff.getText().toString().equals("员工模式  总库存8"));
        ViewGroup stock = activity.findViewById(R.id.ll_staff_stores);
        Idle.until(() -> stock.getChildCount() == 1);
        assertEquals("s3  库存5  调货", text(stock, 0));
    }
}
