/*
 * A Robolectric entry point. It starts StubServer, points both API services at it and launches
 * MainActivity on a destination chosen by system properties. It then waits for the screen to stop
 * changing and writes a PNG of it. start drives the sequence, and startArgs turns flat string
 * pairs into the Parcelable bundle each known destination reads. waitUntilLoaded advances the main
 * looper and compares successive images from screenshot until the picture holds still. The server
 * is stopped in finally even when launching or saving throws.
 */
package ru.bratanor.autogroup

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.remote.FuelApiService
import ru.bratanor.autogroup.domain.models.ChatArgs
import ru.bratanor.autogroup.domain.models.NewsDetailArgs
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs
import ru.bratanor.autogroup.stubs.StubServer
import java.io.File
import java.time.Duration

/**
 * The start command (README), not a test: surefire runs it only when named, with -Dtest=AppStart.
 * Starts the server stand-in, opens MainActivity on -Ddestination (a destination id of the graph)
 * with -Dargs=key=value,... and saves what the loaded screen shows to target/start-<destination>.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = StubServer().start()
        try {
            // Both base URLs are set before the activity is built, so the screen's first requests
            // already go to StubServer. Fuel calls go under the fuel/ path.
            ApiService.baseUrl = server.url
            FuelApiService.baseUrl = server.url + "fuel/"
            val destination = System.getProperty("destination") ?: "parkUserDetailFragment"
            // The defaults parkId=park1 and userId=user1 come first, so pairs from -Dargs override
            // them. Items without '=' are dropped, and a value keeps everything after the first
            // '=': title=a=b gives title the value a=b.
            val args = mapOf("parkId" to "park1", "userId" to "user1") + System.getProperty("args").orEmpty().split(',')
                .filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
            val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra(MainActivity.EXTRA_DESTINATION, destination)
                .putExtras(startArgs(destination, args))
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            val file = File("target/start-$destination.png")
            file.parentFile.mkdirs()
            // The saved image is the last stable screenshot, or the last one taken when 30 s ran
            // out.
            file.outputStream().use { waitUntilLoaded(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen of $destination $args saved to ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    // The Parcelable argument a destination reads, built from the flat key=value pairs.
    private fun startArgs(destination: String, a: Map<String, String>): Bundle {
        // getValue throws on a missing key, but the defaults merged in start always supply both
        // ids.
        val parkId = a.getValue("parkId")
        val userId = a.getValue("userId")
        return when (destination) {
            "requestPayoutFragment" -> bundleOf("requestPayoutArgs" to RequestPayoutArgs(parkId, userId,
                a["availableAmount"], a["minAmount"], a["dailyPayoutLimit"], a["dailyPayoutUsed"],
                a["payoutsModeSelect"]?.toBoolean(), a["payoutsMode"]))
            "payoutSettingsFragment" -> bundleOf("payoutSettingsArgs" to PayoutSettingsArgs(parkId, userId))
            "chatFragment" -> bundleOf("chatArgs" to ChatArgs(parkId, userId, a["chatId"].orEmpty(), a["title"].orEmpty()))
            "newsDetailFragment" -> bundleOf("newsDetailArgs" to NewsDetailArgs(parkId, userId, a["newsId"], a["title"]))
            else -> bundleOf(*a.toList().toTypedArray())
        }
    }

    // Runs the main looper until the screen has changed and then stayed the same (bounded).
    private fun waitUntilLoaded(activity: Activity): Bitmap {
        val start = System.currentTimeMillis()
        var last = screenshot(activity)
        var sameSince = start
        var changed = false
        // At most 30 s. A screen that changed must then hold still for 1.5 s, and one that never
        // changed for 5 s. For example, if the last change is seen at 4 s, the loop ends at about
        // 5.5 s.
        while (System.currentTimeMillis() - start < 30_000) {
            // The real sleep gives network threads time to deliver answers. idleFor then moves the
            // looper clock by the same 100 ms so delayed posted work runs too.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val shot = screenshot(activity)
            val now = System.currentTimeMillis()
            if (!shot.sameAs(last)) {
                last = shot
                sameSince = now
                changed = true
            } else if (now - sameSince > if (changed) 1_500 else 5_000) {
                break
            }
        }
        return last
    }

    private fun screenshot(activity: Activity): Bitmap {
        val view = activity.window.decorView
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out, which setup() in start provides.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
