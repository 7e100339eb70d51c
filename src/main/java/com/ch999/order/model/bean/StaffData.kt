/*
 * A staff member's page as the server sends it: identity and store, figure tiles, rankings with
 * their percentage texts, impression tags and reward data. Defaults stand in for missing fields,
 * so avgPinFen reads "0" and the lists are empty rather than null, except tags.
 */
package com.ch999.order.model.bean

/** A staff member's page: who they are, their figures, rankings, impression tags and rewards. */
data class StaffData(
    var ch999_id: Int = 0,
    var ch999_name: String? = null,
    var headImg: String? = null,
    var title: String? = null,
    var areaId: Int = 0,
    var areaName: String? = null,
    var uType: Int = 0,
    var isZaiZhi: Boolean = true,
    var recommend: String? = null,
    var total: List<TotalBean> = emptyList(),
    var areaSort: Int = 0,
    var areaScorePrecent: String? = null,
    var areaCodeSort: Int = 0,
    var areaCodeScorePrecent: String? = null,
    var allSort: Int = 0,
    var allSortPrecent: String? = null,
    var tags: List<TagsBean>? = null,
    var avgPinFen: String = "0",
    var rewardDescription: String? = null,
    var rewardList: MutableList<Double> = mutableListOf(),
    var rewardInfo: RewardInfoBean = RewardInfoBean(),
    var maxReward: Double = 0.0,
    var minReward: Double = 0.0,
    var totalReward: Int = 0,
    var ePriceList: List<EPriceBean> = emptyList()
) {
    /**
     * One figure tile, with the number and unit kept as strings so they show as sent.
     */
    data class TotalBean(var num: String? = null, var unit: String? = null, var desc: String? = null)

    data class TagsBean(var name: String? = null, var count: Int = 0)

    /**
     * canReward and msg are kept as the server gives them; no code here interprets them.
     */
    data class RewardInfoBean(var rewardId: Int = 0, var canReward: Int = 0, var msg: String? = null)

    data class EPriceBean(var userface: String? = null)
}
