package com.ch999.product.view.fragment

import android.os.Bundle
import com.blankj.utilcode.util.ThreadUtils
import com.ch999.jiujibase.data.CommentDataListBean
import com.ch999.lib.statistics.StatisticsAgent
import com.scorpio.mylib.Routers.Router

// Opens the comment detail page once the login check succeeded.
class CommentOpenHandler(val commentBean:CommentDataListBean,val fragment:ProductDetailFragment):(Boolean?)->Unit {
    override fun invoke(isLogin: Boolean?) {
        // A null result throws here, so checkLogin must emit a non-null Boolean; false does
        // nothing.
        if (isLogin!!) {
            val bundle = Bundle()
            bundle.putString("id", commentBean.id)
            // The product id is passed as a string, along with the comment id, to CommentDetail.
            bundle.putString("ppid", fragment.productId.toString())
            Router.RouterBuilder()
                .url("CommentDetail")
                .bundle(bundle)
                .context(fragment.hostContext)
                .go()
            StatisticsAgent.trackEvent(
                "productDetailCommentClick",
                fragment.productId, "商详买家评价模块点击"
            )
            // Switch back to the first tab after the detail page has opened
            ThreadUtils.getMainHandler().postDelayed({
               fragment.callback?.selectTab(0)
            }, 500)
        }
    }
}
