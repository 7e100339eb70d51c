package com.ch999.topic.view.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ch999.app.UI.R;

/** The scan screen the "扫一扫" shortcut opens; scanning needs the camera, which a host here lacks. */
public class ZxingScanActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_page);
        ((TextView) findViewById(R.id.tv_tab_page_title)).setText("扫一扫");
    }
}
