/*
 * Adapts a three-argument function call to the fragment's setGoodsGroup, forwarding ppids,
 * packageId and index unchanged.
 */
package com.ch999.product.view.fragment

class GoodsGroupReference(val receiver: ProductDetailFragment) : Function3<List<String>, String, Int, Unit>{
    override fun invoke(ppids: List<String>, packageId: String, index: Int) {
        receiver.setGoodsGroup(ppids, packageId, index)
    }
}
