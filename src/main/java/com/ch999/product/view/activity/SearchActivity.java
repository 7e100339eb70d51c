/*
 * Searches products by the keyword in the search box and pages through the results in a two-column
 * grid. The keyboard's search action and a tapped recommended value both run search(1), and the
 * adapter's load-more runs search(page + 1). Each successful answer sets page. A first page also
 * empties the kept products and rebuilds the recommended rows at the positions the server gives.
 * Every page's products are appended, and a copy of the whole list goes to the adapter after the
 * adverts are inserted. The answer's hasMore decides whether load-more goes on or ends.
 */
package com.ch999.product.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.util.ProductJumpUtils;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.product.R;
import com.ch999.product.adapter.SearchListAdapter;
import com.ch999.product.data.ProductListSearchEntity;
import com.ch999.product.helper.ProductSearchItemDecoration;
import com.ch999.product.helper.RecommendSearchAdapter;
import com.ch999.product.helper.RecommendViewHolder;
import com.ch999.product.helper.ScreeningValidationKt;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import config.EnvUtils;
import config.RoutePaths;
import okhttp3.Call;
import router.RouteAnnotation;

/**
 * The product search the home page's search bar opens: a keyword, then pages of products with adverts
 * and the keyword's recommended rows among them; a value tapped in a recommended row is searched.
 */
@RouteAnnotation(RoutePaths.SEARCH)
public class SearchActivity extends AppCompatActivity implements SearchListAdapter.CallBack, RecommendViewHolder.ScreeningCallback {
    /**
     * All products loaded so far for the current keyword, in page order.
     */
    private final List<ProductListSearchEntity.ProductBean.ProductListEntity> products = new ArrayList<>();
    private RecommendSearchAdapter adapter;
    private EditText keywordView;
    private RecyclerView list;
    /**
     * The last page that loaded successfully, starting at 0. After page 2 loads, load-more asks
     * for page 3.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        keywordView = findViewById(R.id.et_search);
        list = findViewById(R.id.rv_search);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.addItemDecoration(new ProductSearchItemDecoration());
        adapter = new RecommendSearchAdapter(this, "1", this);
        // Because page changes only on success, a failed load-more asks for the same page again
        // next time.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> search(page + 1));
        list.setAdapter(adapter);
        keywordView.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so their default handling goes on.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(1);
            return true;
        });
    }

    private void search(int page) {
        // The keyword is read when the request is made, so a load-more after the box was edited
        // searches the new text at the next page.
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/products/api/search")
                .param("keyword", keywordView.getText().toString()).param("page", page).tag(this).build()
                .execute(new ResultCallback<ProductListSearchEntity>(this, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        ProductListSearchEntity result = (ProductListSearchEntity) data;
                        // Setting the field from the answer, not when asking, keeps it at the last
                        // page that really arrived.
                        SearchActivity.this.page = page;
                        // A first page starts a new result set: the old products and recommended
                        // rows go before the new ones are laid in.
                        if (page == 1) {
                            products.clear();
                            adapter.clearRecommendViews();
                            for (ProductListSearchEntity.ScreeningBean recommend : result.getRecommends()) {
                                adapter.addRecommendView(recommendView(recommend), recommend.getPosition());
                            }
                        }
                        // Later pages only append, so the recommended rows from page 1 stay.
                        products.addAll(result.getProduct().getList());
                        adapter.setRecommendFlags(result.getProduct().getHasMore(), false);
                        adapter.insertAdvertises(result.getAdvertises());
                        // A new ArrayList is handed over, so later appends to products don't
                        // change the list the adapter holds.
                        adapter.setProductList(new ArrayList<>(products));
                        // hasMore false ends load-more, so no further page is asked for this
                        // keyword.
                        if (result.getProduct().getHasMore()) adapter.getLoadMoreModule().loadMoreComplete();
                        else adapter.getLoadMoreModule().loadMoreEnd(true);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Marking the load as failed lets the user retry load-more; the shown
                        // products stay as they were.
                        adapter.getLoadMoreModule().loadMoreFail();
                        Toast.makeText(SearchActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** A recommended row: its title, then its values, each searched when tapped. */
    private View recommendView(ProductListSearchEntity.ScreeningBean recommend) {
        // Inflated against the list for its layout params but not attached; the adapter places the
        // row.
        View row = LayoutInflater.from(this).inflate(R.layout.item_search_recommend, list, false);
        ((TextView) row.findViewById(R.id.tv_recommend_name)).setText(recommend.getName());
        LinearLayout values = row.findViewById(R.id.ll_recommend_values);
        for (ProductListSearchEntity.ScreeningBean.ValueBean value : recommend.getValues()) {
            TextView valueView = new TextView(this);
            valueView.setText(value.getName());
            valueView.setPadding(0, 16, 0, 16);
            // Each value's tap hands that value, with this activity, to checkValueBean.
            valueView.setOnClickListener(v -> ScreeningValidationKt.checkValueBean(this, value));
            values.addView(valueView);
        }
        return row;
    }

    /** The rows here offer values only; Java implementers of the interface write its empty bodies out. */
    @Override
    public void onSearchType(String searchType) {
    }

    @Override
    public void onValueSelected(ProductListSearchEntity.ScreeningBean.ValueBean bean) {
        // The value's name replaces the keyword, so this search and any later load-more pages
        // search that name.
        keywordView.setText(bean.getName());
        search(1);
    }

    @Override
    public void onProductClick(ProductListSearchEntity.ProductBean.ProductListEntity product) {
        ProductJumpUtils.openProductDetail(this, product.getPpid(), false);
    }
}
