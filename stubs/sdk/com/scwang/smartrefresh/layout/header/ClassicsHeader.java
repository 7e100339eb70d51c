/* Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (see SmartRefreshLayout): a line of text. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    protected String mTextRelease = "释放立即刷新";
    protected TextView mTitleText;

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Title stays empty here; the library's header sets it per state.
        mTitleText = new TextView(context);
        addView(mTitleText);
    }

    @Override
    public View getView() {
        return this;
    }
}
