/*
 * Wraps three staff-review HTTP calls, each to a path under EnvUtils.getBaseUrl(). The first posts
 * the detail bean as JSON, the second fetches staff detail by code and type, and the third grants
 * a points reward through request parameters. Each request is tagged with the given Context and
 * hands its result to the supplied ActionCallback.
 */
package com.ch999.order.model.request

import android.content.Context
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.order.model.bean.Above5StarCommitBean
import com.ch999.order.model.bean.StaffDetailBean
import com.scorpio.baselib.http.HttpRequest
import config.EnvUtils

class StaffCommentApi {
    fun commitStaffDetail(context: Context, data: Above5StarCommitBean, callback: ActionCallback<String>) {
        HttpRequest().postJson()
            .url(EnvUtils.getBaseUrl() + "/web/api/orderComment/commitStaffDetail/v1")
            .content(data)
            .tag(context)
            .build()
            .execute(callback)
    }

    fun getStaffDetail(context: Context, code: String, type: String, callback: ActionCallback<StaffDetailBean>) {
        HttpRequest().get()
            .url(EnvUtils.getBaseUrl() + "/web/api/orderComment/getStaffDetail/v1")
            .param("code", code)
            .param("type", type)
            .tag(context)
            .build()
            .execute(callback)
    }

    fun rewardPoints(context: Context, evaluateId: String, staffId: Int, point: String, resultCallback: ActionCallback<String>) {
        // The map is typed Any because staffId stays an Int while evaluateId and point are
        // strings.
        val map = HashMap<String, Any>()
        map["evaluateId"] = evaluateId
        map["staffId"] = staffId
        map["point"] = point
        HttpRequest().post()
            .url(EnvUtils.getBaseUrl() + "/web/api/orderComment/jifenReward/v1")
            .params(map)
            .tag(context)
            .build()
            .execute(resultCallback)
    }
}
