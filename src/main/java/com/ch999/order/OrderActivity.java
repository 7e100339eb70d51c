package com.ch999.order;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ch999.order.view.MyOrderEvaluateFragment;
import com.ch999.order.view.OrderCenterFragment;
import com.github.mzule.activityrouter.router.Routers;

import config.RoutePaths;
import router.RouteAnnotation;

/**
 * Hosts an order page: the fragment named by the "cls" extra, else the order centre for its route, the
 * evaluation page for the comment link or the order state page, given the extras.
 */
@RouteAnnotation({RoutePaths.ORDER_DETAIL, RoutePaths.ORDER_CENTER, "https://m.shop.example/member/comment"})
public class OrderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        String cls = getIntent().getStringExtra("cls");
        if (cls == null && String.valueOf(getIntent().getStringExtra(Routers.KEY_RAW_URL)).contains("/member/comment")) {
            cls = MyOrderEvaluateFragment.class.getName();
        } else if (cls == null && RoutePaths.ORDER_CENTER.equals(getIntent().getStringExtra(Routers.KEY_RAW_URL))) {
            cls = OrderCenterFragment.class.getName();
        }
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), cls != null ? cls : "com.ch999.order.view.OrderStateFragment");
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
