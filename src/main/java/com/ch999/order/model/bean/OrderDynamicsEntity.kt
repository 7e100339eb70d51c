package com.ch999.order.model.bean

/** What happened to an order so far, and the places on its way (shop, courier, receiver) with the planned route. */
data class OrderDynamicsEntity(
    var dynamicsNodes: List<DynamicsNode>? = null,
    var appPoints: List<AppPoint>? = null,
    var planWay: List<AppPoint>? = null
) {
    data class DynamicsNode(var title: String = "", var content: String? = null, var time: String? = null)

    data class AppPoint(var latitude: Double = 0.0, var longitude: Double = 0.0, var name: String? = null)
}
