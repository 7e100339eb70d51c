/*
 * Drives a ViewPager of product main images: the page count is the image URL count plus one
 * trailing slide page, and page 0 can show a video player instead of a still image. Callers hand
 * over data through setData, setMarkInfo, setPromotionImage2, setVideoHelper and setListener
 * before the pager binds. instantiateItem reuses a cached binding for each position and sends each
 * page to bindImageItem or bindVideoItem. Tapping an image opens ImageGalleryActivity and then
 * calls bigImgView. Tapping play starts the helper's video, rebuilds every page through
 * notifyDataSetChanged, and calls playVideo.
 */
package com.ch999.product.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ScreenUtils
import com.ch999.View.ImageGalleryActivity
import com.ch999.jiujibase.databinding.LayoutSlideLoadingBinding
import com.ch999.product.data.DetailStaticEntity
import com.ch999.product.data.MainImageMarkBO
import com.ch999.product.data.ProCityDetailEntity
import com.ch999.product.data.ProductImageMarkBeanNew
import com.ch999.product.databinding.ProductImageGalleryActivityBinding
import com.ch999.jiujibase.util.ClickHelper
import com.ch999.product.helper.MainImageMarkHelper
import com.ch999.product.widget.video.SmallVideoHelper
import com.scorpio.mylib.Tools.StringUtils
import com.scorpio.mylib.utils.ImageLoader

/**
 * 商品主图 ViewPager Adapter
 */
