package com.ch999.cart.adapter

import com.ch999.cart.model.StockStateTimeData.AppointToShopTimeBean
import com.contrarywind.adapter.WheelAdapter

/** The time slots of a day on the arrival-time wheel, shown by their labels. */
class AppointItemAdapter(private val list: List<AppointToShopTimeBean.ItemBeanX>?) : WheelAdapter<String> {
    override fun getItemsCount() = list?.size ?: 0

    override fun getItem(index: Int): String = list!![index].label.orEmpty()

    override fun indexOf(o: String) = list?.indexOfFirst { it.label == o } ?: -1
}
