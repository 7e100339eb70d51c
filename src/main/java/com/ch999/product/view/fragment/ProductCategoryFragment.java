/*
 * Shows the picked tab and sub-tab in its title. selectTab may run before the view exists: the
 * values are kept, showTab does nothing while titleView is null, and onCreateView then shows them.
 * For example, selectTab(3, 1) before creation gives a title ending "3-1" once the view is made.
 */
package com.ch999.product.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ch999.product.R;

/** The category tab; a route can pick its tab and sub-tab. */
public class ProductCategoryFragment extends Fragment {
    private int tabId;
    private int tab;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_page, container, false);
        titleView = view.findViewById(R.id.tv_tab_page_title);
        showTab();
        return view;
    }

    public void selectTab(int tabId, int tab) {
        this.tabId = tabId;
        this.tab = tab;
        showTab();
    }

    private void showTab() {
        if (titleView != null) titleView.setText("分类 " + tabId + "-" + tab);
    }
}
