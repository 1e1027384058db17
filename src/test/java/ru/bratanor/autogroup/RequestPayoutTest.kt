/*
 * Robolectric tests of the payout request screen, run against the server object supplied by
 * AppTest. Each test calls open() to launch RequestPayoutFragment with fixed arguments and waits
 * until its view model holds payout settings, bank accounts and chat titles. The test then drives
 * views through the binding and checks four things: the screen, the navigation controller, the
 * requests and state recorded by the server, and the payout counter in shared preferences.
 * Commission timing is controlled by advancing the main looper's clock relative to
 * GET_COMMISSION_AFTER_INPUT_INTERVAL. Dialogs are found through ShadowDialog and searched by
 * walking their view tree.
 */
package ru.bratanor.autogroup

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.db.models.BankAccount
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType
import ru.bratanor.autogroup.domain.models.ChatArgs
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs
import ru.bratanor.autogroup.domain.ui.request_payout.RequestPayoutFragment
import java.math.BigDecimal
import java.time.Duration

class RequestPayoutTest : AppTest() {
    /**
     * Set only by open(), so every test must call open() before touching b or f.
     */
    private lateinit var f: RequestPayoutFragment
    private val b get() = f.binding
    /**
     * A getter, so each read fetches the user from the server again and sees balance or settings
     * changed by requests.
     */
    private val user get() = server.user("park1", "user1")
    private val nav get() = navHost.navController
    /**
     * Payouts counted by the app under this key, read fresh on each access; 0 while the key is
     * absent.
     */
    private val count get() = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        .getInt("requested_payout_count_redesign", 0)

    private fun open() {
        // The test amount() checks three of these positional values on screen: "5000.00" as the
        // available balance, "100" in the minimum amount and "15000" in the daily limit.
        launch("requestPayoutFragment", bundleOf("requestPayoutArgs" to
            RequestPayoutArgs("park1", "user1", "5000.00", "100", "15000", "0", true, "0")))
        f = current()
        // Tests tap the requisites and chat controls right away, so all three values must be
        // loaded before open() returns.
        waitUntil { f.viewModel.payoutSettings.value != null && f.viewModel.bankAccounts.value != null &&
            f.viewModel.parkChatTitles.value != null }
    }

    /**
     * Appends one character at a time so that each keystroke reaches the field's text watchers, as
     * keyboard input would, rather than arriving as one setText.
     */
    private fun EditText.type(s: String) = s.forEach { text.append(it.toString()) }
    /**
     * The server records paths without the query, so this counts every commission request whatever
     * its parameters.
     */
    private fun commissionCalls() = server.requests.count { it == "GET /payout_commission" }
    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due, without real
     * waiting.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Depth-first list of a view and all its descendants, root first; a non-group view gives just
     * itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * The dialog Robolectric saw shown last; null if no dialog has been shown.
     */
    private val dialog get() = ShadowDialog.getLatestDialog()
    private fun dialogShows(s: String) = dialog?.isShowing == true &&
        views(dialog.window!!.decorView).any { (it as? TextView)?.text?.toString() == s }
    /**
     * Callers click payout right after this, so it waits for the button to become enabled first.
     */
    private fun typeAmount(s: String) {
        b.amountText.type(s)
        waitUntil { b.payoutButton.isEnabled }
    }

