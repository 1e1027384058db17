/*
 * A shared JUnit base under Robolectric. Before each test it starts a fresh StubServer, points
 * both API services at it and clears recorded tracker events, and after each test it stops the
 * server. launch builds MainActivity on a destination and stores it in activity. navHost and
 * current read that field, so they need launch, or an assignment to activity, first. waitUntil and
 * settle pump the main looper while real time passes, so answers from network threads reach the
 * screen.
 */
package ru.bratanor.autogroup

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.my.tracker.MyTracker
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.remote.FuelApiService
import ru.bratanor.autogroup.stubs.StubServer
import java.time.Duration

/** Base of the app's tests: the server stand-in on a loopback port, MainActivity opened on a destination. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    lateinit var server: StubServer
    lateinit var activity: MainActivity

    @Before
    fun startServer() {
        server = StubServer().start()
        ApiService.baseUrl = server.url
        FuelApiService.baseUrl = server.url + "fuel/"
        // Without this clear, events logged in an earlier test would count in assertions on
        // MyTracker.events.
        MyTracker.events.clear()
    }

    @After
    fun stopServer() = server.stop()

    fun launch(destination: String, args: Bundle): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_DESTINATION, destination).putExtras(args)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity
    }

    /** Runs the main looper (and its clock) until [done] holds; fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // The looper is pumped before each check, so a condition that is true after one 10 ms
            // step returns without sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
        fail("condition not met in $timeoutMs ms")
    }

    /** Lets pending work (and answers already on their way) settle. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // idle runs only what is already due and does not move the clock. The last idle after
            // the loop catches work posted during the final sleep.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Destinations live in the NavHostFragment's child manager. current casts its
     * primaryNavigationFragment to T and throws if another screen, or none, is shown.
     */
    val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** The destination fragment now shown. */
    inline fun <reified T : Fragment> current(): T = navHost.childFragmentManager.primaryNavigationFragment as T
}
