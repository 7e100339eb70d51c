package control

import com.ch999.cart.model.ProductServiceEntity
import com.ch999.jiujibase.util.ActionCallback
import com.scorpio.baselib.http.HttpRequest
import config.EnvUtils

/** The requests of the service dialog: the services of a cart line, and the ones chosen for it. */
class JiujiServiceInfoControl {
    fun loadServices(basketId: String, productType: String, callback: ActionCallback<ProductServiceEntity>) {
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/cart/api/services")
            .param("basketId", basketId).param("productType", productType).build().execute(callback)
    }

    /** skuIds: the chosen service ppids, comma-separated (empty when none). */
    fun submitServices(basketId: String, skuIds: String, callback: ActionCallback<String>) {
        HttpRequest().post().url(EnvUtils.getBaseUrl() + "/cart/api/services/save")
            .param("basketId", basketId).param("skuIds", skuIds).build().execute(callback)
    }
}
