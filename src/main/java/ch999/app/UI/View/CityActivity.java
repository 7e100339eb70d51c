package ch999.app.UI.View;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ch999.app.UI.R;

/** The store search screen the "门店查询" shortcut opens. */
public class CityActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_page);
        ((TextView) findViewById(R.id.tv_tab_page_title)).setText("门店查询");
    }
}
