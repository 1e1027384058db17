/*
 * Robolectric tests of the park user screen's banner pager and of ShiftTariffCompensationsAdapter.
 * open launches the screen and waits for three banner pages. page shows a page and waits until its
 * fragment is resumed, since a resumed page is what gets counted. The banner tests check image
 * sizing, GIF display, view counting on StubServer, tracker events and URL opening with tap
 * debouncing. They also check both outcomes of the app rating dialog: a chat for a low rating and
 * a URL for a high one. The adapter tests bind rows in a bare activity and check one-entry and
 * several-entry tariff rows, including a recycled holder.
 */
package ru.bratanor.autogroup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkDispatcher
import com.my.tracker.MyTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.bratanor.autogroup.domain.adapters.ShiftTariffCompensationsAdapter
import ru.bratanor.autogroup.domain.ui.chat.ChatFragment
import ru.bratanor.autogroup.domain.ui.park_user_detail.ParkUserDetailFragment

class ParkBannersTest : AppTest() {
    private lateinit var park: ParkUserDetailFragment

    private fun open() {
        launch("parkUserDetailFragment", bundleOf("parkId" to "park1", "userId" to "user1"))
        park = current()
        waitUntil { park.binding.bannersPager.adapter?.itemCount == 3 }
    }

    // Shows page i and returns its view once the page is resumed.
    private fun page(i: Int): View {
        park.binding.bannersPager.setCurrentItem(i, false)
        // FragmentStateAdapter tags each page fragment f plus its item id, which is the position
        // unless overridden.
        waitUntil { park.childFragmentManager.findFragmentByTag("f$i")?.isResumed == true }
        return park.childFragmentManager.findFragmentByTag("f$i")!!.requireView()
    }

    /**
     * Events are matched by the name taken from string resources, so a test passes the resource
     * id, not the text.
     */
    private fun events(name: Int) = MyTracker.events.filter { it.name == activity.getString(name) }

    private fun rate(stars: Float, feedback: String) {
        page(2).findViewById<ImageView>(R.id.banner).performClick()
        // The latest dialog is the rating dialog that the tap on banner 2 just opened.
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        // The rating is set directly on the bar. The dialog truncates it to whole stars, so 3f
        // reports 3.
        d.findViewById<RatingBar>(R.id.appRatingBar).rating = stars
        d.findViewById<EditText>(R.id.appRatingFeedback).setText(feedback)
        d.findViewById<Button>(R.id.appRatingSend).performClick()
    }

    @Test // image banner at screen width 728:90 from its URL; shown event and views counter.
    fun bannersLoad() {
        open()
        val img = page(0).findViewById<ImageView>(R.id.banner)
        // 720 px is the 360 dp screen width at xhdpi (2x). The height keeps the 728:90 ratio: 720
        // * 90 / 728 = 89 in integer division.
        assertEquals(720, img.layoutParams.width)
        assertEquals(720 * 90 / 728, img.layoutParams.height)
        waitUntil { "GET /images/b1.png" in server.requests }
        // The view counter rises after the page is shown, so the test waits for it instead of
        // reading it at once.
        waitUntil { server.bannerViews["b1"] == 1 }
        // single fails if the shown event was logged more than once, or not at all.
        assertEquals(mapOf("banner_app_id" to "b1"), events(R.string.metrica_event_banner_shown).single().params)
    }

