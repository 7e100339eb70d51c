/*
 * Selects tab 0 through the fragment's callback, and does nothing when that callback is null.
 */
package com.ch999.product.view.fragment

class ResetAction(val fragment:ProductDetailFragment):()->Unit{
    override fun invoke() {
        fragment.callback?.selectTab(0)
    }

}
