/*
 * Loads remote images and shows them as stretchable nine-patch backgrounds or image sources on
 * chat views. Each public loader first tags the view with a fresh token through
 * beginNinePatchRequest. It then downloads the file through Glide with a 9Patch=1 query flag and
 * decodes it and builds the drawable on a ThreadPoolUtil worker. The result is posted to the main
 * thread and applied only if the view still holds that token. On no network, a failed download or
 * a bad decode, each entry point falls back in its own way: a default resource, a rounded-corner
 * bitmap, a plain Glide load, or an empty view.
 */
package com.brarofen.chatroom.utils.ninepatch

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brarofen.android.core.AppContext
import com.brarofen.android.uitl.NetworkUtil
import com.brarofen.android.uitl.ResUtil
import com.brarofen.android.uitl.ThreadPoolUtil
import com.brarofen.android.uitl.bitmap.GlideTools
import com.brarofen.android.uitl.bitmap.NinePatchUtil
import com.brarofen.android.uitl.glide.GlideApp
import com.brarofen.chatroom.R
import com.brarofen.chatroom.bean.ChatUserInfo
import com.brarofen.chatroom.utils.ChatRoomToolHelper

import java.io.File

import kotlin.jvm.JvmStatic
import kotlin.math.ceil

object NinePatchHelper {

