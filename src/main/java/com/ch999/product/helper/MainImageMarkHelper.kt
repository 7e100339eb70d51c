package com.ch999.product.helper

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ch999.product.data.MainImageMarkBO
import com.ch999.product.data.ProductImageMarkBeanNew
import com.ch999.product.databinding.LayoutMainImageMarkBinding
import com.scorpio.mylib.utils.ImageLoader

/** Draws the marks over a product's main image. */
object MainImageMarkHelper {
    /** Shows the mark's text (the mark object's before the plain one), or hides it when there is none. */
    fun showMainImageMark(binding: LayoutMainImageMarkBinding, mark: String?, markBO: MainImageMarkBO?) {
        val text = markBO?.text ?: mark
        binding.root.text = text
        binding.root.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Lays the template image over container, the size of image. */
    fun showTemplateMark(context: Context, bean: ProductImageMarkBeanNew.MainImageTemplateProductVo, container: ViewGroup, image: View) {
        container.removeAllViews()
        val mark = ImageView(context)
        container.addView(mark, ViewGroup.LayoutParams(image.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT, image.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT))
        ImageLoader.load(bean.imageUrl, mark)
    }
}
