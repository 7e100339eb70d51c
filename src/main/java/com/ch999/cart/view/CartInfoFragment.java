package com.ch999.cart.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ch999.cart.R;

/** The cart tab; its arguments say whether it sits in the main screen and where it came from. */
public class CartInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_page, container, false);
        ((TextView) view.findViewById(R.id.tv_tab_page_title)).setText("购物车");
        return view;
    }
}
