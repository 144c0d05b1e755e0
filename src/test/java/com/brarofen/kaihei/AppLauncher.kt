package com.brarofen.kaihei

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import standin.StandInServer

/**
 * Not a test: starts the app as Android would, against the stand-in server (stubs/standin): the
 * Application from the manifest, then the launcher activity, then each activity it starts in turn;
 * prints what the last screen shows and writes a PNG of it. Its name matches no surefire pattern, so `mvn test` skips it; run it with
 *   mvn -q test -Dtest=AppLauncher [-Dlauncher.png=target/screen.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        var hops = 0
        while (intent != null && hops++ < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // the main thread's clock runs until the screen starts the next (a splash ad after its countdown), 5 s at most
            TestWait.waitFor { shadowOf(app).peekNextStartedActivity() != null }
            println("== ${cls.name} (application ${app.javaClass.name})")
            intent = shadowOf(app).nextStartedActivity
        }
        val shown = activity!!
        dump(shown.window.decorView, 0)
        val png = File(System.getProperty("launcher.png", "target/screen.png"))
        save(shown, png)
        println("== screenshot: ${png.absolutePath}")
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            StandInServer.start()
        }
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = if (v is TextView) " \"${v.text}\"" else ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + " [${v.left},${v.top} ${v.width}x${v.height}]" + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    private fun save(activity: Activity, file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
