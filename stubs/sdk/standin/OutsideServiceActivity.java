/*
 * Stand-in for the services the app hands an order or a user to, which can't be had here: payment
 * ("orderPay", "pay", "payPassword"), sign-in ("login") and the camera's code scanner ("ZXingScan").
 * It shows the route and the params it was handed, and answers as nothing done: unpaid, not signed
 * in, nothing scanned.
 */
package standin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;

import java.util.TreeSet;

import config.RoutePaths;
import router.RouteAnnotation;

@RouteAnnotation({RoutePaths.ORDER_PAY, RoutePaths.PAY, "payPassword", RoutePaths.LOGIN, "ZXingScan"})
public class OutsideServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = Uri.parse(getIntent().getStringExtra(Routers.KEY_RAW_URL)).getPath();
        StringBuilder text = new StringBuilder(route);
        Bundle params = getIntent().getExtras();
        for (String key : new TreeSet<>(params.keySet())) {
            if (!key.equals(Routers.KEY_RAW_URL)) text.append('\n').append(key).append(": ").append(params.get(key));
        }
        text.append('\n').append(RoutePaths.LOGIN.equals(route) ? "未登录" : "ZXingScan".equals(route) ? "未扫描到内容"
                : "payPassword".equals(route) ? "未设置支付密码" : "未支付");
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
        setResult(RESULT_CANCELED);
    }
}
