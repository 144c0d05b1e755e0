/*
 * Draws a loading skeleton with a moving shimmer band, in one of two modes. In PRECISE mode it
 * inflates a layout and shimmers over its tag-marked children. In AUTO mode it holds no children
 * and walks a separate target view tree, painting placeholder shapes at the target's on-screen
 * positions. Geometry is rebuilt lazily: refreshSkeletonGeometry and layout or size changes only
 * set skeletonGeometryDirty, and the next dispatchDraw rebuilds the paths. A ValueAnimator drives
 * shimmerProgress, which slides a gradient shader clipped to shimmerPath. The attach, visibility
 * and size callbacks start and stop the animator and the target's layout listener, and their
 * guards make repeated calls harmless.
 */
package com.brarofen.android.widget.skeleton

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.LayoutRes
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

open class SkeletonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * PRECISE takes geometry from tagged children of the inflated layout; AUTO takes it from the
     * target view hierarchy.
     */
    enum class Mode {
        PRECISE,
        AUTO
    }

    /**
     * Read once here; dp() multiplies by it to turn dp values into pixels.
     */
    private val density = resources.displayMetrics.density
    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fills autoPlaceholderPath (text lines, buttons, static views), in AUTO mode only.
     */
    private val autoPlaceholderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DEFAULT_AUTO_PLACEHOLDER_COLOR
    }
    /**
     * In AUTO mode this fills shimmerPath as a solid base, so images and tagged views get a base
     * colour under the shimmer.
     */
    private val autoImagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DEFAULT_AUTO_IMAGE_COLOR
    }
    /**
     * These scratch objects are reused on every rebuild and frame rather than allocated each time.
     */
    private val shimmerMatrix = Matrix()
    /**
     * Union of all regions the shimmer is clipped to: tagged children in PRECISE mode, and images
     * plus tagged views in AUTO mode.
     */
    private val shimmerPath = Path()
    private val autoPlaceholderPath = Path()
    /**
     * mapViewBounds and the collectors overwrite these, and callers read them at once, so they
     * never hold state between targets.
     */
    private val targetRect = Rect()
    private val targetRectF = RectF()
    /**
     * Window coordinates. skeletonLocation is captured once per AUTO rebuild and subtracted from
     * each target view's location.
     */
    private val viewLocation = IntArray(2)
    private val skeletonLocation = IntArray(2)

    /**
     * Created lazily by startShimmer and kept after cancel, so one instance is reused.
     */
    private var animator: ValueAnimator? = null
    /**
     * Stops the layout listener from being added to the target twice.
     */
    private var autoTargetListenerAttached = false
    /**
     * Weak, so the target is not kept alive; once it is collected, hasSkeletonSource is false and
     * AUTO draws only the background.
     */
    private var autoTargetReference: WeakReference<View>? = null
    private var shimmerBandWidth = 0f
    private var shimmerProgress = 0f
    private var shimmerShader: LinearGradient? = null
    private var skeletonLayoutRes = Resources.ID_NULL
    /**
     * Starts true so the first dispatchDraw builds the geometry.
     */
    private var skeletonGeometryDirty = true

    /**
     * Any relayout of the target only marks the geometry dirty; the rebuild waits for the next
     * draw.
     */
    private val autoTargetLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        refreshSkeletonGeometry()
    }

    /**
     * Changed only by setSkeletonLayout and setAutoSkeletonTarget.
     */
    var mode: Mode = Mode.PRECISE
        private set

    /**
     * A tag equal to this prefix gets the default radius. "prefix_r" sets one radius in dp, and
     * "prefix_tl_tr_br_bl" sets all four.
     */
    var shimmerTargetTagPrefix: String = DEFAULT_SHIMMER_TARGET_TAG_PREFIX
        set(value) {
            require(value.isNotBlank()) {
                "The shimmer target tag prefix cannot be blank."
            }
            // Skips a redundant rebuild when the value is unchanged.
            if (field == value) return
            field = value
            refreshSkeletonGeometry()
        }

    var defaultShimmerCornerRadiusDp: Float = DEFAULT_CORNER_RADIUS_DP
        set(value) {
            require(value >= 0f) {
                "The default shimmer corner radius cannot be negative."
            }
            if (field == value) return
            field = value
            refreshSkeletonGeometry()
        }

    /**
     * Also applied to an existing animator, and startShimmer sets it again on each start.
     */
    var shimmerDurationMillis: Long = DEFAULT_SHIMMER_DURATION_MILLIS
        set(value) {
            require(value > 0L) {
                "The shimmer duration must be greater than zero."
            }
            field = value
            animator?.duration = value
        }

    /**
     * The band is max(dp(minimum), ratio × width). With width 1000px, density 2 and the defaults,
     * that is max(144, 280) = 280px.
     */
    var shimmerBandWidthRatio: Float = DEFAULT_BAND_WIDTH_RATIO
        set(value) {
            require(value > 0f) {
                "The shimmer band width ratio must be greater than zero."
            }
            if (field == value) return
            field = value
            // Does nothing while width is 0; onSizeChanged builds the shader once a size is known.
            rebuildShimmerShader(width)
        }

    var minimumShimmerBandWidthDp: Float = DEFAULT_MINIMUM_BAND_WIDTH_DP
        set(value) {
            require(value > 0f) {
                "The minimum shimmer band width must be greater than zero."
            }
            if (field == value) return
            field = value
            rebuildShimmerShader(width)
        }

    var shimmerHighlightColor: Int = DEFAULT_SHIMMER_HIGHLIGHT_COLOR
        set(value) {
            if (field == value) return
            field = value
            rebuildShimmerShader(width)
        }

    /**
     * Painted over the whole layout in AUTO mode before the placeholders, hiding what lies
     * beneath.
     */
    var autoSkeletonBackgroundColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var autoPlaceholderColor: Int = DEFAULT_AUTO_PLACEHOLDER_COLOR
        set(value) {
            field = value
            autoPlaceholderPaint.color = value
            invalidate()
        }

    var autoImageColor: Int = DEFAULT_AUTO_IMAGE_COLOR
        set(value) {
            field = value
            autoImagePaint.color = value
            invalidate()
        }

    /**
     * Being clickable, the skeleton consumes touches that land on it instead of letting them reach
     * views below. It is hidden from accessibility and allowed to draw without a background.
     */
    init {
        isClickable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        setWillNotDraw(false)
    }

    /**
     * Returns early if the same layout is already inflated in PRECISE mode. Otherwise it drops any
     * auto target and replaces all children.
     */
    fun setSkeletonLayout(@LayoutRes layoutRes: Int) {
        require(layoutRes != Resources.ID_NULL) {
            "A valid skeleton layout resource is required."
        }
        if (mode == Mode.PRECISE && skeletonLayoutRes == layoutRes && childCount > 0) {
            return
        }
        clearAutoTarget()
        removeAllViews()
        // attachToRoot = true adds the inflated views as this layout's children.
        LayoutInflater.from(context).inflate(layoutRes, this, true)
        skeletonLayoutRes = layoutRes
        mode = Mode.PRECISE
        refreshSkeletonGeometry()
    }

    /**
     * The target must be outside this layout, because removeAllViews below would otherwise detach
     * it. Passing the current target again only requests a rebuild.
     */
    fun setAutoSkeletonTarget(targetView: View) {
        require(targetView !== this) {
            "The auto skeleton target cannot be the SkeletonLayout itself."
        }
        require(!isDescendantOfSkeleton(targetView)) {
            "The auto skeleton target cannot be a descendant of SkeletonLayout. Use a sibling or ancestor view."
        }
        if (mode == Mode.AUTO && autoTargetReference?.get() === targetView) {
            refreshSkeletonGeometry()
            return
        }

        clearAutoTarget()
        removeAllViews()
        skeletonLayoutRes = Resources.ID_NULL
        mode = Mode.AUTO
        autoTargetReference = WeakReference(targetView)
        attachAutoTargetListener()
        refreshSkeletonGeometry()
    }

    fun show(@LayoutRes layoutRes: Int) {
        setSkeletonLayout(layoutRes)
        show()
    }

    fun show(targetView: View) {
        setAutoSkeletonTarget(targetView)
        show()
    }

    /**
     * Order matters. Visibility is set before attachAutoTargetListener because that call requires
     * isShown. bringToFront draws the skeleton above its siblings. In AUTO mode the posted refresh
     * runs after the target's pending layout, so positions are current.
     */
    fun show() {
        check(hasSkeletonSource()) {
            "Call setSkeletonLayout(layoutRes) or setAutoSkeletonTarget(targetView) first."
        }
        refreshSkeletonGeometry()
        visibility = View.VISIBLE
        bringToFront()
        attachAutoTargetListener()
        if (isAttachedToWindow) {
            startShimmer()
        }
        if (mode == Mode.AUTO) {
            autoTargetReference?.get()?.post {
                refreshSkeletonGeometry()
            }
        }
    }

    /**
     * GONE also fires onVisibilityChanged, which makes the same calls; the guards keep the repeats
     * harmless.
     */
    fun hide() {
        visibility = View.GONE
        detachAutoTargetListener()
        stopShimmer()
    }

    fun refreshShimmerTargets() {
        refreshSkeletonGeometry()
    }

    /**
     * Only flags and invalidates, so several calls within one frame lead to one rebuild.
     */
    fun refreshSkeletonGeometry() {
        skeletonGeometryDirty = true
        invalidate()
    }

    /**
     * Children are drawn first, then the AUTO background covers them. The rebuild runs before the
     * paths are drawn so they are current, and the shimmer goes on top of the base fills.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (mode == Mode.AUTO) {
            canvas.drawColor(autoSkeletonBackgroundColor)
        }

        if (skeletonGeometryDirty) {
            rebuildSkeletonGeometry()
        }

        if (mode == Mode.AUTO) {
            canvas.drawPath(autoPlaceholderPath, autoPlaceholderPaint)
            canvas.drawPath(shimmerPath, autoImagePaint)
        }
        drawShimmer(canvas)
    }

    /**
     * Only sets the flag; the rebuild happens in the next dispatchDraw.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            skeletonGeometryDirty = true
        }
    }

    /**
     * startShimmer checks canRunShimmer itself, so this call is a no-op when there is no source or
     * no width.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachAutoTargetListener()
        if (visibility == View.VISIBLE) {
            startShimmer()
        }
    }

    /**
     * Stops the animator and removes the listener, so the target no longer holds a listener tied
     * to this layout.
     */
    override fun onDetachedFromWindow() {
        detachAutoTargetListener()
        stopShimmer()
        super.onDetachedFromWindow()
    }

    /**
     * isShown includes every ancestor, so this also responds when changedView is an ancestor.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when {
            isShown -> {
                attachAutoTargetListener()
                startShimmer()
            }
            else -> {
                detachAutoTargetListener()
                stopShimmer()
            }
        }
    }

    /**
     * Only this view's own visibility is checked here; startShimmer still requires isShown and the
     * other conditions.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE && this.visibility == View.VISIBLE) {
            startShimmer()
        } else {
            stopShimmer()
        }
    }

    /**
     * The band width depends on the view width, so the shader is rebuilt. The first non-zero width
     * can also let a pending shimmer start.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rebuildShimmerShader(w)
        skeletonGeometryDirty = true
        if (isShown) {
            startShimmer()
        }
    }

    /**
     * When shimmerPath ends up empty the animator stops. In AUTO mode, for example, a target with
     * only text and buttons never shimmers.
     */
    private fun rebuildSkeletonGeometry() {
        shimmerPath.reset()
        autoPlaceholderPath.reset()
        when (mode) {
            Mode.PRECISE -> collectPreciseShimmerTargets(this)
            Mode.AUTO -> rebuildAutoSkeletonGeometry()
        }
        skeletonGeometryDirty = false
        if (shimmerPath.isEmpty) {
            stopShimmer()
        } else if (isShown) {
            startShimmer()
        }
    }

    /**
     * Recursive. A hidden or ignore-tagged child is skipped with its whole subtree. A tagged
     * ViewGroup adds its own rect and its children are still visited.
     */
    private fun collectPreciseShimmerTargets(parent: ViewGroup) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (child.visibility != View.VISIBLE || child.tag == AUTO_IGNORE_TAG) continue

            parseCornerRadiiDp(child.tag)?.let { corners ->
                child.getDrawingRect(targetRect)
                offsetDescendantRectToMyCoords(child, targetRect)
                targetRectF.set(targetRect)
                addRoundRect(shimmerPath, targetRectF, corners)
            }

            if (child is ViewGroup) {
                collectPreciseShimmerTargets(child)
            }
        }
    }

    private fun rebuildAutoSkeletonGeometry() {
        val target = autoTargetReference?.get() ?: return
        getLocationInWindow(skeletonLocation)
        collectAutoSkeletonTargets(target)
    }

    /**
     * A view is skipped if it is this layout, not visible, fully transparent or ignore-tagged. A
     * tagged view goes into shimmerPath and ends the descent. A group recurses into its children.
     * Other views are placed by type, and Button is tested before TextView because Button extends
     * TextView.
     */
    private fun collectAutoSkeletonTargets(view: View) {
        if (view === this || view.visibility != View.VISIBLE || view.alpha <= 0f ||
            view.tag == AUTO_IGNORE_TAG
        ) {
            return
        }

        parseCornerRadiiDp(view.tag)?.let { corners ->
            if (mapViewBounds(view, targetRectF)) {
                addRoundRect(shimmerPath, targetRectF, corners)
            }
            return
        }

        if (view is ViewGroup) {
            var collectedChild = false
            for (index in 0 until view.childCount) {
                val child = view.getChildAt(index)
                // Every visible, non-transparent child counts as collected, even if it adds
                // nothing itself, such as an ignore-tagged child.
                if (child !== this && child.visibility == View.VISIBLE && child.alpha > 0f) {
                    collectAutoSkeletonTargets(child)
                    collectedChild = true
                }
            }
            // A group with no collected children still gets one placeholder if it has a
            // background.
            if (!collectedChild && view.background != null && mapViewBounds(view, targetRectF)) {
                addStaticAutoTarget(targetRectF, defaultShimmerCornerRadiusDp)
            }
            return
        }

        when (view) {
            is Space -> Unit
            is ImageView -> addAutoImageTarget(view)
            is Button -> addAutoButtonTarget(view)
            is TextView -> addAutoTextTarget(view)
            else -> addAutoStaticTarget(view)
        }
    }

    private fun addAutoImageTarget(view: View) {
        if (!mapViewBounds(view, targetRectF)) return
        addRoundRect(shimmerPath, targetRectF, dp(defaultShimmerCornerRadiusDp))
    }

    private fun addAutoButtonTarget(view: View) {
        if (!mapViewBounds(view, targetRectF)) return
        // Capping at half the height turns short buttons into pills.
        val radius = min(targetRectF.height() / 2f, dp(defaultShimmerCornerRadiusDp))
        addRoundRect(autoPlaceholderPath, targetRectF, radius)
    }

    private fun addAutoTextTarget(view: TextView) {
        if (!mapViewBounds(view, targetRectF)) return

        // For example, a 300px-wide view with 16px compound padding on each side leaves
        // availableWidth = 268.
        val availableWidth = targetRectF.width() -
            view.compoundPaddingLeft -
            view.compoundPaddingRight
        if (availableWidth <= 0f) return

        // Uses the widest laid-out line. Before a Layout exists it falls back to measuring the
        // whole text as one line.
        val measuredLineWidth = view.layout?.let { layout ->
            (0 until layout.lineCount)
                .map { lineIndex -> layout.getLineWidth(lineIndex) }
                .maxOrNull()
        } ?: view.paint.measureText(view.text?.toString().orEmpty())
        // With a widest line of 120px at density 2: min(268, max(48, 120)) = 120. Empty text gives
        // 268 × 0.6 = 160.8.
        val placeholderWidth = if (measuredLineWidth > 0f) {
            min(availableWidth, max(dp(MINIMUM_AUTO_TEXT_WIDTH_DP), measuredLineWidth))
        } else {
            availableWidth * DEFAULT_EMPTY_TEXT_WIDTH_RATIO
        }
        // Not taller than the padded content height, and not shorter than 8dp or the text size.
        val lineHeight = min(
            targetRectF.height() - view.compoundPaddingTop - view.compoundPaddingBottom,
            max(dp(MINIMUM_AUTO_TEXT_HEIGHT_DP), view.textSize)
        )
        if (placeholderWidth <= 0f || lineHeight <= 0f) return

        val lineLeft = targetRectF.left + view.compoundPaddingLeft
        // Centred vertically and starting at the left compound padding, so it sits where the text
        // starts.
        val lineTop = targetRectF.centerY() - lineHeight / 2f
        targetRectF.set(
            lineLeft,
            lineTop,
            lineLeft + placeholderWidth,
            lineTop + lineHeight
        )
        // The radius is capped at half the line height, so thin lines become pills.
        addRoundRect(autoPlaceholderPath, targetRectF, min(dp(TEXT_CORNER_RADIUS_DP), lineHeight / 2f))
    }

    private fun addAutoStaticTarget(view: View) {
        if (!mapViewBounds(view, targetRectF)) return
        addStaticAutoTarget(targetRectF, defaultShimmerCornerRadiusDp)
    }

    private fun addStaticAutoTarget(bounds: RectF, radiusDp: Float) {
        // A 20×10px rect with a 16px radius gets min(16, 5) = 5.
        val radius = min(dp(radiusDp), min(bounds.width(), bounds.height()) / 2f)
        addRoundRect(autoPlaceholderPath, bounds, radius)
    }

    /**
     * Needs skeletonLocation from rebuildAutoSkeletonGeometry. Returns false for zero-size views
     * or views that miss this layout. On true, outBounds is clipped to this layout's bounds.
     */
    private fun mapViewBounds(view: View, outBounds: RectF): Boolean {
        if (view.width <= 0 || view.height <= 0) return false

        view.getLocationInWindow(viewLocation)
        val left = (viewLocation[0] - skeletonLocation[0]).toFloat()
        val top = (viewLocation[1] - skeletonLocation[1]).toFloat()
        outBounds.set(
            left,
            top,
            left + view.width,
            top + view.height
        )
        return outBounds.intersect(0f, 0f, width.toFloat(), height.toFloat())
    }

    /**
     * Non-String tags give null. "prefix_12" gives a uniform 12dp, and "prefix_8_8_0_0" rounds
     * only the top corners. Non-numeric segments are dropped, so "prefix_8_x" gives a uniform 8.
     * Any count other than 1 or 4 falls back to the default radius.
     */
    private fun parseCornerRadiiDp(tag: Any?): CornerRadiiDp? {
        val tagText = tag as? String ?: return null
        if (tagText == shimmerTargetTagPrefix) {
            return CornerRadiiDp.uniform(defaultShimmerCornerRadiusDp)
        }

        val radiusPrefix = "${shimmerTargetTagPrefix}_"
        if (!tagText.startsWith(radiusPrefix)) return null
        val values = tagText.removePrefix(radiusPrefix)
            .split('_')
            .mapNotNull { it.toFloatOrNull() }

        return when (values.size) {
            1 -> CornerRadiiDp.uniform(values[0])
            4 -> CornerRadiiDp(values[0], values[1], values[2], values[3])
            else -> CornerRadiiDp.uniform(defaultShimmerCornerRadiusDp)
        }
    }

    /**
     * The radius here is already in pixels.
     */
    private fun addRoundRect(path: Path, bounds: RectF, radius: Float) {
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW)
    }

    /**
     * Path expects x/y pairs per corner in the order top-left, top-right, bottom-right,
     * bottom-left; each dp value is converted on use.
     */
    private fun addRoundRect(path: Path, bounds: RectF, radiiDp: CornerRadiiDp) {
        val radii = floatArrayOf(
            dp(radiiDp.topLeft), dp(radiiDp.topLeft),
            dp(radiiDp.topRight), dp(radiiDp.topRight),
            dp(radiiDp.bottomRight), dp(radiiDp.bottomRight),
            dp(radiiDp.bottomLeft), dp(radiiDp.bottomLeft)
        )
        path.addRoundRect(bounds, radii, Path.Direction.CW)
    }

    /**
     * The gradient spans -band..0, going transparent, then highlight at the centre, then
     * transparent. CLAMP leaves everything outside the band transparent.
     */
    private fun rebuildShimmerShader(viewWidth: Int) {
        if (viewWidth <= 0) return
        shimmerBandWidth = max(
            dp(minimumShimmerBandWidthDp),
            shimmerBandWidthRatio * viewWidth
        )
        shimmerShader = LinearGradient(
            -shimmerBandWidth,
            0f,
            0f,
            0f,
            intArrayOf(
                Color.TRANSPARENT,
                shimmerHighlightColor,
                Color.TRANSPARENT
            ),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        shimmerPaint.shader = shimmerShader
        invalidate()
    }

    private fun drawShimmer(canvas: Canvas) {
        val shader = shimmerShader ?: return
        if (shimmerPath.isEmpty) return

        // With width 1000 and band 280: progress 0 gives dx = -280, so the band covers -560..-280,
        // off screen. Progress 0.5 gives dx = 500, so the band covers 220..500. Progress 1 puts it
        // just past the right edge.
        val dx = -shimmerBandWidth + (width + 2f * shimmerBandWidth) * shimmerProgress
        shimmerMatrix.reset()
        shimmerMatrix.setTranslate(dx, 0f)
        shader.setLocalMatrix(shimmerMatrix)
        val saveCount = canvas.save()
        // The full-size rect is painted, but the clip limits it to the target shapes.
        canvas.clipPath(shimmerPath)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shimmerPaint)
        canvas.restoreToCount(saveCount)
    }

    /**
     * Returns if the animator is already running or conditions fail. Each animation update
     * invalidates the view, which redraws through dispatchDraw.
     */
    private fun startShimmer() {
        val currentAnimator = animator
        if (currentAnimator?.isRunning == true) return
        if (!canRunShimmer()) return

        val nextAnimator = currentAnimator ?: ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                shimmerProgress = it.animatedValue as Float
                invalidate()
            }
        }
        nextAnimator.duration = shimmerDurationMillis
        nextAnimator.start()
        animator = nextAnimator
    }

    private fun stopShimmer() {
        animator?.cancel()
    }

    /**
     * PRECISE needs inflated children; AUTO needs the target still reachable.
     */
    private fun hasSkeletonSource(): Boolean = when (mode) {
        Mode.PRECISE -> childCount > 0
        Mode.AUTO -> autoTargetReference?.get() != null
    }

    /**
     * All five must hold; width > 0 matters because the shader only exists once a width is known.
     */
    private fun canRunShimmer(): Boolean = isAttachedToWindow &&
        isShown &&
        windowVisibility == View.VISIBLE &&
        width > 0 &&
        hasSkeletonSource()

    /**
     * Walks the parent chain up to the root.
     */
    private fun isDescendantOfSkeleton(view: View): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === this) return true
            parent = parent.parent
        }
        return false
    }

    /**
     * Attaches only in AUTO mode, once, and while attached and shown. Otherwise show,
     * onAttachedToWindow or onVisibilityChanged attach it later.
     */
    private fun attachAutoTargetListener() {
        if (mode != Mode.AUTO || autoTargetListenerAttached || !isAttachedToWindow || !isShown) return
        autoTargetReference?.get()?.let { target ->
            target.addOnLayoutChangeListener(autoTargetLayoutChangeListener)
            autoTargetListenerAttached = true
        }
    }

    private fun detachAutoTargetListener() {
        if (!autoTargetListenerAttached) return
        // The flag is cleared even if the target was already collected.
        autoTargetReference?.get()?.removeOnLayoutChangeListener(autoTargetLayoutChangeListener)
        autoTargetListenerAttached = false
    }

    private fun clearAutoTarget() {
        detachAutoTargetListener()
        autoTargetReference = null
    }

    private fun dp(value: Float): Float = value * density

    /**
     * Stored in dp and converted to pixels only when a path is built.
     */
    private data class CornerRadiiDp(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    ) {
        companion object {
            fun uniform(radius: Float): CornerRadiiDp = CornerRadiiDp(
                topLeft = radius,
                topRight = radius,
                bottomRight = radius,
                bottomLeft = radius
            )
        }
    }

    companion object {
        /**
         * Public, so layouts can use the same tag strings.
         */
        const val DEFAULT_SHIMMER_TARGET_TAG_PREFIX = "skeleton_shimmer"
        const val AUTO_IGNORE_TAG = "skeleton_ignore"

        private const val DEFAULT_SHIMMER_DURATION_MILLIS = 1300L
        private const val DEFAULT_BAND_WIDTH_RATIO = 0.28f
        private const val DEFAULT_MINIMUM_BAND_WIDTH_DP = 72f
        private const val DEFAULT_CORNER_RADIUS_DP = 8f
        private const val TEXT_CORNER_RADIUS_DP = 4f
        private const val DEFAULT_SHIMMER_HIGHLIGHT_COLOR = 0xA8FFFFFF.toInt()
        private const val DEFAULT_AUTO_PLACEHOLDER_COLOR = 0xFFEFF0F3.toInt()
        private const val DEFAULT_AUTO_IMAGE_COLOR = 0xFFE8EAEE.toInt()
        private const val DEFAULT_EMPTY_TEXT_WIDTH_RATIO = 0.6f
        private const val MINIMUM_AUTO_TEXT_WIDTH_DP = 24f
        private const val MINIMUM_AUTO_TEXT_HEIGHT_DP = 8f
    }
}
