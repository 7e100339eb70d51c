package com.ch999.order.model.bean

/** What an evaluation earned: the points given for it. */
data class EvaluateResultBean(var points: Int = 0)
