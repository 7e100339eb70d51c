package com.ch999.order.model.bean

/** What an evaluation earned: the points given for it, and the evaluation's id (for rewarding staff). */
data class EvaluateResultBean(var points: Int = 0, var evaluateId: String = "")
