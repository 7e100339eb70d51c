/*
 * Manages one ImageView that floats over the activity's content view near the bottom end corner,
 * showing the promotion icon and opening its link on tap. show loads a bean and attaches the view
 * once. dismiss detaches it and sets the dismissed flag, which keeps setVisible from showing the
 * icon until show or reshow clears the flag. show makes the icon visible only for tab 0.
 */
package ch999.app.UI.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.util.NavigationUtils;
import com.scorpio.mylib.utils.ImageLoader;

import ch999.app.UI.Model.Bean.FloatingWindowBean;

/** The promotion icon floating over the home page; a tap opens its link. */
public class FloatingWindowHelper {
    private final Activity activity;
    private final ImageView iconView;
    /**
     * While this is true, setVisible always hides the icon, whatever it is asked.
     */
    private boolean dismissed;

    public FloatingWindowHelper(Activity activity) {
        this.activity = activity;
        iconView = new ImageView(activity);
        // The icon is 64dp square, placed 12dp from the end edge and 120dp above the bottom.
        int size = UiHelper.dp2px(activity, 64);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, UiHelper.dp2px(activity, 12), UiHelper.dp2px(activity, 120));
        iconView.setLayoutParams(params);
    }

    public void show(FloatingWindowBean bean, int tab) {
        dismissed = false;
        ImageLoader.load(bean.getIcon(), iconView);
        iconView.setOnClickListener(v -> NavigationUtils.openUrl(activity, bean.getLink()));
        // The view is attached only if it has no parent yet, so repeated show calls reuse the same
        // view.
        if (iconView.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView);
        }
        setVisible(tab == 0);
    }

    public void dismiss() {
        dismissed = true;
        if (iconView.getParent() != null) ((ViewGroup) iconView.getParent()).removeView(iconView);
    }

    public void setVisible(boolean visible) {
        // dismissed overrides the request, so setVisible(true) after dismiss still gives GONE.
        iconView.setVisibility(visible && !dismissed ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        // The icon counts as showing only when it is both attached and VISIBLE.
        return iconView.getParent() != null && iconView.getVisibility() == View.VISIBLE;
    }

    public void resume() {
        // Unlike reshow, resume leaves dismissed alone, so a dismissed icon stays hidden.
        setVisible(true);
    }

    public void reshow() {
        // Clears dismissed first, so the icon turns visible again as long as it is still attached.
        dismissed = false;
        setVisible(true);
    }
}
