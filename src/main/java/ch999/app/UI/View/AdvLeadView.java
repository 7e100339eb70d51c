/*
 * A compound view for the start-up ad, inflated from view_adv_lead, that exposes its image and
 * skip button for the caller to fill. The caller calls prepare to hide both, then showImage and
 * showSkip as the ad comes in. Taps on the image go to the listener set through
 * setOnDetailClickListener.
 */
package ch999.app.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;

/** The start-up image ad: the image, with its skip button shown once the image is in. */
public class AdvLeadView extends FrameLayout {
    private final ImageView advImg;
    private final TextView skipBt;

    public AdvLeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_adv_lead, this, true);
        advImg = findViewById(R.id.iv_adv);
        skipBt = findViewById(R.id.skip_adv_bt);
    }

    public ImageView getAdvImg() {
        return advImg;
    }

    public TextView getSkipBt() {
        return skipBt;
    }

    public void setOnDetailClickListener(OnClickListener listener) {
        advImg.setOnClickListener(listener);
    }

    public void prepare() {
        // INVISIBLE keeps the image's space in the layout, while GONE takes the skip button out of
        // the layout entirely.
        advImg.setVisibility(View.INVISIBLE);
        skipBt.setVisibility(View.GONE);
    }

    public void showImage() {
        advImg.setVisibility(View.VISIBLE);
    }

    public void showSkip() {
        skipBt.setVisibility(View.VISIBLE);
    }
}
