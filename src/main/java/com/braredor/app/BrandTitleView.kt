/*
 * Draws a four-letter word centred in the view with its third letter in blue, and below it a row
 * holding a blue dash and a shorter muted dash. A caller moves a diagonal gloss band through
 * setGlossState, which stores progress and opacity and then invalidates. onDraw then paints the
 * band over the drawing inside an offscreen layer. The mask paint's SRC_ATOP mode limits the band
 * to pixels that the letters and dashes already cover, so empty areas stay clear.
 */
package com.braredor.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View

class BrandTitleView(
    context: Context,
) : View(context) {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val accentPaint: TextPaint
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP) }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineSoftPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val milkColor = 0xFFF2EBDD.toInt()
    private val milkMutedColor = 0xFFB8B2A8.toInt()
    private val blueColor = 0xFF1E6DFF.toInt()

    /**
     * Progress 1 with opacity 0 is the resting state, and onDraw paints no band until opacity
     * rises above zero.
     */
    private var glossProgress = 1f
    private var glossOpacity = 0f

    init {
        textPaint.color = milkColor
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        textPaint.textSize = sp(44f)
        textPaint.letterSpacing = 0.12f

        // Copies the fully configured text paint, only the color differs
        accentPaint = TextPaint(textPaint)
        accentPaint.color = blueColor

        linePaint.color = blueColor
        linePaint.style = Paint.Style.FILL

        lineSoftPaint.color = milkMutedColor
        lineSoftPaint.style = Paint.Style.FILL
    }

    /**
     * Neither value is clamped. Progress 0 puts the whole band left of the view and progress 1
     * puts it right of the view, so sweeping 0 to 1 carries it fully across.
     */
    fun setGlossState(progress: Float, opacity: Float) {
        glossProgress = progress
        glossOpacity = opacity
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The layer gives SRC_ATOP only this view's own pixels as its destination, so the band
        // cannot tint what the parent drew underneath. restoreToCount merges the layer back.
        val save = canvas.saveLayer(null, null)
        drawBrand(canvas)

        if (glossOpacity > 0f && width > 0 && height > 0) {
            // Example with width 200: progress 0 gives progressX -110 and a gradient from -178 to
            // -86, fully off the left edge. Progress 1 gives 280 and a gradient from 212 to 304,
            // past the right edge.
            val progressX = -width * 0.55f + (width * 1.95f * glossProgress)
            maskPaint.shader = LinearGradient(
                progressX - (width * 0.34f),
                -height * 0.18f,
                progressX + (width * 0.12f),
                height * 1.08f,
                intArrayOf(
                    Color.TRANSPARENT,
                    colorWithScaledAlpha(milkColor, glossOpacity * 0.78f),
                    colorWithScaledAlpha(0xFF0B4DA2.toInt(), glossOpacity * 0.20f),
                    Color.TRANSPARENT,
                ),
                floatArrayOf(0f, 0.48f, 0.62f, 1f),
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            // A new gradient is built on every frame, so the shader is cleared afterwards and the
            // paint keeps no stale band.
            maskPaint.shader = null
        }

        canvas.restoreToCount(save)
    }

    private fun drawBrand(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        val text = "ФАКТ"
        // The start x centres the whole word as one measured run. Each letter then advances the
        // cursor by its own measured width.
        var cursorX = centerX - (textPaint.measureText(text) / 2f)
        // Ascent is negative and descent is positive, so subtracting their mean centres the glyph
        // box on centerY. The 6dp lift leaves room for the dash row below.
        val baseline = centerY - ((textPaint.ascent() + textPaint.descent()) / 2f) - dp(6f)

        text.forEachIndexed { index, character ->
            val paint = if (index == 2) accentPaint else textPaint
            val value = character.toString()
            canvas.drawText(value, cursorX, baseline, paint)
            cursorX += paint.measureText(value)
        }

        val dashWidth = dp(36f)
        val softDashWidth = dp(14f)
        val lineHeight = dp(1.6f)
        val rowY = baseline + dp(10f)
        // The 8dp gap between the dashes is counted in the total width, so the two dashes centre
        // as one group.
        val totalRowWidth = dp(8f) + dashWidth + softDashWidth
        val rowLeft = (width - totalRowWidth) / 2f
        val dashRect = RectF(rowLeft, rowY, rowLeft + dashWidth, rowY + lineHeight)
        // A corner radius of half the line height gives the dash fully rounded ends.
        canvas.drawRoundRect(dashRect, lineHeight / 2f, lineHeight / 2f, linePaint)

        val softDashLeft = dashRect.right + dp(8f)
        val softDashRect = RectF(softDashLeft, rowY, softDashLeft + softDashWidth, rowY + lineHeight)
        canvas.drawRoundRect(softDashRect, lineHeight / 2f, lineHeight / 2f, lineSoftPaint)
    }

    private fun colorWithScaledAlpha(color: Int, factor: Float): Int {
        // Example: alpha 255 with factor 0.78 gives 198. coerceIn keeps factors above 1 or below 0
        // within a valid alpha.
        val alpha = (Color.alpha(color) * factor).toInt().coerceIn(0, 255)
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    private fun dp(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
    }

    /**
     * Because sp follows the user's font-size setting, the title grows with that setting, while
     * the dp spacing does not.
     */
    private fun sp(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
    }
}