class ProductImagePagerAdapter(
    private val context: Context,
    private val bigImgView: () -> Unit,
    private val playVideo: () -> Unit
) : PagerAdapter() {

    companion object {
        const val TAG = "ProductImagePagerAdapter"

        /**
         * 校验视频实体是否可用（缩略图和视频地址都不为空才展示视频）
         */
        fun isVideoValid(bean: DetailStaticEntity.VideoBean?): Boolean {
            // Both fields must be non-empty. For example, a poster with an empty src gives false,
            // so page 0 falls back to the plain image binding.
            return bean != null && !StringUtils.isEmpty(bean.poster) && !StringUtils.isEmpty(bean.src)
        }
    }

    private var imageUrls: ArrayList<String>? = null

    fun setData(imageUrls: ArrayList<String>?, video: DetailStaticEntity.VideoBean?) {
        // Clearing the cached bindings stops views built for old data from being reused. This
        // method does not notify the pager itself.
        this.imageUrls = imageUrls
        this.videoValue = video
        imageList.clear()
    }

    // Entities
    private var videoValue: DetailStaticEntity.VideoBean? = null
    private var promotionImage2: String? = null
    private var mainImageMark: String? = null
    private var mainImageMarkBO: MainImageMarkBO? = null
    private var listener: ImageClickListener? = null

    // Video helpers
    private var smallVideoHelper: SmallVideoHelper? = null
    private var gsySmallVideoHelperBuilder: SmallVideoHelper.Builder? = null

    // Main image marks for position 0
    private var mainImageMarkBean: ProductImageMarkBeanNew.MainImageTemplateProductVo? = null

    /**
     * Holds bindings keyed by page position, for image and video pages only. The slide page is
     * never stored here.
     */
    private val imageList = SparseArray<ProductImageGalleryActivityBinding>()
    /**
     * A single ImageView, shared across binds, that serves as the video thumbnail and is handed to
     * the video helper on each video bind.
     */
    private val imageView = ImageView(context)
    /**
     * Image height in px. When the screen width is not below its height, 75% of the width is used,
     * e.g. 1000 gives 750.
     */
    private var mScreenWidth = if (ScreenUtils.getScreenWidth() >= ScreenUtils.getScreenHeight()) (ScreenUtils.getScreenWidth() * 0.75).toInt() else ScreenUtils.getScreenWidth()

    fun hasVideo(): Boolean = isVideoValid(videoValue)

    fun setListener(listener: ImageClickListener?) {
        this.listener = listener
    }

    fun setMarkInfo(entity: ProCityDetailEntity?, mainImageMarkBean: ProductImageMarkBeanNew.MainImageTemplateProductVo?) {
        this.mainImageMark = entity?.mainImageMark
        this.mainImageMarkBO = entity?.mainImageMarkBO
        this.mainImageMarkBean = mainImageMarkBean
    }

    fun setPromotionImage2(promotionImage2: String?) {
        this.promotionImage2 = promotionImage2
    }

    fun setVideoHelper(smallVideoHelper: SmallVideoHelper?, builder: SmallVideoHelper.Builder?) {
        this.smallVideoHelper = smallVideoHelper
        this.gsySmallVideoHelperBuilder = builder
    }

    /**
     * Each page is keyed by its root view, which is exactly what instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getCount(): Int {
        // For example, 3 URLs give 4 pages: positions 0 to 2 are images and 3 is the slide page. A
        // null or empty list gives 0 pages.
        return if ((imageUrls?.size ?: 0) > 0) (imageUrls?.size ?: 0) + 1 else 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view; its binding stays in imageList and is reused on the next
        // instantiate.
        if (obj is View) container.removeView(obj)
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all
     * pages, which is how resetVideo refreshes page 0's overlays.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding: ProductImageGalleryActivityBinding
        // Bindings are cached by position and reused after destroyItem, so every view state set
        // below must be reset on each bind.
        // The slide page sits at index imageUrls.size and is never cached. The !! holds
        // because getCount is non-zero only when imageUrls is non-null.
        if (position == this.imageUrls!!.size) {
            val slBinding = LayoutSlideLoadingBinding.inflate(LayoutInflater.from(context))
            slBinding.tvSlide.text = "释放查看图文详情"
            listener?.onAdvImageBound(slBinding.ivSlide)
            container.addView(slBinding.root)
            return slBinding.root
        }
        // SparseArray returns null for a position that has not been inflated yet.
        if (null == imageList[position]) {
            binding = ProductImageGalleryActivityBinding.inflate(LayoutInflater.from(context), container, false)
            imageList.put(position, binding)
        } else {
            binding = imageList[position]
        }

        container.addView(binding.root)
        // A cached binding may still carry player views and a visible play button from an earlier
        // video bind, so both are cleared before choosing a path.
        binding.videoContainer.removeAllViews()
        binding.playButton.visibility = View.GONE

        // The video path needs a valid video, page 0 and a helper. If any is missing, page 0 is
        // bound as an ordinary image.
        if (hasVideo() && position == 0 && smallVideoHelper != null) {
            bindVideoItem(binding, position)
        } else {
            bindImageItem(binding, position)
        }

        return binding.root
    }

    /**
     * 绑定图片项
     */
    private fun bindImageItem(binding: ProductImageGalleryActivityBinding, position: Int) {
        // Promotion image (advertising)
        if (position == 0 && !StringUtils.isEmpty(promotionImage2)) {
            // The size is 26% of mScreenWidth, so a height of 750 gives a 195 by 195 badge.
            resizeAdvImage(binding.imageViewAdv)
            binding.imageViewAdv.visibility = View.VISIBLE
            ImageLoader.load(promotionImage2, binding.imageViewAdv)
        } else {
            binding.imageViewAdv.visibility = View.GONE
        }

        // Main image mark
        if (position == 0) {
            MainImageMarkHelper.showMainImageMark(binding.mark, mainImageMark, mainImageMarkBO)
        } else {
            binding.mark.root.visibility = View.GONE
        }

        // Load image
        binding.imageView.visibility = View.VISIBLE
        binding.markNew.visibility = View.VISIBLE
        // The height comes from mScreenWidth, so images are forced to that fixed height and
        // stretched by FIT_XY.
        binding.imageView.layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mScreenWidth)
        binding.imageView.scaleType = ImageView.ScaleType.FIT_XY
        // getOrNull passes null instead of throwing if position exceeds the list.
        ImageLoader.load(this.imageUrls?.getOrNull(position), binding.imageView)

        // 商品标记
        if (position == 0 && mainImageMarkBean != null) {
            MainImageMarkHelper.showTemplateMark(context, mainImageMarkBean!!, binding.markNew, binding.imageView)
        } else {
            binding.markNew.removeAllViews()
        }

        // Click listener
        binding.imageView.setOnClickListener { v ->
            if (!ClickHelper.isClickAllowed()) return@setOnClickListener
            // The gallery receives a fresh copy of the URLs, opened at the tapped position.
            val images = ArrayList<String>()
            imageUrls?.let { images.addAll(it) }
            ImageGalleryActivity.startGallery(context, images, 2, position, "")
            bigImgView()
        }
    }

    /**
     * 绑定视频项
     */
    private fun bindVideoItem(binding: ProductImageGalleryActivityBinding, position: Int) {
        // The playing state is read once per bind. After resetVideo calls notifyDataSetChanged,
        // the rebind reads the new state and hides the overlays.
        val playing = smallVideoHelper?.getGsyVideoPlayer()?.isInPlayingState == true
        // The page's own image is hidden because the thumbnail is shown through the shared
        // imageView inside the helper's container.
        binding.imageView.visibility = View.GONE
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        // Promotion image
        if (position == 0 && !StringUtils.isEmpty(promotionImage2)) {
            resizeAdvImage(binding.imageViewAdv)
            binding.imageViewAdv.visibility = if (playing) View.GONE else View.VISIBLE
            ImageLoader.load(promotionImage2, binding.imageViewAdv)
        } else {
            binding.imageViewAdv.visibility = View.GONE
        }

        // Main image mark
        if (!playing) {
            // No position check is needed here, since this method runs only for page 0.
            MainImageMarkHelper.showMainImageMark(binding.mark, mainImageMark, mainImageMarkBO)
        } else {
            binding.mark.root.visibility = View.GONE
        }

        // 商品标记
        if (position == 0 && mainImageMarkBean != null) {
            binding.markNew.visibility = if (playing) View.GONE else View.VISIBLE
            // The mark is anchored to the page root rather than imageView, which is hidden on this
            // path.
            MainImageMarkHelper.showTemplateMark(context, mainImageMarkBean!!, binding.markNew, binding.root)
        } else {
            binding.markNew.removeAllViews()
        }

        // Load thumbnail
        ImageLoader.load(videoValue?.poster, imageView)

        // A player shrunk to small mode is restored first, so it can be attached to this page
        // again.
        if (smallVideoHelper != null && smallVideoHelper!!.isSmall()) {
            smallVideoHelper!!.smallVideoToNormal()
        }
        // Position 0 and TAG must match what resetVideo passes to setPlayPositionAndTag.
        smallVideoHelper?.addVideoPlayer(0, imageView, TAG, binding.videoContainer, binding.playButton)

        // Play button click
        binding.playButton.setOnClickListener { v ->
            binding.imageViewAdv.visibility = View.GONE
            binding.markNew.visibility = View.GONE
            resetVideo()
        }
    }

    /**
     * 开始播放视频
     */
    private fun resetVideo() {
        // The play position and URL are set before startPlay. The rebind that follows then finds
        // the player playing and keeps the badge and marks hidden.
        smallVideoHelper?.setPlayPositionAndTag(0, TAG)
        gsySmallVideoHelperBuilder?.setUrl(videoValue?.src)
        smallVideoHelper?.startPlay()
        notifyDataSetChanged()
        playVideo()
    }

    /**
     * 调整推广图片大小
     */
    private fun resizeAdvImage(imageView: ImageView) {
        // Mutates the view's current layout params in place, so it relies on the view already
        // having them from inflation.
        val size = (mScreenWidth * 0.26).toInt()
        val layoutParams = imageView.layoutParams
        layoutParams.width = size
        layoutParams.height = size
    }

    interface ImageClickListener {
        /**
         * Called with the slide page's image each time that page is created, so it may fire
         * repeatedly.
         */
        fun onAdvImageBound(img: ImageView?)
    }
}
