package com.ch999.order.model.bean

/** What a reward is paid in. */
enum class RewardType { MONEY }
