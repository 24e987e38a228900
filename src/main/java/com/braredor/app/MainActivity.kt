/*
 * Builds the activity's view tree as a FrameLayout with a LaunchOverlayView on top, and on window
 * focus starts the overlay's exit animation, whose completion callback takes the overlay out of
 * the layout.
 */
package com.braredor.app

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

class MainActivity : Activity() {
    private lateinit var content: FrameLayout
    private lateinit var launchOverlay: LaunchOverlayView

    override fun onCreate(savedInstanceState: Bundle?) {
        // LaunchTheme only shows launch_background while the app starts; the window is made
        // under NormalTheme.
        setTheme(R.style.NormalTheme)
        super.onCreate(savedInstanceState)
        content = FrameLayout(this)
        setContentView(content)
        launchOverlay = LaunchOverlayView(this)
        // Added last and matching the parent, so it covers the content and takes its touches.
        content.addView(launchOverlay)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus means the app is on screen. The overlay ignores every exit after the first.
        if (hasFocus) {
            // Removal waits for the callback so the overlay stays visible until the animation has
            // ended.
            launchOverlay.playExitAnimation { content.removeView(launchOverlay) }
        }
    }
}
