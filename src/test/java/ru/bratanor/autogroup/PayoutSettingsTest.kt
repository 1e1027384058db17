/*
 * Robolectric tests of the payout settings screen for park1/user1 against StubServer. They cover
 * loading and saving settings, and showing save only while a value differs from the loaded one.
 * They also cover card grouping while typing, field errors from the server, saved requisites in
 * the local database, opening the announcement and creating chats from the menu. open waits until
 * the first load has filled the period and refreshing has stopped. pick opens a bottom sheet and
 * clicks a row found by walking the latest dialog's views. frame moves the looper clock so sheet
 * animations finish. Server state is read and changed through user and park, and loads counts
 * settings requests.
 */
package ru.bratanor.autogroup

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.db.models.BankCard
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.ui.chat.ChatFragment
import ru.bratanor.autogroup.domain.ui.news_detail.NewsDetailFragment
import ru.bratanor.autogroup.domain.ui.payout_settings.PayoutSettingsFragment
import java.time.Duration

class PayoutSettingsTest : AppTest() {
    private val b get() = current<PayoutSettingsFragment>().binding
    private val user get() = server.user("park1", "user1")
    private val shown get() = navHost.childFragmentManager.primaryNavigationFragment
    /**
     * Counts GET /payout_settings requests: 1 is the first load, and each save or pull adds one.
     */
    private fun loads() = server.requests.count { it == "GET /payout_settings" }
    /**
     * idleFor moves the looper clock by 500 ms, so delayed work such as dialog animations runs.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun open() {
        launch("payoutSettingsFragment", bundleOf("payoutSettingsArgs" to PayoutSettingsArgs("park1", "user1")))
        waitUntil { b.paymentPeriodText.text.isNotEmpty() && !b.swipeRefreshLayout.isRefreshing }
    }

    /**
     * Collects every TextView's text depth-first. dialogText joins the texts with | for contains
     * and split checks.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun dialogText() = texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString("|")
    private fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }
    private fun rows(): List<View> {
        frame()
        val r = find(ShadowDialog.getLatestDialog().window!!.decorView, RecyclerView::class.java)!!
        // Every row must already be laid out for its holder to be found, which the frame call
        // above arranges.
        return (0 until r.adapter!!.itemCount).map { r.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun pick(sheet: View, i: Int) { sheet.performClick(); rows()[i].performClick(); frame() }
    /**
     * Inserts one character at a time at the cursor, so the field's text watcher sees each
     * keystroke the way typing would, unlike setText.
     */
    private fun type(e: EditText, s: String) = s.forEach { e.text.insert(e.selectionEnd, it.toString()) }
    private val saveShown get() = b.saveChangesContainer.visibility == View.VISIBLE

