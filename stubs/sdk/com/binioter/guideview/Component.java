/* Stand-in for the guideview library's Component (see GuideBuilder): a view shown beside the target. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_BOTTOM = 4;
    int FIT_CENTER = 32;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
