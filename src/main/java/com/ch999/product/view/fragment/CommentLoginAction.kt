/*
 * Checks login for the fragment's host context, then passes the Boolean result to a
 * CommentOpenHandler built for this comment.
 */
package com.ch999.product.view.fragment

import com.ch999.jiujibase.data.BaseInfo
import com.ch999.jiujibase.data.CommentDataListBean

class CommentLoginAction(val fragment:ProductDetailFragment,val commentBean:CommentDataListBean) : ()->Unit{
    override fun invoke() {
        val onLoginResult = CommentOpenHandler(commentBean,fragment)
        // Each login result emitted by the check is forwarded to that handler.
        BaseInfo.getInstance(fragment.hostContext).checkLogin()
            .subscribe { isLogin->
                onLoginResult.invoke(isLogin)

            }
    }
}
