/*
 * Robolectric tests that host the second home tab in a bare AppCompatActivity against a local shop
 * server, wait for its first page of floors, then drive paging by hand through the adapter's
 * load-more module. products() turns the adapter's floors into product descriptions, so each step
 * can be checked as a list of strings. One server instance is started before the class's tests and
 * stopped after all of them, so both tests share it.
 */
package com.ch999.home.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.home.R;
import com.ch999.home.adapter.HomeStyleListAdapter;
import com.ch999.home.model.bean.CommonProductBean;
import com.ch999.home.model.bean.HomeStyleBean;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch999.app.UI.Idle;
import config.PrefsUtils;
import stub.ShopServer;

/** A home tab other than the first, hosted in a plain activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeSubFragmentTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Maps each floor to its product description and writes a floor of style 99999 as "END"; any
     * other floor is cast to CommonProductBean, so a floor holding another type would throw
     * ClassCastException here.
     */
    private static List<String> products(HomeStyleListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (HomeStyleBean floor : adapter.getData()) {
            names.add(floor.style == 99999 ? "END" : ((CommonProductBean) floor.object).getDescription());
        }
        return names;
    }

    /** Opens the second tab and waits for its first floors. */
    private static HomeStyleListAdapter openSecondTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeSubFragment tab = HomeSubFragment.newInstance("102", "手机", false, false, 1, null);
        // commitNow runs the transaction at once, so the fragment's view exists when getView() is
        // called on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.sub_recycler_view);
        // Out of layout, a page shorter than the screen does not ask for the next by itself: the tests ask for each.
        list.setVisibility(View.GONE);
        // Waits until the adapter is attached and holds more than one row, which means the first
        // page has arrived.
        Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return (HomeStyleListAdapter) list.getAdapter();
    }

    @Test
    public void tabShowsItsProductsAndLoadsMorePagesUntilTheLast() {
        HomeStyleListAdapter adapter = openSecondTab();
        assertEquals(Arrays.asList("手机一号", "手机二号"), products(adapter));

        // Asks for the next page by hand, since the hidden list never triggers load-more itself.
        adapter.getLoadMoreModule().loadMoreToLoading();
        // The second page takes the list from 2 floors to 4, and Complete shows that more pages
        // remain.
        Idle.until(() -> adapter.getData().size() == 4);
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());

        adapter.getLoadMoreModule().loadMoreToLoading();
        // The third request ends paging; the list then holds five products plus the END floor, six
        // rows in all.
        Idle.until(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(Arrays.asList("手机一号", "手机二号", "手机三号", "手机四号", "手机五号", "END"), products(adapter));
    }

    @Test
    public void limitedModeShowsOnlyFeedFloorsPageByPage() {
        // The flag is written before the tab opens so the first request already uses limited mode.
        PrefsUtils.putBoolean("limited_mode", true);
        HomeStyleListAdapter adapter = openSecondTab();
        assertEquals(Arrays.asList("推荐一号"), products(adapter));

        adapter.getLoadMoreModule().loadMoreToLoading();
        Idle.until(() -> adapter.getData().size() == 3);
        assertEquals(Arrays.asList("推荐一号", "推荐二号", "推荐三号"), products(adapter));

        adapter.getLoadMoreModule().loadMoreToLoading();
        Idle.until(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // The last request adds nothing: the list stays at 3 floors and, unlike the normal tab,
        // gains no END floor.
        assertEquals(3, adapter.getData().size());
    }
}
