package org.zalratra.adappmobile

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.zalratra.adappmobile.ui.HomeScreen

/**
 * The start: does the host's part and nothing more. Robolectric creates the application class and the
 * manifest's launcher activity, with the server stand-in running in this process (AppTestBase); prints the
 * texts the screen shows and writes target/screen.png. Run with `mvn -q test -Dtest=AppStart`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTestBase() {
    @Test
    fun start() {
        val launch = app().packageManager.getLaunchIntentForPackage(app().packageName)!!
        val screen = Robolectric.buildActivity(HomeScreen::class.java, launch).setup().visible().get()
        texts(screen).filter { it.isNotBlank() }.forEach { println(it) }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/screen.png")
    }
}
