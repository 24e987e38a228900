/*
 * Robolectric test that the manifest starts MainActivity under LaunchTheme, whose window
 * background is the launch_background drawable, that onCreate switches to NormalTheme and lays the
 * overlay over the whole content, and that the overlay is gone after focus flips on, off and on.
 */
package com.braredor.app

import android.content.ComponentName
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startShowsTheOverlayUntilTheWindowHasFocus() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val component = ComponentName(activity, MainActivity::class.java)
        assertEquals(R.style.LaunchTheme, activity.packageManager.getActivityInfo(component, 0).theme)
        // A bare theme built from LaunchTheme alone, to read the window background it sets.
        val launchTheme = activity.resources.newTheme().apply { applyStyle(R.style.LaunchTheme, true) }
        val windowBackground = launchTheme.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground))
        assertEquals(R.drawable.launch_background, windowBackground.getResourceId(0, 0))
        assertNotNull(launchTheme.getDrawable(R.drawable.launch_background))
        assertEquals(R.style.NormalTheme, activity.themeResId)

        val content = contentOf(activity)
        // The last child is drawn on top, so the overlay must be there.
        val overlay = content.getChildAt(content.childCount - 1)
        assertTrue(overlay is LaunchOverlayView)
        assertEquals(content.width, overlay.width)
        assertEquals(content.height, overlay.height)

        controller.windowFocusChanged(true)
        controller.windowFocusChanged(false)
        controller.windowFocusChanged(true)
        // Idling runs the exit animation to its end, where the callback removes the overlay.
        ShadowLooper.idleMainLooper()
        assertNull(overlay.parent)
    }
}

/** The FrameLayout that MainActivity sets as its content. */
fun contentOf(activity: MainActivity): ViewGroup =
    activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
