package com.ch999.product.view.fragment

/**
 * Adapts a (List<String>, String, Int) callback so it forwards unchanged to setGoodsGroup on the
 * held fragment.
 */
class GoodsGroupReference(val receiver: ProductDetailFragment) : Function3<List<String>, String, Int, Unit>{
    override fun invoke(p1: List<String>, p2: String, p3: Int) {
        receiver.setGoodsGroup(p1, p2, p3)
    }
}
