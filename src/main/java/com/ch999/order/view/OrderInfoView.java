/*
 * View callbacks through which a presenter pushes messages, recommendations, location, invoice,
 * list and order-dynamics data to a screen; showData and showListData take untyped objects that
 * implementers must cast.
 */
package com.ch999.order.view;

import com.ch999.baseres.BaseView;
import com.ch999.jiujibase.model.RecommendProductBean;
import com.ch999.order.model.bean.InvoiceOrderInfoEntity;
import com.ch999.order.model.bean.OrderDynamicsEntity;
import com.scorpio.mylib.utils.LocationInfo;

public interface OrderInfoView extends BaseView {

	void showMessage(String message);

	void showRecommendProduct(RecommendProductBean entity);

	void showData(Object data);

	void showPageInfo(LocationInfo data);

	void showInvoiceInfo(InvoiceOrderInfoEntity entity);

	void showListData(Object data);

	void showOrderDynamics(OrderDynamicsEntity entity);
}
