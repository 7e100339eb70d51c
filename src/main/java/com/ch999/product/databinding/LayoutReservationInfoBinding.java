/*
 * Wraps the layout_reservation_info layout: a LinearLayout root holding a start line, a
 * RoundButton dot, an end line and a step label. inflate creates the tree and defers to bind,
 * which looks up the four children in order and throws on the first one absent, so a returned
 * binding has all four.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.jiujibase.view.RoundButton;
import com.ch999.product.R;

/** View binding for the layout_reservation_info layout. */
public final class LayoutReservationInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineStart;

  /**
   * The view with id dot must be a RoundButton or a subclass for the lookup's cast to hold.
   */
  @NonNull
  public final RoundButton dot;

  @NonNull
  public final View lineEnd;

  @NonNull
  public final TextView tvStep;

  private LayoutReservationInfoBinding(@NonNull LinearLayout rootView, @NonNull View lineStart, @NonNull RoundButton dot, @NonNull View lineEnd, @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.lineStart = lineStart;
    this.dot = dot;
    this.lineEnd = lineEnd;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReservationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReservationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_reservation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReservationInfoBinding bind(@NonNull View rootView) {
    // The label missingId and the String of the same name below do not clash, because Java keeps
    // labels and variables in separate namespaces.
    int id;
    missingId: {
      id = R.id.line_start;
      View lineStart = ViewBindings.findChildViewById(rootView, id);
      if (lineStart == null) {
        break missingId;
      }

      // dot is looked up after line_start, so a layout lacking both reports only line_start.
      id = R.id.dot;
      RoundButton dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.line_end;
      View lineEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineEnd == null) {
        break missingId;
      }

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      return new LayoutReservationInfoBinding((LinearLayout) rootView, lineStart, dot, lineEnd, tvStep);
    }
    // Turns the numeric id into its resource name so the message is readable, for example ending
    // in id/tv_step when tv_step is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