    /**
     * Counts live Volley NetworkDispatcher threads. Each RequestQueue starts its own, so the count
     * rises if a new queue is made.
     */
    private fun volleyThreads() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive }

    @Test // A GIF goes to the web view over a transparent image; a page resumed again is counted again, on its own queue.
    fun gifAndResume() {
        open()
        page(0)
        val v = page(1)
        val threads = volleyThreads()
        val web = v.findViewById<WebView>(R.id.bannerGif)
        assertEquals(View.VISIBLE, web.visibility)
        // The GIF's URL sits inside the HTML given to loadDataWithBaseURL, so the data string is
        // searched for it.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(server.url + "images/b2.gif"))
        assertEquals(R.mipmap.transparent_banner,
            shadowOf(v.findViewById<ImageView>(R.id.banner).drawable).createdFromResId)
        waitUntil { server.bannerViews["b2"] == 1 }
        page(0)
        // Returning to page 0 resumes b1 again, and its counter reaches 2. The three shown events
        // are then b1 twice and b2 once.
        waitUntil { server.bannerViews["b1"] == 2 }
        assertTrue(volleyThreads() <= threads) // no new queue threads
        assertEquals(3, events(R.string.metrica_event_banner_shown).size)
    }

    @Test // a tap reports the click and opens the URL; a tap within 200 ms is ignored.
    fun tapOpensUrl() {
        open()
        val img = page(0).findViewById<ImageView>(R.id.banner)
        img.performClick()
        // nextStartedActivity removes the intent it returns, so each call consumes one recorded
        // start.
        val i = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("https://example.com/offer", i.dataString)
        assertEquals(mapOf("banner_app_id" to "b1, autogroup"), events(R.string.metrica_event_banner_clicked).single().params)
        Thread.sleep(250) // the paths are warm now, so the pair below is well within 200 ms
        img.performClick(); img.performClick()
        assertEquals("https://example.com/offer", shadowOf(activity).nextStartedActivity.dataString)
        // Null means only one of the two quick clicks started an activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test // a low rating sends its feedback into a new "app_rating_id" chat, which opens.
    fun lowRatingChat() {
        open()
        rate(3f, "Too slow")
        // 3 stars is low, so the app moves to a chat screen instead of opening a URL.
        waitUntil { navHost.childFragmentManager.primaryNavigationFragment is ChatFragment }
        // Read under the server.state lock, because the chat was added on the server's side while
        // it handled the request.
        val chat = synchronized(server.state) { server.state.chats.values.single() }
        assertEquals("app_rating_id", chat.chat_type)
        assertEquals(listOf("Too slow"), chat.messages.map { it.text })
        val cf = current<ChatFragment>()
        waitUntil { cf.binding.chatMessagesRecycler.adapter?.itemCount == 1 }
        // No URL was opened for the low rating.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test // Ratings 4 and 5 open the destination URL and create no chat.
    fun highRatingOpensUrl() {
        open()
        rate(4f, "")
        assertEquals("https://example.com/rate", shadowOf(activity).nextStartedActivity.dataString)
        // The sleep puts the second banner tap outside the 200 ms window, so its rating dialog
        // opens.
        Thread.sleep(250)
        rate(5f, "")
        assertEquals("https://example.com/rate", shadowOf(activity).nextStartedActivity.dataString)
        settle()
        assertTrue(server.state.chats.isEmpty())
        // The rating event carries the star count as a string under the key Оценка, one event per
        // rating.
        assertEquals(listOf("4", "5"), events(R.string.metrica_event_app_rating).map { it.params["Оценка"] })
    }

    @Test // A refused chat creation shows the server's message and stays on the park screen.
    fun chatRefused() {
        open()
        // Without user1 in park1, the server refuses the chat creation with the message Unknown
        // user.
        synchronized(server.state) { server.park("park1").users.remove("user1") }
        // 0 stars is low, so it takes the chat path that the server now refuses.
        rate(0f, "Bad")
        // md_text_message is the message view of a MaterialDialog, here the dialog that shows the
        // server's refusal.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.md_text_message)?.text == "Unknown user" }
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is ParkUserDetailFragment)
    }

    private fun rows(vararg items: Pair<String, Map<String, String>>): RecyclerView {
        // A plain Activity hosts the list, so the adapter is tested apart from the app's screens.
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a) }
        a.setContentView(rv)
        rv.adapter = ShiftTariffCompensationsAdapter().apply { submitList(items.toList()) }
        // Idling lets the list update reach the main thread. measure and layout then create the
        // row views that getChildAt reads.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rv.measure(0, 0); rv.layout(0, 0, 720, 2000)
        return rv
    }

    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id)

    @Test // one entry is its percentage alone; several show income ranges and percentages.
    fun shiftTariffRows() {
        val rv = rows("Картой" to mapOf("0" to "3"), "Наличными" to mapOf("0" to "10", "5000" to "7", "10000" to "5"))
        assertEquals("3% транзакций типа «Картой»", rv.text(0, R.id.driverCompensationTariffTitle).text)
        for (id in listOf(R.id.driverIncomeLabel, R.id.driverIncomeText, R.id.parkCompensationLabel, R.id.parkCompensationText))
            assertEquals(View.GONE, rv.text(0, id).visibility)
        assertEquals("Транзакции типа «Наличными»", rv.text(1, R.id.driverCompensationTariffTitle).text)
        // Ranges come from consecutive keys, and the last one is open-ended: 0 to 5000, 5000 to
        // 10000, then 10000 and up.
        assertEquals("От 0 до 5000 ₽ \nОт 5000 до 10000 ₽ \nБольше или равно 10000 ₽", rv.text(1, R.id.driverIncomeText).text)
        assertEquals("10%\n7%\n5 %", rv.text(1, R.id.parkCompensationText).text)
        assertEquals(View.VISIBLE, rv.text(1, R.id.parkCompensationLabel).visibility)
    }

    @Test // A recycled holder of a several-entry row hides the range views for a one-entry row.
    fun shiftTariffRecycled() {
        val rv = rows("A" to mapOf("0" to "1", "10" to "2"), "B" to mapOf("0" to "3"))
        val a = rv.adapter as ShiftTariffCompensationsAdapter
        // Binding position 0 and then position 1 into one holder acts like recycling. The range
        // views that A shows must be hidden again for B.
        val h = a.onCreateViewHolder(rv, 0)
        a.onBindViewHolder(h, 0); a.onBindViewHolder(h, 1)
        assertEquals("3% транзакций типа «B»", h.itemView.findViewById<TextView>(R.id.driverCompensationTariffTitle).text)
        assertEquals(View.GONE, h.itemView.findViewById<View>(R.id.driverIncomeText).visibility)
        // Binding A again into the same holder must bring the range views back.
        a.onBindViewHolder(h, 0)
        assertEquals(View.VISIBLE, h.itemView.findViewById<View>(R.id.driverIncomeText).visibility)
    }
}