    @Test // args shown; typed amount asks once after the pause; all-amount at once; bad format blocks the payout
    fun amount() {
        open()
        assertEquals("5000.00 ₽", b.availableAmountBalance.text.toString())
        assertTrue(b.minAmount.text.contains("100"))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(b.dailyLimit.visibility, b.dailyUsed.visibility))
        assertTrue(b.dailyLimit.text.contains("15000"))
        assertEquals(View.VISIBLE, b.payoutsModeContainer.visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.f_request_payout_payouts_mode_selected),
            b.payoutsModeStandardText.currentTextColor)
        b.amountText.type("1500")
        // The clock stops 10 ms short of the interval, and 200 ms of real sleep gives any request
        // already sent time to reach the server; zero calls shows the request is still held back.
        idleFor(RequestPayoutFragment.GET_COMMISSION_AFTER_INPUT_INTERVAL - 10); Thread.sleep(200)
        assertEquals(0, commissionCalls())
        waitUntil { b.amountWithCommissionText.text.toString() == "1507.50" }
        assertEquals(1, commissionCalls())
        // 7.50 is 1507.50 less the typed 1500.
        assertEquals("7.50 ₽", b.commissionText.text.toString())
        assertTrue(b.payoutButton.isEnabled)
        b.allAmountButton.performClick()
        // The looper clock is not advanced here, only real time for up to 5 s, so the second
        // request must be sent by the tap itself, with no input delay.
        repeat(500) { if (commissionCalls() < 2) Thread.sleep(10) } // asked with the clock standing
        assertEquals(2, commissionCalls())
        waitUntil { b.amountText.text.toString() == "4975.12" }
        b.amountText.setText("")
        // Both a comma and a point make the amount unreadable, so after the full interval no third
        // request is sent and the format error shows instead.
        b.amountText.type("12,3.4")
        idleFor(RequestPayoutFragment.GET_COMMISSION_AFTER_INPUT_INTERVAL); settle()
        assertEquals(2, commissionCalls())
        assertEquals(View.VISIBLE, b.errorContainer.visibility)
        assertEquals(activity.getString(R.string.f_request_payout_amount_format_error), b.errorText.text.toString())
        assertFalse(b.payoutButton.isEnabled)
    }

    @Test // the field typed last picks the request and the field filled; a mode tap asks again in the new mode
    fun commissionField() {
        open()
        b.amountWithCommissionText.type("2000")
        // Typing into the with-commission field makes the response fill the plain amount: 2000
        // gives 1990.05, a commission of 9.95.
        waitUntil { b.amountText.text.toString() == "1990.05" }
        b.payoutsModeMoment.performClick()
        // The new mode recomputes from the 2000 kept in the with-commission field: 2000 − 1936.27
        // = 63.73.
        waitUntil { b.amountText.text.toString() == "1936.27" }
        assertEquals("63.73 ₽", b.commissionText.text.toString())
        assertEquals("2000", b.amountWithCommissionText.text.toString())
    }

    @Test // payout taken by the server, success counted and shown
    fun payout() {
        open()
        typeAmount("1000")
        b.payoutButton.performClick()
        waitUntil { dialogShows(activity.getString(R.string.payout_request_success)) }
        // compareTo ignores scale, so 3995.00 matches a balance stored as 3995.0000, where equals
        // would not.
        assertEquals(0, BigDecimal("3995.00").compareTo(user.balance))
        assertEquals(1, count)
        assertFalse(b.swipeRefreshLayout.isRefreshing)
    }

    @Test // payout refused: the server's message, nothing counted
    fun payoutRefused() {
        open()
        typeAmount("1000")
        // Lowered after the commission was fetched, so the button stays enabled and only the
        // payout request itself is refused; the lock matches the one the server holds on state
        // while it serves a request.
        synchronized(server.state) { user.balance = BigDecimal("500") }
        b.payoutButton.performClick()
        // Matches the server's message character for character; the balance is printed with two
        // decimals.
        waitUntil { dialogShows("The amount exceeds the balance of 500.00") }
        assertEquals(0, count)
    }

    @Test // fewer than two saved accounts: change opens payout settings; an amount typed just before asks nothing
    fun changeOpensSettings() {
        open()
        b.amountText.type("1500")
        b.changeRequisitesContainer.performClick()
        // With no saved accounts, the tap leaves the screen, and idling the whole interval
        // afterwards must not send the commission request for the 1500 typed just before.
        idleFor(RequestPayoutFragment.GET_COMMISSION_AFTER_INPUT_INTERVAL); settle()
        assertEquals(0, commissionCalls())
        assertEquals(R.id.payoutSettingsFragment, nav.currentDestination?.id)
        assertEquals(PayoutSettingsArgs("park1", "user1"),
            nav.currentBackStackEntry?.arguments?.getParcelable<PayoutSettingsArgs>("payoutSettingsArgs"))
    }

    @Test // no saved account is the current one: apply with nothing marked does nothing
    fun applyNoneMarked() {
        // Rows are inserted before open() so that the view model loads both accounts.
        val dao = getDatabase(RuntimeEnvironment.getApplication()).requisitesDao()
        runBlocking {
            // Neither row is taken from the user's settings, so the test relies on neither being
            // marked as current.
            dao.insert(BankAccount("044030653", "Bank Sever (test)", "40702810000000000001", "Ivan Petrov", "7712345678", "park1", "user1"))
            dao.insert(BankAccount("044030654", "Bank Yug (test)", "40702810000000000002", "Ivan Petrov", "7712345678", "park1", "user1"))
        }
        open()
        waitUntil { f.viewModel.bankAccounts.value?.size == 2 }
        b.changeRequisitesContainer.performClick()
        settle()
        // Applying with nothing marked must leave the sheet open and send no save request.
        dialog.findViewById<View>(R.id.applySelectedContainer).performClick()
        settle()
        assertTrue(dialog.isShowing)
        assertFalse("POST /save_payout_settings" in server.requests)
    }

    @Test // two saved accounts: sheet marks the current, a tap marks another, apply saves it and reloads
    fun changeFromSaved() {
        val dao = getDatabase(RuntimeEnvironment.getApplication()).requisitesDao()
        runBlocking {
            // The first row copies the user's current requisites, so the sheet marks it; marked()
            // relies on this insert order giving the list [current, other].
            with(user.settings) {
                dao.insert(BankAccount(payment_bic, payment_bank_name, payment_account, payment_receiver, payment_receiver_inn, "park1", "user1"))
            }
            dao.insert(BankAccount("044030653", "Bank Sever (test)", "40702810000000000001", "Ivan Petrov", "7712345678", "park1", "user1"))
        }
        open()
        waitUntil { f.viewModel.bankAccounts.value?.size == 2 }
        b.changeRequisitesContainer.performClick()
        settle()
        val rv = dialog.findViewById<RecyclerView>(R.id.savedRequisitesRecycler)
        val adapter = rv.adapter as SavedRequisitesListAdapter
        fun marked() = adapter.currentList.map { (it as SavedRequisitesType.Bank).isSelected }
        assertEquals(listOf(true, false), marked())
        // Tapping position 1 must move the mark, leaving only the second row marked.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        assertEquals(listOf(false, true), marked())
        dialog.findViewById<View>(R.id.applySelectedContainer).performClick()
        // The second account's BIC showing on screen means that the save succeeded and the
        // settings were reloaded.
        waitUntil { b.mainRequisiteNumber.text.toString() == "044030653" }
        // The server's stored settings now hold the account number of the row tapped.
        assertEquals("40702810000000000001", user.settings.payment_account)
        assertEquals("044030653", f.viewModel.payoutSettings.value?.data?.settings?.payment_bic)
    }

    private fun pickChat(row: Int) {
        b.createChatMenu.performClick()
        settle()
        // single() fails unless the menu dialog holds exactly one RecyclerView; it must list 3
        // titles.
        val rv = views(dialog.window!!.decorView).filterIsInstance<RecyclerView>().single()
        assertEquals(3, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    @Test // chat menu: a picked title creates the chat on the server and opens it
    fun chat() {
        open()
        pickChat(1)
        waitUntil { nav.currentDestination?.id == R.id.chatFragment }
        // single() also asserts that exactly one chat was created; its id comes from the server.
        val chat = server.state.chats.values.single()
        assertEquals("Documents", chat.title)
        assertEquals(ChatArgs("park1", "user1", chat.id, "Documents"),
            nav.currentBackStackEntry?.arguments?.getParcelable<ChatArgs>("chatArgs"))
    }

    @Test // chat refused: the server's message, no chat opened
    fun chatRefused() {
        open()
        // The titles are cleared after loading, so the menu still lists them but the server
        // refuses the one picked.
        synchronized(server.state) { server.park("park1").chat_titles.clear() }
        pickChat(0)
        waitUntil { dialogShows("Unknown chat title") }
        // After the refusal, the app stays on the payout screen.
        assertEquals(R.id.requestPayoutFragment, nav.currentDestination?.id)
    }
}
