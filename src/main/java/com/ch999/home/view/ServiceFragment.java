/*
 * Shows the shared tab page layout with its title set to the service label, and loads no data.
 */
package com.ch999.home.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ch999.home.R;

/** The service tab. */
public class ServiceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_tab_page, container, false);
        ((TextView) view.findViewById(R.id.tv_tab_page_title)).setText("服务");
        return view;
    }
}
