package com.ch999.cart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ch999.jiujibase.util.AccountUtils;

/**
 * Picks the place of an address. Without a map here, the place is the area handed in (extras
 * cityName, cityId, latlng as "longitude,latitude") and the detail typed in; confirming returns
 * it with result code 101 (extras id = detail, name = area, cityId, lat, lng).
 */
public class NewMapSearchActivity extends AppCompatActivity {
    public static final int RESULT_PICKED = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView area = new TextView(this);
        area.setText(in.getStringExtra("cityName"));
        EditText detail = new EditText(this);
        detail.setId(R.id.tv_address);
        detail.setText(in.getStringExtra("address"));
        Button confirm = new Button(this);
        confirm.setId(R.id.btn_ok);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            String[] lngLat = String.valueOf(in.getStringExtra("latlng")).split(",");
            Intent result = new Intent()
                    .putExtra("id", detail.getText().toString())
                    .putExtra("name", area.getText().toString())
                    .putExtra("cityId", String.valueOf(in.getIntExtra("cityId", 0)))
                    .putExtra("lng", AccountUtils.parseDouble(lngLat[0]))
                    .putExtra("lat", lngLat.length > 1 ? AccountUtils.parseDouble(lngLat[1]) : 0);
            setResult(RESULT_PICKED, result);
            finish();
        });
        root.addView(area);
        root.addView(detail);
        root.addView(confirm);
        setContentView(root);
    }
}
