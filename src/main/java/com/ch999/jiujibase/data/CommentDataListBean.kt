package com.ch999.jiujibase.data

/** A buyer's comment on a product. */
class CommentDataListBean(var id: String? = null, var content: String? = null)
