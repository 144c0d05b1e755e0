/*
 * Outlines text by drawing it twice: first with the paint stroking in strokeColor, then filled in
 * the text's own colour on top.
 */
package com.brarofen.chatroom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text drawn with an outline ([strokeWidthPx] in [strokeColor]) under its fill.
 */
open class DynamicStrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var strokeColor = 0xFF000000.toInt()
    var strokeWidthPx = 0

    override fun onDraw(canvas: Canvas) {
        // The stroke pass changes the paint style and the text colour, then restores both before
        // the normal fill draw; when strokeWidthPx is 0 or less, only the fill draw runs.
        if (strokeWidthPx > 0) {
            val fill = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidthPx.toFloat()
            setTextColor(strokeColor)
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(fill)
        }
        super.onDraw(canvas)
    }
}
