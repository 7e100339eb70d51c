/*
 * Fills one staff row from a StaffInfo: avatar image, "job-name" title, star score and area text.
 */
package com.ch999.order.adapter

import com.ch999.order.databinding.ItemStaffInfoBinding
import com.ch999.order.model.bean.StaffInfo
import com.scorpio.mylib.utils.ImageLoader

fun ItemStaffInfoBinding.bind(item: StaffInfo) {
    ImageLoader.load(item.staffHeadImg, ivHead)
    tvName.text = "${item.jobName}-${item.staffName}"
    starBar.setStar(item.score)
    tvArea.text = item.areaName
}
