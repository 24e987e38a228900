/*
 * Robolectric tests of the overlay's timing, driving the main looper by hand: the intro scales the
 * brand from 0.96 to 1, an exit started before the intro replaces it and ends at 1.015 with one
 * fade and one callback, and a zero animator duration scale skips the intro yet still fades out
 * and lets MainActivity remove the overlay.
 */
package com.braredor.app

import android.animation.ValueAnimator
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchOverlayViewTest {
    @Test
    fun introGrowsTheBrandToFullSize() {
        // Created only, so the intro posted at construction has not run and the brand still has
        // its starting scale.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val brand = brandOf(controller.get())
        assertEquals(0.96f, brand.scaleX, 0f)
        controller.start().resume().visible()
        idle(800)
        assertEquals(1f, brand.scaleX, 0f)
        assertEquals(1f, brand.scaleY, 0f)
    }

    @Test
    fun exitGrowsTheBrandFromItsScaleAndFadesOutOnceInsteadOfThePostedIntro() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val overlay = overlayOf(controller.get())
        val brand = brandOf(controller.get())
        var completed = 0
        var elapsed = 0L
        var fadeStart = -1L
        // With frames paused, the clock moves only in idle's steps, so the fade can be timed.
        ShadowChoreographer.setPaused(true)
        try {
            overlay.playExitAnimation { completed++ }
            overlay.playExitAnimation { completed++ }
            // Steps of 4 ms make the measured fade accurate to one step; the 1000 ms cap ends the
            // loop if the callback never fires.
            while (completed == 0 && elapsed < 1000) {
                idle(4)
                elapsed += 4
                if (fadeStart < 0 && overlay.alpha < 1f) {
                    fadeStart = elapsed
                    // When the fade starts, the brand is already past its start scale but not yet
                    // full size.
                    assertTrue(brand.scaleX > 0.96f && brand.scaleX < 1f)
                }
            }
        } finally {
            ShadowChoreographer.setPaused(false)
        }
        assertTrue("fade took ${elapsed - fadeStart} ms", elapsed - fadeStart in 90L..140L)
        // Shown only now: the intro it posted at construction finds the exit begun.
        controller.start().resume().visible()
        idle(800)
        assertEquals(0f, overlay.alpha, 0f)
        assertEquals(1.015f, brand.scaleX, 0f)
        // The second exit call added no callback run.
        assertEquals(1, completed)
    }

    @Test
    fun reducedMotionSkipsTheIntroAndStillFadesOut() {
        // The duration scale is global, so finally puts it back for other tests.
        ValueAnimator.setDurationScale(0f)
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).create()
            val overlay = overlayOf(controller.get())
            assertEquals(1f, brandOf(controller.get()).scaleX, 0f)
            controller.start().resume().visible().windowFocusChanged(true)
            idle(200)
            assertEquals(0f, overlay.alpha, 0f)
            // No parent means MainActivity's exit callback has already removed the overlay.
            assertNull(overlay.parent)
        } finally {
            ValueAnimator.setDurationScale(1f)
        }
    }

    private fun idle(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
}

/** The LaunchOverlayView that MainActivity adds to its content. */
fun overlayOf(activity: MainActivity): LaunchOverlayView = contentOf(activity).getChildAt(0) as LaunchOverlayView

/** The overlay's LinearLayout that holds the logo over the title. */
fun brandOf(activity: MainActivity): ViewGroup = overlayOf(activity).getChildAt(0) as ViewGroup
