package com.ch999.commonModel

/** A province, or a city of it, as the area pickers list them. */
class ProvinceData(var id: Int = 0, var name: String? = null, var cities: List<ProvinceData>? = null)
