package com.ch999.jiujibase.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ch999.jiujibase.data.ShareData;

/** The share sheet: hands the extra "data" (a ShareData) to the system's share chooser. */
public class MyShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareData data = (ShareData) getIntent().getSerializableExtra("data");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, data.getTitle()).putExtra(Intent.EXTRA_TEXT, data.getSmscontent());
        startActivity(Intent.createChooser(send, data.getTitle()));
        finish();
    }
}
