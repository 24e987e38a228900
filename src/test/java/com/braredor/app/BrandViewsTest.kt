/*
 * Robolectric tests that render the overlay's logo and title views into bitmaps with native
 * graphics and check their pixels: the title's letter colours, the logo's size and fit, and that
 * the gloss effect alters drawn pixels while leaving fully transparent ones untouched.
 */
package com.braredor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrandViewsTest {
    /**
     * A fully set-up activity, so the brand views are laid out with nonzero sizes, which render
     * needs.
     */
    private val brand = brandOf(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    @Test
    fun titleDrawsItsThirdLetterInBlueAndGlossesOnlyItsOwnPixels() {
        val title = brand.getChildAt(1) as BrandTitleView
        val plain = render(title)
        // Letters from left to right, read off the columns of the upper half; the dashes lie below.
        val letters = mutableListOf<String>()
        var previous = ""
        for (x in 0 until plain.width) {
            // Only pixels more than half opaque count, so faint edge pixels don't decide a
            // column's colour.
            val inks = (0 until plain.height / 2).map { plain.getPixel(x, it) }.filter { Color.alpha(it) > 128 }
            val ink = when {
                inks.any { Color.blue(it) - Color.red(it) > 150 } -> "blue"
                inks.any { Color.red(it) > 200 && abs(Color.red(it) - Color.blue(it)) < 40 } -> "milk"
                else -> ""
            }
            // A blank column resets previous, so two milk letters separated by a gap give two
            // entries; columns milk, milk, blank, milk yield milk twice.
            if (ink != "" && ink != previous) letters += ink
            previous = ink
        }
        assertEquals(listOf("milk", "milk", "blue", "milk"), letters)

        assertGlossTintsOnlyDrawnPixels(title, plain) { title.setGlossState(0.5f, 1f) }
    }

    @Test
    fun logoShowsTheWholeLauncherIconAndGlossesOnlyItsPixels() {
        val logo = brand.getChildAt(0) as GlossLogoImageView
        // 96 dp in pixels, truncated.
        val size = (96 * logo.resources.displayMetrics.density).toInt()
        assertEquals(size, logo.width)
        assertEquals(size, logo.height)
        val plain = render(logo)
        // The icon's circle reaches within a tenth of the view's edge only when it is scaled to fit.
        assertEquals(255, Color.alpha(plain.getPixel(size / 2, size / 8)))
        assertEquals(0, Color.alpha(plain.getPixel(0, 0)))

        assertGlossTintsOnlyDrawnPixels(logo, plain) { logo.setGlossState(0.5f, 1f) }
    }

    /**
     * The caller renders plain before glossOn runs, since glossOn changes the view and every later
     * render.
     */
    private fun assertGlossTintsOnlyDrawnPixels(view: View, plain: Bitmap, glossOn: () -> Unit) {
        glossOn()
        val glossed = render(view)
        var changed = 0
        for (x in 0 until plain.width) for (y in 0 until plain.height) {
            // Only exactly transparent pixels must stay untouched; partly transparent edge pixels
            // may change like any other.
            if (plain.getPixel(x, y) == Color.TRANSPARENT) assertEquals(Color.TRANSPARENT, glossed.getPixel(x, y))
            else if (plain.getPixel(x, y) != glossed.getPixel(x, y)) changed++
        }
        assertNotEquals(0, changed)
    }

    private fun render(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
