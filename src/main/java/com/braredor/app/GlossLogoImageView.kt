/*
 * Shows an image fitted and centred in the view, and paints a moving diagonal gloss band over it,
 * driven by setGlossState. ImageView draws the picture into an offscreen layer first. The SRC_ATOP
 * mask then tints only pixels the picture covers, so transparent parts of the image stay clear.
 */
package com.braredor.app

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.widget.ImageView

class GlossLogoImageView(
    context: Context,
) : ImageView(context) {
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Progress 1 with opacity 0 is the resting state, in which no band is drawn.
     */
    private var glossProgress = 1f
    private var glossOpacity = 0f

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setGlossState(progress: Float, opacity: Float) {
        glossProgress = progress
        glossOpacity = opacity
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val save = canvas.saveLayer(null, null)
        // This must run before the mask rectangle, because SRC_ATOP shows nothing where the layer
        // is still empty.
        super.onDraw(canvas)

        if (glossOpacity > 0f && width > 0 && height > 0) {
            val progressX = -width * 0.55f + (width * 1.95f * glossProgress)
            // The cream peak uses 0.82 of the opacity and the blue uses 0.18. With opacity 0.24,
            // the cream alpha is 255 × 0.24 × 0.82, or about 50.
            maskPaint.shader = LinearGradient(
                progressX - (width * 0.34f),
                -height * 0.18f,
                progressX + (width * 0.12f),
                height * 1.08f,
                intArrayOf(
                    Color.TRANSPARENT,
                    colorWithScaledAlpha(0xFFF2EBDD.toInt(), glossOpacity * 0.82f),
                    colorWithScaledAlpha(0xFF1E6DFF.toInt(), glossOpacity * 0.18f),
                    Color.TRANSPARENT,
                ),
                floatArrayOf(0f, 0.48f, 0.62f, 1f),
                Shader.TileMode.CLAMP
            )
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            maskPaint.shader = null
        }

        canvas.restoreToCount(save)
    }

    private fun colorWithScaledAlpha(color: Int, factor: Float): Int {
        val alpha = (Color.alpha(color) * factor).toInt().coerceIn(0, 255)
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
