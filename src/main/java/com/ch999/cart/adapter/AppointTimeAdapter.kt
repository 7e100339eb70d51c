package com.ch999.cart.adapter

import com.ch999.cart.model.StockStateTimeData.AppointToShopTimeBean
import com.contrarywind.adapter.WheelAdapter

/** The days of the arrival-time wheel, shown by their labels. */
class AppointTimeAdapter(private val list: List<AppointToShopTimeBean>) : WheelAdapter<String> {
    override fun getItemsCount() = list.size

    override fun getItem(index: Int): String = list[index].label.orEmpty()

    override fun indexOf(o: String) = list.indexOfFirst { it.label == o }
}
