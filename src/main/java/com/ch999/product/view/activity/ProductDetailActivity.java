/*
 * Hosts one ProductDetailFragment over the whole content area and passes it the intent extras as
 * arguments, so the fragment reads its "ppid" from them. It keeps the tab index the fragment
 * reports through selectTab.
 */
package com.ch999.product.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ch999.product.view.fragment.ProductDetailFragment;

import config.RoutePaths;
import router.RouteAnnotation;

/** Holds the product detail of the ppid it is opened with; its tabs are product (0), detail and comments. */
@RouteAnnotation({RoutePaths.PRODUCT_DETAIL, "https://m.shop.example/product/:ppid"})
public class ProductDetailActivity extends AppCompatActivity implements ProductDetailFragment.ProductDetailCallback {
    private int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores the old one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            ProductDetailFragment fragment = new ProductDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            // commitNow adds the fragment at once, not on a later pass of the main thread.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    public void selectTab(int index) {
        selectedTab = index;
    }

    @Override
    public void slideContent(int offset, boolean isTitle, boolean isDragging) {
    }
}
