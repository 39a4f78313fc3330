/*
 * A runnable example that launches MainActivity, draws its window into target/screen.png and
 * prints the chain of resumed fragments.
 */
package ru.obterel.android

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start example: `mvn -B test -Dtest=Start` starts the app, draws target/screen.png and lists the screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = launch()
        val view = activity.window.decorView
        // Native graphics mode makes the canvas draw real pixels. createBitmap throws if the decor
        // view has zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Class names are joined outermost first, for example StartFragment > LoginFlowFragment >
        // LoginFromCartFragment, as StartTest expects.
        println("Showing: " + activity.showing().joinToString(" > ") { it::class.java.simpleName })
    }
}
