package com.ch999.order.model.bean

/** The question whether the customer would recommend the service, and the score given (0: none yet). */
data class ServiceRecommendBean(var title: String? = null, var score: Int = 0)
