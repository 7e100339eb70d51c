package com.ch999.order.model.bean

/**
 * An order's evaluation: a comment per product (text, highlighted tags, files, points), the staff,
 * the store, the standby and the recommend question, with the points each part can earn. Fields
 * named local* are the page's own and are not sent.
 */
class NewOrderEvaluateData {
    var orderId: Int = 0
    var keyHistory: String = ""
    var isCommented: Boolean = false
    var hideAreaView: Boolean = false
    var standbyFlag: Boolean? = null
    var maxTotalPoints: Int = 0
    var evaluationPointsRule: PointsRule = PointsRule()
    var productComments: List<ProductComment> = emptyList()
    var employees: List<StaffInfo> = emptyList()
    var recommend: ServiceRecommendBean = ServiceRecommendBean()
    var standbyComment: StandbyComment? = null

    /** Takes the page's own choices from a draft of the same order into this fresh copy. */
    fun copy(draft: NewOrderEvaluateData?) {
        if (draft == null || draft === this) return
        productComments.forEach { comment ->
            val old = draft.productComments.firstOrNull { it.ppid == comment.ppid } ?: return@forEach
            comment.localContent = old.localContent
            comment.localPoints = old.localPoints
            comment.files.addAll(old.files.filter { file -> comment.files.none { it.fid == file.fid } })
            comment.tags?.forEach { tag ->
                old.tags?.firstOrNull { it.content == tag.content }?.let {
                    tag.isLocalSelected = it.isLocalSelected
                    tag.localText = it.localText
                }
            }
        }
        standbyComment?.evaluateTags?.flatMap { it.tags }?.forEach { tag ->
            draft.standbyComment?.evaluateTags?.flatMap { it.tags }?.firstOrNull { it.id == tag.id }?.let { tag.select = it.select }
        }
    }

    class PointsRule {
        var product = Rule()
        var area = Rule()
        var service = Rule()
        var standby = Rule()
        var recommend = Rule()
    }

    class Rule {
        var maxPoints: Int = 0
    }

    class ProductComment {
        var ppid: Int = 0
        var productName: String? = null
        var content: String = ""
        var tags: MutableList<Tag>? = null
        var localContent: LocalContent? = null
        var files: MutableList<FileBean> = mutableListOf()
        var localPoints: Int? = null
    }

    class Tag {
        var content: String? = null
        var isLocalSelected: Boolean = false
        var localText: String? = null
    }

    class LocalContent {
        var content: String? = null
        var tags: MutableList<Tag>? = null
    }

    /** An evaluation file: 0 a photo still on the device, 1 an uploaded picture, 2 an uploaded video. */
    class FileBean {
        var type: Int = 0
        var fid: String? = null
        var filePath: String? = null
    }

    class StandbyComment {
        var evaluateTags: List<TagGroup> = emptyList()
        var tagIds: List<Int> = emptyList()
    }

    class TagGroup {
        var tags: List<StandbyTag> = emptyList()
    }

    class StandbyTag {
        var id: Int = 0
        var name: String? = null
        var select: Boolean = false
    }
}
