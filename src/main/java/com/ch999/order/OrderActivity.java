package com.ch999.order;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import config.RoutePaths;
import router.RouteAnnotation;

/** Hosts an order page: the fragment named by the "cls" extra (the order state page by default), given the extras. */
@RouteAnnotation({RoutePaths.ORDER_DETAIL})
public class OrderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String cls = getIntent().getStringExtra("cls");
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), cls != null ? cls : "com.ch999.order.view.OrderStateFragment");
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
