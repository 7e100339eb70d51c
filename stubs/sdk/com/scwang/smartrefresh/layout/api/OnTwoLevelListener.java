/* Stand-in for SmartRefreshLayout 1.x's OnTwoLevelListener (see SmartRefreshLayout). */
package com.scwang.smartrefresh.layout.api;

public interface OnTwoLevelListener {
    /** Called when the second floor opens; false lets the header close itself. */
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
