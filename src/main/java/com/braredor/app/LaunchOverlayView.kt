/*
 * A full-screen launch overlay that centres a logo above a title in a vertical column and catches
 * touches. Construction posts the intro, which scales the column up from 0.96 while sweeping gloss
 * across both children. playExitAnimation fades the whole overlay out and then calls back once.
 * Two flags stop each animation from starting twice and skip the intro if exit has already begun.
 * When animator scale is zero, the intro is skipped and exit becomes a plain fade.
 */
package com.braredor.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlin.math.abs

class LaunchOverlayView(context: Context) : FrameLayout(context) {
    /**
     * Read once at construction. It is true when the system animator duration scale is zero.
     */
    private val reducedMotion = !animatorsEnabled()
    private val brandContainer = LinearLayout(context)
    private val logoView = GlossLogoImageView(context)
    private val titleView = BrandTitleView(context)

    private var introAnimationStarted = false
    private var exitAnimationStarted = false

    init {
        alpha = 1f
        // Being clickable and focusable makes taps and key focus stop at the overlay instead of
        // reaching views behind it.
        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.fact_launch_surface)

        val size = dp(96)

        brandContainer.apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            alpha = 1f
            // The start of 0.96 matches the intro's first value, so the column does not jump when
            // the intro begins. With reduced motion the intro never runs, so the column starts at
            // full size.
            scaleX = if (reducedMotion) 1f else 0.96f
            scaleY = if (reducedMotion) 1f else 0.96f
        }
        addView(
            brandContainer,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )

        logoView.setImageResource(R.mipmap.ic_launcher)
        logoView.alpha = 1f
        brandContainer.addView(
            logoView,
            LinearLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dp(18)
            }
        )

        brandContainer.addView(
            titleView,
            LinearLayout.LayoutParams(dp(180), dp(78)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        )

        // This is posted rather than called directly, so the intro starts on a later main-thread
        // pass instead of inside construction.
        post { playIntroAnimation() }
    }

    fun playExitAnimation(onCompleted: () -> Unit) {
        // Later calls return here, so their onCompleted callbacks never run.
        if (exitAnimationStarted) return
        exitAnimationStarted = true

        if (reducedMotion) {
            // withEndAction calls onCompleted once the 120ms fade has finished.
            animate()
                .alpha(0f)
                .setDuration(120L)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction { onCompleted() }
                .start()
            return
        }

        // The scale starts from the column's current scale rather than a fixed value, so it
        // continues from wherever the intro left it.
        val scaleXAnimator = ObjectAnimator.ofFloat(brandContainer, View.SCALE_X, brandContainer.scaleX, 1.015f).apply {
            duration = 120L
            interpolator = DecelerateInterpolator()
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(brandContainer, View.SCALE_Y, brandContainer.scaleY, 1.015f).apply {
            duration = 120L
            interpolator = DecelerateInterpolator()
        }
        val fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).apply {
            duration = 120L
            interpolator = DecelerateInterpolator()
        }

        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, fadeOut)
            addListener(object : AnimatorListenerAdapter() {
                // The gloss is reset to its resting state before the callback, so no band is left
                // drawn on either child.
                override fun onAnimationEnd(animation: Animator) {
                    logoView.setGlossState(1f, 0f)
                    titleView.setGlossState(1f, 0f)
                    onCompleted()
                }
            })
            start()
        }
    }

    private fun playIntroAnimation() {
        // If exit started before the posted intro ran, the intro is skipped.
        if (introAnimationStarted || exitAnimationStarted) return
        introAnimationStarted = true

        // The flag is set before this return, so reduced motion still marks the intro as done.
        if (reducedMotion) return

        val scaleXAnimator = ObjectAnimator.ofFloat(brandContainer, View.SCALE_X, 0.96f, 1f).apply {
            duration = 680L
            interpolator = DecelerateInterpolator(1.18f)
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(brandContainer, View.SCALE_Y, 0.96f, 1f).apply {
            duration = 680L
            interpolator = DecelerateInterpolator(1.18f)
        }
        // The gloss starts 120ms in and runs for 620ms, so it ends at 740ms, after the 680ms
        // scale.
        val glossAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 620L
            startDelay = 120L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // This is a triangle curve with peak 1 at value 0.5 and zero at both ends. For
                // example, 0.25 gives opacity 0.5, so the logo gets 0.12 and the title gets 0.08.
                val opacity = 1f - abs(value - 0.5f) / 0.5f
                logoView.setGlossState(value, opacity.coerceIn(0f, 1f) * 0.24f)
                titleView.setGlossState(value, opacity.coerceIn(0f, 1f) * 0.16f)
            }
        }

        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, glossAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The final reset clears any small opacity left by the last update frame.
                    logoView.setGlossState(1f, 0f)
                    titleView.setGlossState(1f, 0f)
                }
            })
            start()
        }
    }

    /**
     * The result is truncated toward zero. For example, 96dp at density 2.625 gives 252.
     */
    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private fun animatorsEnabled(): Boolean {
        // ValueAnimator.areAnimatorsEnabled exists only from API 26. On older versions, motion is
        // assumed to be enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ValueAnimator.areAnimatorsEnabled()
        } else {
            true
        }
    }
}
