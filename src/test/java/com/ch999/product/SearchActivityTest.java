/*
 * Checks the search screen against a local ShopServer started and stopped around each test. The
 * test seeds a recommended row in the server's state, opens the screen through the router and
 * searches with the keyboard's action. It then reads bound rows by adapter position, scrolling and
 * waiting first, and checks clicks by the intents the application records.
 */
package com.ch999.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch999.app.UI.Idle;
import com.ch999.product.helper.RecommendSearchAdapter;
import com.ch999.product.view.activity.ProductDetailActivity;
import com.ch999.product.view.activity.SearchActivity;
import com.google.gson.JsonParser;
import com.scorpio.mylib.Routers.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.RoutePaths;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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

    /**
     * Throws when the position has no laid-out holder. Gives null for a row without a product name
     * view, such as a recommended row.
     */
    private String rowName(RecyclerView list, int position) {
        TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.product_name);
        return name == null ? null : name.getText().toString();
    }

    /**
     * Looks only at attached children, so a recommended row scrolled out of view does not count.
     */
    private boolean showsRecommendedRow(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_recommend_name) != null) return true;
        }
        return false;
    }

    @Test
    public void searchShowsProductsWithAdvertsAndTheKeywordsRecommendedRowWhereTheAdapterPutsIt() {
        // A recommended row for keyword 机 at position 5. With the other recommended row at adapter
        // position 1, it lands at adapter position 6, after five products, which leaves the sixth
        // product at 7.
        server.state.getAsJsonArray("searchRecommends").add(JsonParser.parseString(
                "{\"keyword\": \"机\", \"position\": 5, \"name\": \"猜你想搜\", \"values\": [{\"name\": \"耳机\"}]}"));
        new Router.RouterBuilder().url(RoutePaths.SEARCH).context(app).go();
        // The router only starts an intent. The test takes that intent from the application's
        // shadow and builds the activity from it, so the screen gets whatever extras the route
        // adds.
        Intent intent = shadowOf(app).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText keyword = activity.findViewById(R.id.et_search);
        keyword.setText("机");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.rv_search);
        RecommendSearchAdapter adapter = (RecommendSearchAdapter) list.getAdapter();
        // Results come back from the server asynchronously. The wait needs both six products in
        // the adapter and a laid-out child before any holder is read.
        Idle.until(() -> adapter.getData().size() == 6 && list.getChildCount() > 0);

        // The advertised product leaves its own place for the advert's location 1; the picture
        // advert stands at location 2 of what is left. The keyword's recommended row takes its
        // slot 1 and pushes the products after it down.
        assertEquals("无线耳机 E2", rowName(list, 0));
        // Kept so that one of its values can be clicked after the scrolling below.
        View recommended = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("大家都在搜", ((TextView) recommended.findViewById(R.id.tv_recommend_name)).getText().toString());
        assertEquals("九机手机 X1", rowName(list, 2));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivAdv).getVisibility());
        // The second row stands before the last of the six, which still follows it.
        assertEquals(8, adapter.getItemCount());
        list.scrollToPosition(7);
        // Scrolling only asks for a layout. Waiting for a holder at 7 makes rows 6 and 7 readable.
        Idle.untilLater(() -> list.findViewHolderForAdapterPosition(7) != null);
        assertEquals("猜你想搜", ((TextView) list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_recommend_name)).getText().toString());
        assertEquals("手机支架", rowName(list, 7));
        list.scrollToPosition(0);
        // Back at the top, so the product at adapter position 2 has a holder to click.
        Idle.untilLater(() -> list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent product = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The clicked row, 九机手机 X1, is ppid 1001, and the detail screen gets that as its ppid
        // extra.
        assertEquals("1001", product.getStringExtra("ppid"));

        // A value of the row is searched; that keyword has no recommended row, so the old one goes.
        TextView value = (TextView) ((ViewGroup) recommended.findViewById(R.id.ll_recommend_values)).getChildAt(0);
        assertEquals("耳机", value.getText().toString());
        value.performClick();
        // The value click puts 耳机 in the search box and searches again. The wait ends once no
        // attached row is a recommended row and the new results are laid out.
        Idle.until(() -> !showsRecommendedRow(list) && list.getChildCount() > 0);
        assertEquals("耳机", keyword.getText().toString());
        assertEquals("无线耳机 E2", rowName(list, 0));
    }
}
