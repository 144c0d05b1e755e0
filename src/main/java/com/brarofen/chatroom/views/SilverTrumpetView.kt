/*
 * Shows one silver-tier trumpet broadcast. setTrumpet fills the name, message, avatar, optional
 * action button and background assets from a Trumpet, and runMarquee later starts the text
 * scrolling and the wipe animation. runMarquee reads tvContent's current width, so it is meant to
 * follow setTrumpet once the view is laid out. The view starts fully transparent, and nothing in
 * this class raises its alpha. A single coroutine job in a main-thread scope is shared by
 * runMarquee and onDetachedFromWindow, so only the latest delayed start can run, and detaching
 * cancels it.
 */
package com.brarofen.chatroom.views

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.brarofen.android.uitl.ColorUtils
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.Trumpet
import com.brarofen.chatroom.componentservice.ARouterUtil
import com.brarofen.chatroom.utils.SvgaImageUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SilverTrumpetView : FrameLayout, TrumpetView {
    /**
     * MainScope uses the main dispatcher, so the delayed block in runMarquee can touch views
     * directly.
     */
    private val mainScope = MainScope()
    lateinit var tvContent: TextView
    lateinit var svgaWipes: SVGAImageView
    private lateinit var tvUserName: TextView
    private lateinit var ivAvatar: ImageView
    private lateinit var svgaStarts: SVGAImageView
    private lateinit var ivAvatarOut: SVGAImageView
    private lateinit var ivTrumpetTail: ImageView
    private lateinit var ivBg: ImageView
    private lateinit var ivActivtyBtn: ImageView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Turning clipping off lets children draw outside this layout's bounds.
        this.clipChildren = false
        this.clipToPadding = false
        LayoutInflater.from(context)
            .inflate(R.layout.view_room_silver_trumpet, this, true)
        // The view starts invisible, so showing it is up to whoever hosts it.
        alpha = 0f
        initView()
    }

    /**
     * This must run after the inflate in the constructor; touching any lateinit view before it
     * throws.
     */
    private fun initView() {
        tvUserName = findViewById(R.id.tvUserName)
        tvContent = findViewById(R.id.tvContent)
        ivAvatar = findViewById(R.id.ivAvatar)
        svgaWipes = findViewById(R.id.svgaWipes)
        svgaStarts = findViewById(R.id.svgaStarts)
        ivAvatarOut = findViewById(R.id.ivAvatarOut)
        ivTrumpetTail = findViewById(R.id.ivTrumpetTail)
        ivBg = findViewById(R.id.ivBg)
        ivActivtyBtn = findViewById(R.id.ivActivtyBtn)
    }

    override fun setTrumpet(nextTrumpet: Trumpet, loadSVGACallback: () -> Unit) {
        tvUserName.run {
            // A full-width colon follows the nickname, so "abc" becomes "abc：".
            text = String.format("%s：", nextTrumpet.nickname)
            if (!TextUtils.isEmpty(nextTrumpet.titleColor)) {
                // The name turns bold only when a title colour is supplied.
                setTextColor(ColorUtils.parseColorSafely(nextTrumpet.titleColor))
                typeface = Typeface.DEFAULT_BOLD
            }
        }
        tvContent.run {
            text = nextTrumpet.content
            if (!TextUtils.isEmpty(nextTrumpet.contentColor)) {
                setTextColor(ColorUtils.parseColorSafely(nextTrumpet.contentColor))
            }
        }
        // subType 1 changes the fourth loadImageCenterCrop argument from 1 to 0, and below it also
        // drops the avatar-ring SVGA name.
        if (1 == nextTrumpet.subType) {
            GlideTools.loadImageCenterCrop(
                context,
                nextTrumpet.avatar,
                ivAvatar,
                0,
                0
            )
        } else {
            GlideTools.loadImageCenterCrop(
                context,
                nextTrumpet.avatar,
                ivAvatar,
                1,
                0
            )
        }
        SvgaImageUtils.getInstance().loadSvgaAssets(
            SVGAParser.shareParser(),
            "trumpet_silver_stars.svga",
            svgaStarts
        )


        // gotoIcon takes precedence over joinIcon; when both are empty the button is hidden.
        if (!TextUtils.isEmpty(nextTrumpet.gotoIcon)) {
            ivActivtyBtn.visibility = VISIBLE
            GlideTools.loadImageCenterCrop(
                context,
                nextTrumpet.gotoIcon,
                ivActivtyBtn,
                0,
                0
            )
            // The click listener is cleared when gotoUrl is empty.
            if (!TextUtils.isEmpty(nextTrumpet.gotoUrl)) {
                ivActivtyBtn.setOnClickListener {
                    ARouterUtil.navigationChatRoomService()?.startWebActivity(nextTrumpet.gotoUrl, false)
                }
            } else {
                ivActivtyBtn.setOnClickListener(null)
            }
        } else if (!TextUtils.isEmpty(nextTrumpet.joinIcon)) {
            ivActivtyBtn.visibility = VISIBLE
            GlideTools.loadImageCenterCrop(
                context,
                nextTrumpet.joinIcon,
                ivActivtyBtn,
                0,
                0
            )
            if (!TextUtils.isEmpty(nextTrumpet.joinUrl)) {
                ivActivtyBtn.setOnClickListener {
                    ARouterUtil.navigationChatRoomService()?.startWebActivity(nextTrumpet.joinUrl, false)
                }
            }
        } else {
            ivActivtyBtn.visibility = GONE
        }
        // This passes the subType and style, the ring asset name (empty for subType 1), and the
        // background and tail views with their drawables, and it forwards loadSVGACallback.
        loadNetAssertTrumpet2(
            context,
            nextTrumpet.subType,
            nextTrumpet.trumpet_style,
            ivAvatarOut,
            if (1 == nextTrumpet.subType) "" else "trumpet_silver_avatar.svga",
            ivBg,
            R.drawable.bg_room_silver_trumpet,
            ivTrumpetTail,
            R.drawable.room_ic_silver_trumpet_end_icon,
            loadSVGACallback
        )
    }

    /**
     * Keeping only one pending start means a new trumpet cancels the previous one's delay.
     */
    private var job: Job? = null
    override fun runMarquee(nextTrumpet: Trumpet) {
        // Null or empty content returns before any cancel, so a pending start from earlier stays
        // in place.
        if (nextTrumpet.content.isNullOrEmpty())
            return
        // The width is read at call time; if tvContent has not been laid out it is 0, and any
        // non-empty text then counts as overflowing.
        val width = tvContent.width
        val textWidth = tvContent.paint.measureText(nextTrumpet.content.toString())
        // Deselecting stops any running marquee, so scrolling restarts from the beginning after
        // the delay.
        tvContent.isSelected = false
        job?.cancel()
        job = mainScope.launch {
            delay(2000)
            // 文本超出控件宽度时才开启跑马灯
            if (textWidth > width) {
                tvContent.isSelected = true
            }
            // The wipe animation plays after the delay whether or not the text overflowed.
            SvgaImageUtils.getInstance().loadSvgaAssetsResOnce(
                "trumpet_silver_wipes.svga",
                SVGAParser.shareParser(),
                svgaWipes,
                false,
                SilverTrumpetViewMarqueeLoadBack()
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This cancels a pending delayed start so it does not act on a detached view.
        job?.cancel()
    }
}
