package com.ch999.product.widget.video

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView

/**
 * Plays one video inside a list item: the item shows its cover and play button until the video
 * of its position and tag is started, then the player in their place.
 */
class SmallVideoHelper(context: Context, private val builder: Builder) {
    /** What the next video played is. */
    class Builder {
        var url: String? = null
            private set

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }
    }

    /** The player; playing once started until stopped. */
    class Player(context: Context) : VideoView(context) {
        val isInPlayingState: Boolean
            get() = isPlaying
    }

    private val player = Player(context)
    private var playPosition = -1
    private var playTag: String? = null
    private var small = false

    fun getGsyVideoPlayer(): Player? = player

    /** Whether the player is shown in the small floating window. */
    fun isSmall(): Boolean = small

    fun smallVideoToNormal() {
        small = false
    }

    /** Puts the player into container when the item's video is playing, else the cover with its play button. */
    fun addVideoPlayer(position: Int, cover: ImageView, tag: String, container: ViewGroup, playButton: View) {
        val playing = position == playPosition && tag == playTag && player.isInPlayingState
        val view = if (playing) player else cover
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        playButton.visibility = if (playing) View.GONE else View.VISIBLE
    }

    fun setPlayPositionAndTag(position: Int, tag: String) {
        playPosition = position
        playTag = tag
    }

    fun startPlay() {
        player.setVideoPath(builder.url)
        player.start()
    }
}
