/*
 * Builds a full-page view in code: a black vertical layout with the "img" picture filling the
 * height and the white "name" text below it. A tap anywhere on the layout pops the parent fragment
 * manager's back stack. newInstance sets the bundle that onCreateView reads.
 */
package com.ch999.order.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scorpio.mylib.utils.ImageLoader;

/** A picture ("img") shown large over the page with its name ("name"); a tap goes back. */
public class BigViewsFragment extends Fragment {
    public static BigViewsFragment newInstance(Bundle args) {
        BigViewsFragment fragment = new BigViewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(getContext());
        // A height of 0 with weight 1 makes the image take whatever height the name text leaves.
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView name = new TextView(getContext());
        name.setTextColor(Color.WHITE);
        name.setText(requireArguments().getString("name"));
        root.addView(name);
        // requireArguments throws unless a bundle was set, as newInstance does.
        ImageLoader.load(requireArguments().getString("img"), image);
        // Going back pops one entry of the parent manager's back stack, which removes this
        // fragment when it was shown as that entry.
        root.setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return root;
    }
}