    // A user's pull: down, drag far down the content, up.
    private fun pull() {
        val t = SystemClock.uptimeMillis()
        // A drag from y 50 to 700 in steps. Every event reuses the same down time.
        listOf(MotionEvent.ACTION_DOWN to 50f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 300f,
            MotionEvent.ACTION_MOVE to 700f, MotionEvent.ACTION_UP to 700f).forEach { (a, y) ->
            MotionEvent.obtain(t, t, a, 100f, y, 0).also { b.swipeRefreshLayout.dispatchTouchEvent(it) }.recycle()
        }
        // Robolectric draws no frames, so the spinner's settle animation never reports its end: end it.
        val spinner = b.swipeRefreshLayout.children.first { it is ImageView }
        // onAnimationEnd is not public, hence reflection. The reload that the pull starts is
        // awaited afterwards through loads.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    @Test fun showsAndSaves() { // load, pick period and method, type a card, save on the server
        open()
        with(b) {
            // The expected texts follow the listed views: period, method, the bank account fields,
            // the card grouped in fours, the phone, then the announcement with its date as
            // dd.MM.yyyy.
            assertEquals(listOf("Every day", "Bank account", "044525225", "40817810099910004312", "Ivan Petrov", "771234567890",
                "4276 0012 3456 7890", "+79161234567", "New payout schedule", "Park office", "01.09.2021"),
                listOf(paymentPeriodText, paymentMethodText, bicText, accountText, receiverText, receiverInnText, cardNumberText,
                    qiwiNumberText, announcementTitle, announcementAuthor, announcementCreatedDate).map { it.text.toString() })
            assertFalse(saveShown)
            // Row 1 of the period sheet is Once a week, and row 1 of the method sheet is Bank
            // card.
            pick(paymentPeriodContainer, 1)
            pick(paymentMethodContainer, 1)
            assertEquals("Once a week|Bank card", "${paymentPeriodText.text}|${paymentMethodText.text}")
            // Choosing the card method hides the bank account fields and shows the card field.
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(bicLayout, cardNumberLayout).map { it.visibility })
            // Cleared first so typing starts from empty rather than appending to the loaded card.
            cardNumberText.setText("")
            type(cardNumberText, "5536910000000001")
            assertTrue(saveShown)
            saveChangesContainer.performClick()
        }
        // The server gets the card without spaces, and both row-1 choices are marked selected
        // there.
        waitUntil { user.settings.card_number == "5536910000000001" }
        assertTrue(user.periods[1].selected && user.methods[1].selected)
        // The save triggers a reload, and the card's bank description comes from that second
        // answer.
        waitUntil { loads() == 2 && b.cardNumberDescription.text.toString() == "Bank Sever (test)" }
        assertTrue(dialogText().contains("Настройки выплат сохранены"))
        // After the reload the loaded values equal the shown ones, so save is hidden.
        assertFalse(saveShown)
    }

    @Test fun changeDetection() { // each value shows save while it differs; restoring it hides save
        open()
        with(b) {
            // Each bank field is changed and then restored in turn. Save follows a comparison with
            // the loaded value, not a flag that stays set.
            for (e in listOf(bicText, accountText, receiverText, receiverInnText)) {
                val old = e.text.toString()
                e.setText(old + "1"); assertTrue(saveShown)
                e.setText(old); assertFalse(saveShown)
            }
            pick(paymentPeriodContainer, 1); assertTrue(saveShown)
            bicText.setText("1"); pick(paymentPeriodContainer, 0); assertTrue(saveShown) // BIC still differs
            bicText.setText("044525225"); assertFalse(saveShown)
            pick(paymentMethodContainer, 1); assertTrue(saveShown)
            cardNumberText.setText(""); type(cardNumberText, "4276001234567890") // same card retyped: no change
            // Back to the loaded method with the same card: nothing differs.
            pick(paymentMethodContainer, 0); assertFalse(saveShown)
            pick(paymentMethodContainer, 2); qiwiNumberText.setText("+79160000000")
            // The changed phone still counts after switching back to the loaded method, so hidden
            // fields are compared too.
            pick(paymentMethodContainer, 0); assertTrue(saveShown)
            qiwiNumberText.setText("+79161234567"); assertFalse(saveShown)
        }
    }

    @Test fun cardGroupsWhileTyped() {
        open()
        pick(b.paymentMethodContainer, 1)
        val c = b.cardNumberText
        c.setText("")
        // seen[i] is the field after i + 1 digits. A space appears as soon as the 5th, 9th and
        // 13th digits are typed.
        val seen = "5536910000000001".map { type(c, it.toString()); c.text.toString() }
        assertEquals(listOf("5536", "5536 9", "5536 9100", "5536 9100 0", "5536 9100 0000 0", "5536 9100 0000 0001"),
            listOf(seen[3], seen[4], seen[7], seen[8], seen[12], seen[15]))
        // The cursor stays at the end even when a space is inserted before it.
        assertEquals(c.text.length, c.selectionEnd)
    }

    @Test fun serverErrorMarksItsField() { // the field error_form_id names gets the error background, the others not
        open()
        // Drawables are compared by constantState, since each getDrawable call returns a new
        // instance.
        val bg = ContextCompat.getDrawable(activity, R.drawable.f_payout_settings_requisite_error_bg)!!.constantState
        with(b) {
            val fields = listOf(bicText, accountText, receiverText, receiverInnText, cardNumberText, qiwiNumberText)
            fun fails(e: EditText, value: String, message: String, hidden: View? = null) {
                val old = e.text.toString()
                // Counting the shown dialogs before saving lets the wait catch the new error
                // dialog rather than an earlier one.
                val n = ShadowDialog.getShownDialogs().size
                e.setText(value)
                saveChangesContainer.performClick()
                waitUntil { ShadowDialog.getShownDialogs().size > n }
                assertEquals("Ошибка: $message", dialogText().split('|').first { it.startsWith("Ошибка") })
                // Only the failing field may carry the error background, which also shows that the
                // previous field's mark was cleared.
                assertEquals(listOf(e), fields.filter { it.background.constantState == bg })
                // A helper view under the field, such as the bank name under the BIC, is hidden
                // while that field is in error.
                hidden?.let { assertEquals(View.GONE, it.visibility) }
                e.setText(old)
            }
            fails(bicText, "04452522", "The BIC must be 9 digits", bicBankName)
            fails(accountText, "123", "The account number must be 20 digits")
            fails(receiverText, "", "Enter the receiver")
            fails(receiverInnText, "12345", "The INN must be 10 or 12 digits")
            // The card and phone fields are shown only when their method is chosen, hence the
            // picks before those two checks.
            pick(paymentMethodContainer, 1)
            fails(cardNumberText, "1234 5678", "The card number must be 16 digits", cardNumberDescription)
            pick(paymentMethodContainer, 2)
            fails(qiwiNumberText, "12345", "Enter a phone number: +7 and 10 digits")
        }
        // None of the refused saves changed the server's BIC.
        assertEquals("044525225", user.settings.payment_bic)
    }

    @Test fun savedRequisites() { // the DB keeps each requisite of this user once; the sheet marks, applies, reloads
        val db = getDatabase(RuntimeEnvironment.getApplication())
        // A card of user2 is stored first. It must stay in the table and must not appear in
        // user1's sheet.
        runBlocking { db.requisitesDao().insert(BankCard("1111 2222 3333 4444", null, "park1", "user2")) }
        // Reads the three requisite tables in order (accounts, cards, phones), each sorted by id.
        // Each row gives its userId and its first column.
        fun saved() = runBlocking(Dispatchers.IO) {
            listOf("bank_accounts", "bank_cards", "qiwi_cards").flatMap { t ->
                db.query("SELECT * FROM $t ORDER BY id", null).use { c ->
                    List(c.count) { c.moveToPosition(it); "${c.getString(c.getColumnIndex("userId"))} ${c.getString(0)}" }
                }
            }
        }
        open()
        // The first load stores user1's account, card and phone next to user2's card: 4 rows.
        waitUntil { saved().size == 4 }
        // The server now reports a new current card. The pull reloads and stores it as a fifth
        // row, after the earlier card.
        user.settings.card_number = "5536910000000001"
        user.methods.forEach { it.selected = it.type == "card" }
        pull()
        waitUntil { loads() == 2 && saved().size == 5 }
        // settle lets the refreshed screen finish before the table and views are checked.
        settle()
        assertEquals(listOf("user1 044525225", "user2 1111 2222 3333 4444", "user1 4276 0012 3456 7890",
            "user1 5536 9100 0000 0001", "user1 +79161234567"), saved())
        assertEquals(View.VISIBLE, b.savedRequisitesContainer.visibility)
        b.changeRequisitesContainer.performClick()
        // A sheet row counts as marked when it has a background.
        val sheet = { rows().map { it.findViewById<TextView>(R.id.cardNumberText).text.toString() to (it.background != null) } }
        // Only user1's cards are listed, in stored order, and the card the server reports as
        // current is marked.
        assertEquals(listOf("4276 0012 3456 7890" to false, "5536 9100 0000 0001" to true), sheet()) // the current card is marked
        rows()[0].performClick()
        // Clicking another row moves the mark to it.
        assertEquals(listOf(true, false), sheet().map { it.second })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.applySelectedContainer).performClick()
        // Applying sends the chosen card to the server without spaces, and the screen then reloads
        // a third time.
        waitUntil { user.settings.card_number == "4276001234567890" }
        waitUntil { loads() == 3 && b.cardNumberText.text.toString() == "4276 0012 3456 7890" && !b.swipeRefreshLayout.isRefreshing }
    }

    @Test fun announcementOpensNews() {
        open()
        b.announcementDetail.performClick()
        waitUntil { (shown as? NewsDetailFragment)?.binding?.newsText?.text?.contains("every day") == true }
        // Back must return to the settings screen, which shows the announcement again.
        activity.onBackPressed()
        waitUntil { shown is PayoutSettingsFragment }
        waitUntil { b.announcementTitle.text.toString() == "New payout schedule" }
    }

    @Test fun chatMenu() { // a refused title shows the server's message; a good one opens the created chat
        open()
        // The titles must be loaded before the menu can list them.
        waitUntil { current<PayoutSettingsFragment>().viewModel.parkChatTitles.value != null }
        // Removed on the server after loading, so the menu still lists Documents at row 1 and the
        // server refuses it.
        server.park("park1").chat_titles.remove("Documents")
        b.createChatMenu.performClick()
        rows()[1].performClick()
        waitUntil { dialogText().contains("Unknown chat title") }
        b.createChatMenu.performClick()
        rows()[0].performClick()
        waitUntil { (shown as? ChatFragment)?.binding?.chatTitle?.text?.toString() == "Payouts" }
        // Only the accepted title created a chat on the server.
        assertEquals(listOf("Payouts"), server.state.chats.values.map { it.title })
    }
}
