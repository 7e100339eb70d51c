/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout (see SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();
}