    /**
     * Bound to the main looper; every view change made from a worker thread or a Glide callback
     * goes through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 加载有动态区域的9图
     *  @param targetDensity 是否加载指定分辨率的9图，null默认跟随手机分辨率加载
     * @param xPercents [x1, x2]，从0到1的小数，x1表示横拉伸开始位置，x2表示横拉伸结束的位置
     * @param yPercents [y1, y2]，从0到1的小数，y1表示纵拉伸开始位置，y2表示纵拉伸结束的位置
     */
    @JvmStatic
    fun loadNetNinePatchToSrc(imageView: ImageView?, url: String?, xPercents: FloatArray, yPercents: FloatArray, targetDensity: Int? = null) {
        if (imageView == null) return
        val context: Context = imageView.context
        // The token is taken before the URL and network checks, so even an early return supersedes
        // older pending results and leaves the view blank.
        val operationToken = beginNinePatchRequest(imageView)
        if(null == url || url.isEmpty() || !NetworkUtil.isAvailable(AppContext.mAppContext)) {
            setImageDrawableOnUiThread(imageView, null, operationToken)
            return
        }
        downloadImage(context, url, object : CustomTarget<File>() {

            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                // Decoding the file and building the drawable are blocking work, so they run on a
                // pool thread; only the final set is sent back to the UI.
                ThreadPoolUtil.execute(Runnable {
                    val bitmap = decodeBitmapFromFile(resource)
                    if (bitmap == null) {
                        setImageDrawableOnUiThread(imageView, null, operationToken)
                        return@Runnable
                    }
                    val drawable = NinePatchUtil.createNinePatchByPercent(
                        context.resources,
                        bitmap,
                        xPercents,
                        yPercents,
                        null,
                        targetDensity
                    )
                    setImageDrawableOnUiThread(imageView, drawable, operationToken)
                })
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setImageDrawableOnUiThread(imageView, null, operationToken)
            }

            // Left empty, so Glide clearing the target does not remove what is already shown on
            // the view.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    @JvmStatic
    fun loadNetNinePatchToSrc(view: ImageView?, s: String?, xPercents: FloatArray, yPercents: FloatArray) {
        loadNetNinePatchToSrc(view, s, xPercents ,yPercents, null)
    }

    /**
     * Applies the drawable at once when already on the main thread and posts it otherwise; in both
     * cases it is dropped if a newer request has re-tagged the view.
     */
    private fun setImageDrawableOnUiThread(imageView: ImageView, drawable: Drawable?, operationToken: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isCurrentNinePatchRequest(imageView, operationToken)) {
                imageView.setImageDrawable(drawable)
            }
            return
        }
        mainHandler.post {
            if (isCurrentNinePatchRequest(imageView, operationToken)) {
                imageView.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Calling beginNinePatchRequest and discarding its token makes every in-flight result fail the
     * token check and blanks the view.
     */
    @JvmStatic
    fun clearNetNinePatch(bubbleBgView: View?) {
        if (bubbleBgView != null) {
            beginNinePatchRequest(bubbleBgView)
        }
    }

    /**
     * The dynamic path is taken when the bubble info passes isNinePatchInfo. Otherwise a compiled
     * nine-patch chunk in the decoded bitmap is used, and if there is none, the plain bitmap with
     * rounded corners is used.
     */
    @JvmStatic
    fun loadNetNinePatch(bubbleBgInfo: ChatUserInfo.BubbleApp?, bubbleBgView: View?, defaultDrawableRes: Int) {
        if (bubbleBgView == null) return
        val context: Context = bubbleBgView.context
        val operationToken = beginNinePatchRequest(bubbleBgView)
        // Both early fallbacks set the default synchronously on the caller's thread and skip the
        // token check, since the token was set one line earlier.
        if (!NetworkUtil.isAvailable(AppContext.mAppContext)) {
            bubbleBgView.background = ResUtil.getDrawable(defaultDrawableRes)
            return
        }
        if (bubbleBgInfo == null || bubbleBgInfo.bg2x == null || bubbleBgInfo.bg2x.isEmpty()) {
            bubbleBgView.background = ResUtil.getDrawable(defaultDrawableRes)
            return
        }
        downloadImage(
            context,
            bubbleBgInfo.bg2x,
            object : CustomTarget<File>() {

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    ThreadPoolUtil.execute(Runnable {
                        // This path hands the downloaded file straight to the drawable factory,
                        // without decoding it here first.
                        if(isNinePatchInfo(bubbleBgInfo)) {
                            val dynamicNinepatchDrawable: Drawable? = tryCreateDynamicNinepatchDrawable(bubbleBgInfo, context, resource)
                            if (null == dynamicNinepatchDrawable) {
                                setBackgroundOnUiThread(bubbleBgView, ResUtil.getDrawable(defaultDrawableRes), operationToken)
                                return@Runnable
                            }
                            setBackgroundOnUiThread(bubbleBgView, dynamicNinepatchDrawable, operationToken)
                            return@Runnable
                        }
                        val bitmap = decodeBitmapFromFile(resource)
                        if (bitmap == null) {
                            setBackgroundOnUiThread(bubbleBgView, ResUtil.getDrawable(defaultDrawableRes), operationToken)
                            return@Runnable
                        }
                        val ninePatchDrawable = tryCreateNinePatchDrawable(context, bitmap)
                        if (ninePatchDrawable == null) {
                            // A bitmap without a valid chunk is still shown, passed to
                            // getRoundedCornerBitmap with 20.
                            val roundedBitmap = ChatRoomToolHelper.getRoundedCornerBitmap(bitmap, 20)
                            setBackgroundOnUiThread(
                                bubbleBgView,
                                BitmapDrawable(context.resources, roundedBitmap),
                                operationToken
                            )
                            return@Runnable
                        }
                        setBackgroundOnUiThread(bubbleBgView, ninePatchDrawable, operationToken)
                    })
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    setBackgroundOnUiThread(bubbleBgView, ResUtil.getDrawable(defaultDrawableRes), operationToken)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            }
        )
    }

    /**
     * Unlike the other loaders, it returns with the view left blank when offline or when the URL
     * is empty. Its fallback is a plain Glide load of the original URL, without the 9Patch flag.
     */
    @JvmStatic
    fun loadNetNinePatch(bgUrl: String?, bubbleBgView: ImageView?) {
        if (bubbleBgView == null) return
        val context: Context = bubbleBgView.context
        val operationToken = beginNinePatchRequest(bubbleBgView)
        if (!NetworkUtil.isAvailable(AppContext.mAppContext)) return
        if (bgUrl.isNullOrEmpty()) return
        downloadImage(context, bgUrl, object : CustomTarget<File>() {

            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                ThreadPoolUtil.execute(Runnable {
                    val bitmap = decodeBitmapFromFile(resource)
                    if (bitmap == null) {
                        // The fallback is posted to the main thread, where it checks the token and
                        // starts the Glide load into the view.
                        mainHandler.post{ defaultImageViewLoad1(context, bgUrl, bubbleBgView, operationToken)}
                        return@Runnable
                    }
                    val ninePatchDrawable = tryCreateNinePatchDrawable(context, bitmap)
                    if (ninePatchDrawable == null) {
                        mainHandler.post{ defaultImageViewLoad1(context, bgUrl, bubbleBgView, operationToken)}
                    } else {
                        setBackgroundOnUiThread(bubbleBgView, ninePatchDrawable, operationToken)
                    }
                })
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Called without posting, on whichever thread reports the failure;
                // defaultImageViewLoad1 still checks the token.
                defaultImageViewLoad1(context, bgUrl, bubbleBgView, operationToken)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    /**
     * Same flow as the bubble loader, minus the dynamic nine-patch path; the context is read only
     * after both early returns.
     */
    @JvmStatic
    fun loadNetNinePatch(bgUrl: String?, bubbleBgView: View?, defaultDrawableRes: Int) {
        if (bubbleBgView == null) return
        val operationToken = beginNinePatchRequest(bubbleBgView)
        if (!NetworkUtil.isAvailable(AppContext.mAppContext)) {
            bubbleBgView.background = ResUtil.getDrawable(defaultDrawableRes)
            return
        }
        if (bgUrl.isNullOrEmpty()) {
            bubbleBgView.background = ResUtil.getDrawable(defaultDrawableRes)
            return
        }
        val context: Context = bubbleBgView.context
        downloadImage(
            context,
            bgUrl,
            object : CustomTarget<File>() {

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    ThreadPoolUtil.execute(Runnable {
                        val bitmap = decodeBitmapFromFile(resource)
                        if (bitmap == null) {
                            setBackgroundOnUiThread(bubbleBgView, ResUtil.getDrawable(defaultDrawableRes), operationToken)
                            return@Runnable
                        }
                        val ninePatchDrawable = tryCreateNinePatchDrawable(context, bitmap)
                        if (ninePatchDrawable == null) {
                            val roundedBitmap = ChatRoomToolHelper.getRoundedCornerBitmap(bitmap, 20)
                            setBackgroundOnUiThread(
                                bubbleBgView,
                                BitmapDrawable(context.resources, roundedBitmap),
                                operationToken
                            )
                            return@Runnable
                        }
                        setBackgroundOnUiThread(bubbleBgView, ninePatchDrawable, operationToken)
                    })
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    setBackgroundOnUiThread(bubbleBgView, ResUtil.getDrawable(defaultDrawableRes), operationToken)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
        )
    }


    /**
     * Always posts, even when called on the main thread, so the background changes on a later loop
     * turn and only if the token is still current.
     */
    private fun setBackgroundOnUiThread(view: View, drawable: Drawable?, operationToken: Any) {
        mainHandler.post { if (isCurrentNinePatchRequest(view, operationToken)) view.background = drawable }
    }

    // Tags the view with a fresh token so results of older requests are ignored
    private fun beginNinePatchRequest(view: View): Any {
        // A new Any() is unique by identity, which is what makes the === check in
        // isCurrentNinePatchRequest tell requests apart.
        val token = Any()
        view.setTag(R.id.nine_patch_request_token, token)
        // Clearing both background and image stops the previous content from showing while the new
        // download is pending.
        view.background = null
        if (view is ImageView) {
            view.setImageDrawable(null)
        }
        return token
    }

    /**
     * Compares by reference. A null token matches a view that was never tagged.
     */
    private fun isCurrentNinePatchRequest(view: View, token: Any?): Boolean {
        return view.getTag(R.id.nine_patch_request_token) === token
    }

    private fun setImageBitmapOnUiThread(imageView: ImageView, bitmap: Bitmap) {
        mainHandler.post { imageView.setImageBitmap(bitmap) }
    }

    /**
     * Returns silently when a newer request has replaced this one, so a stale fallback cannot
     * overwrite newer content.
     */
    private fun defaultImageViewLoad1(context: Context, bgUrl: String, bubbleBgView: ImageView, operationToken: Any?) {
        if (!isCurrentNinePatchRequest(bubbleBgView, operationToken)) {
            return
        }
        GlideTools.loadGiftBitmap(context, bgUrl, bubbleBgView, R.color.room_transparent)
    }

    private fun tryCreateNinePatchDrawable(context: Context, bitmap: Bitmap): NinePatchDrawable? {
        // For a bitmap without nine-patch data, ninePatchChunk is null and isNinePatchChunk
        // returns false, so plain images come back as null. The empty Rect gives the drawable zero
        // padding.
        return if (NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
            NinePatchDrawable(context.resources, bitmap, bitmap.ninePatchChunk, Rect(), null)
        } else null
    }

    private fun downloadImage(context: Context, url: String, target: CustomTarget<File>) {
        try {
            // For example, "a.png" becomes "a.png?9Patch=1" and "a.png?v=3" becomes
            // "a.png?v=3&9Patch=1".
            val patchUrl = if (url.contains("?")) "$url&9Patch=1" else "$url?9Patch=1"
            GlideApp.with(context).asFile().load(patchUrl).into(target)
        } catch (e: Exception) {
            e.printStackTrace()
            target.onLoadFailed(null)
        }
    }

    private fun decodeBitmapFromFile(file: File): Bitmap? {
        return try {
            // use closes the stream even if decoding throws. decodeStream returns null for data it
            // cannot decode, and that null passes straight to the caller.
            file.inputStream().use { inputStream -> BitmapFactory.decodeStream(inputStream) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The dynamic path needs a positive source width and height and exactly four padding values;
     * imageSlice is not required because tryCreateDynamicNinepatchDrawable fills it in.
     */
    private fun isNinePatchInfo(info: ChatUserInfo.BubbleApp): Boolean {
        if (info.bgPcWidth <= 0 || info.bgPcHeight <= 0) {
            return false
        }
        val imagePadding = info.imagePadding
        return imagePadding != null && imagePadding.size == 4
    }

    private fun tryCreateDynamicNinepatchDrawable(info: ChatUserInfo.BubbleApp, context: Context, file: File): Drawable? {
        val bgPcWidth = info.bgPcWidth
        val bgPcHeight = info.bgPcHeight

        // Example with bgPcWidth 41 and bgPcHeight 30: centerWidth 21, centerHeight 15, rightWidth
        // 41-22=19, bottomHeight 30-16=14, giving imageSlice [14, 19, 14, 20]. Writing to info
        // changes the shared bean, so later calls with the same object skip this branch.
        if(info.imageSlice?.size != 4) {
            // fallback - imageSlice缺失或不完整时使用的默认值
            val centerWidth: Int = ceil(info.bgPcWidth / 2f).toInt()
            val centerHeight: Int = ceil(info.bgPcHeight / 2f).toInt()
            val rightWidth: Int = info.bgPcWidth - (centerWidth + 1)
            val bottomHeight: Int = info.bgPcHeight - (centerHeight + 1)
            info.imageSlice = listOf(centerHeight - 1, rightWidth, bottomHeight, centerWidth - 1)
        }

        // Slices are insets from each edge. With the example above, horizontal stretch runs from
        // 20 to 41-19=22 and vertical from 14 to 30-14=16.
        val (top, right, bottom, left) = info.imageSlice!!
        val hStretch = PatchStretchBean(left, bgPcWidth - right)
        val vStretch = PatchStretchBean(top, bgPcHeight - bottom)

        // Not null here because the only caller checks isNinePatchInfo before calling this method.
        val padding = info.imagePadding!!
        val textPadding = Rect(padding[3], padding[0], padding[1], padding[2])  // 坑 css padding顺序是上右下左 rect是左上右下
        // Only a URL ending exactly in "@2x.png" maps to density 2. Any other ending, including a
        // trailing query string, gives 1.
        val density = if (info.bg2x.endsWith("@2x.png")) 2 else 1

        // The factory reads the file itself; the caller falls back to the default resource if this
        // returns null.
        return NinePatchDrawableFactory(context)
            .setDrawableFile(file)
            .setOriginSize(bgPcWidth, bgPcHeight)
            .setHorizontalStretchBean(hStretch)
            .setVerticalStretchBean(vStretch)
            .setBitmapMapInDensity(density)
            .setPadding(textPadding)
            .setHorizontalMirror(false)
            .buildFromFile()
    }

}
