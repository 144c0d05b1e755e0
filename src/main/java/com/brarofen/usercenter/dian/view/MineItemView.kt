/*
 * A compound row for the mine page that inflates its binding into itself and takes an initial name
 * and icon from XML attributes. Setters replace the label and icon later. The red dot is an SVGA
 * animation built inside flRadDot the first time it is shown and removed when hidden.
 * flushItemData sets a URL icon, the name and the dot together.
 */
package com.brarofen.usercenter.dian.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.usercenter.R
import com.brarofen.usercenter.databinding.UcMineItemViewBinding

/*****
 * 「我的」每个item
 */
class MineItemView @JvmOverloads constructor(
    context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initialisers and init blocks run in declaration order, so the binding is inflated
     * and attached before init calls initView.
     */
    private val binding: UcMineItemViewBinding =
        UcMineItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()

    }

    private fun initView() {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MineItemView)

        val name = typedArray.getString(R.styleable.MineItemView_name)
        val src = typedArray.getDrawable(R.styleable.MineItemView_src)

        // Both values are read before recycle, because the TypedArray must not be used afterwards.
        typedArray.recycle()

        binding.tvName.text = name

        // When the src attribute is absent, the layout's own icon stays in place.
        src?.let {
            binding.ivLeftIcon.setImageDrawable(it)
        }
    }


    fun setName(itemName: String) {
        binding.tvName.text = itemName
    }

    /**
     * item-红点提示
     */
    fun itemMsgTipViewVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.flRadDot.visibility = View.VISIBLE
            // The childCount check stops repeated calls with true from stacking extra SVGA views,
            // and an animation that is already running keeps playing.
            if (binding.flRadDot.childCount == 0) {
                val svga = SVGAImageView(context).apply {
                    binding.flRadDot.addView(this)
                }
                // Decoding runs asynchronously. If it fails, onError does nothing and the added
                // view stays blank.
                SVGAParser.shareParser().decodeFromAssets("red_dot.svga", object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        svga.setVideoItem(videoItem)
                        svga.startAnimation()
                    }

                    override fun onError() {
                    }
                })
            }
        } else {
            // Because the child view is removed, the next time the dot is shown it is built and
            // decoded again.
            binding.flRadDot.removeAllViews()
            binding.flRadDot.visibility = View.GONE
        }
    }

    fun setImageResource(ivLeftResId: Int) {
        binding.ivLeftIcon.setImageResource(ivLeftResId)
    }

    fun flushItemData(
        redDot: Boolean,
        iconUrl: String,
        itemName: String
    ) {
        GlideTools.loadImageCenterCrop(
            context,
            iconUrl,
            binding.ivLeftIcon,
            0,
            0
        )
        binding.tvName.text = itemName
        itemMsgTipViewVisible(redDot)
    }
}
