/*
 * Forwards a click on a distribution option to the static ProductDetailHelper.onDistributionClick,
 * passing the state captured at construction together with the clicked view. The fields are final,
 * so the handler always receives the references given when the listener was built. items is a raw
 * List, so its element type is not checked here.
 */
package com.ch999.product.helper;

import android.view.View;
import android.widget.TextView;

import com.ch999.product.data.DetailNoCacheEntity;

import java.util.List;

public final class DistributionClickListener implements View.OnClickListener {
   public final ProductDetailHelper owner;
   public final DetailNoCacheEntity.DistributionBean distribution;
   public final List items;
   public final View[] views;
   public final TextView[] textViews;
   public final TextView label;
   public final View anchorView;
   public final DetailNoCacheEntity entity;

   public DistributionClickListener(
       ProductDetailHelper owner,
       DetailNoCacheEntity.DistributionBean distribution,
       List items,
       View[] views,
       TextView[] textViews,
       TextView label,
       View anchorView,
       DetailNoCacheEntity entity
   ) {
      this.owner = owner;
      this.distribution = distribution;
      this.items = items;
      this.views = views;
      this.textViews = textViews;
      this.label = label;
      this.anchorView = anchorView;
      this.entity = entity;
   }

   @Override
   public final void onClick(View it) {
      // Argument order must match the helper's parameters; textViews and label share related
      // types, so a swap here could compile yet pass the wrong view.
      ProductDetailHelper.onDistributionClick(owner, distribution, items, views, textViews, label, anchorView, entity, it);
   }
}
