/*
 * Robolectric tests of navigation. They check that the request payout and payout settings actions,
 * and the park user screen's chat action, open the right screens with their arguments. They also
 * check that MainActivity picks its start screen from the intent. chat registers a chat with one
 * message on StubServer and returns its arguments. shown and chatShown wait until the current
 * destination has the expected class and shows the loaded data. Screens are switched by calling
 * the NavController directly, not by taps.
 */
package ru.bratanor.autogroup

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ru.bratanor.autogroup.domain.models.ChatArgs
import ru.bratanor.autogroup.domain.models.NewsDetailArgs
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs
import ru.bratanor.autogroup.domain.ui.chat.ChatFragment
import ru.bratanor.autogroup.domain.ui.news_detail.NewsDetailFragment
import ru.bratanor.autogroup.domain.ui.park_user_detail.ParkUserDetailFragment
import ru.bratanor.autogroup.domain.ui.park_user_detail.ParkUserDetailFragmentDirections
import ru.bratanor.autogroup.domain.ui.payout_settings.PayoutSettingsFragment
import ru.bratanor.autogroup.domain.ui.payout_settings.PayoutSettingsFragmentDirections
import ru.bratanor.autogroup.domain.ui.request_payout.RequestPayoutFragmentDirections
import ru.bratanor.autogroup.stubs.StubChat
import ru.bratanor.autogroup.stubs.StubMessage

class NavigationTest : AppTest() {
    private val nav get() = navHost.navController

    // Waits until the destination shown is a T whose view satisfies ok.
    private inline fun <reified T : Fragment> shown(crossinline ok: (T) -> Boolean) =
        waitUntil { (navHost.childFragmentManager.primaryNavigationFragment as? T)?.takeIf { it.view != null }?.let(ok) == true }

    // A chat created on the server, with one message.
    private fun chat(id: String, userId: String = "user1"): ChatArgs {
        // Written straight into server.state.chats, so the chat exists before its screen asks for
        // it. The id is put into the title and message so that screens of different chats can be
        // told apart.
        server.state.chats[id] = StubChat(id, "park1", userId, "Chat $id", null, mutableListOf(StubMessage("m", "Hello $id")))
        return ChatArgs("park1", userId, id, "Chat $id")
    }

    /**
     * findViewById returns the first message row's text. It is null before the list is drawn,
     * which becomes the string null, so the check stays false.
     */
    private fun chatShown(id: String) = shown<ChatFragment> {
        it.binding.chatTitle.text.toString() == "Chat $id" &&
            it.binding.chatMessagesRecycler.findViewById<TextView>(R.id.chatMessageText)?.text.toString() == "Hello $id"
    }

    // Every action of the request payout and payout settings screens reaches its destination with its args.
    @Test
    fun actions() {
        launch("requestPayoutFragment", bundleOf("requestPayoutArgs" to
            RequestPayoutArgs("park1", "user1", "5000.00", "100", "15000", "0", true, "0")))
        nav.navigate(RequestPayoutFragmentDirections.toChatFragment(chat("c1")))
        chatShown("c1")
        nav.navigate(RequestPayoutFragmentDirections.toPayoutSettingsFragment(PayoutSettingsArgs("park1", "user2")))
        // User2's settings on the server hold card 5536910000000001. Only digits are compared,
        // whatever grouping the field shows.
        shown<PayoutSettingsFragment> { it.binding.cardNumberText.text.toString().filter(Char::isDigit) == "5536910000000001" }
        nav.navigate(PayoutSettingsFragmentDirections.toChatFragment(chat("c2", "user2")))
        chatShown("c2")
        nav.navigate(PayoutSettingsFragmentDirections.toNewsDetailFragment(NewsDetailArgs("park1", "user2", "n2", "Office hours")))
        shown<NewsDetailFragment> { it.binding.newsText.text.toString() == "The office is open from 9 to 18." }
        // Read after the wait, so the author comes from the loaded screen.
        assertEquals("Park office", current<NewsDetailFragment>().binding.newsAuthor.text.toString())
    }

    // Without a destination extra the park user screen opens on the extras; an unknown destination fails.
    @Test
    fun start() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtras(bundleOf("parkId" to "park1", "userId" to "user2"))
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // args.userId being user2 shows that the plain extras reached the fragment as its
        // navigation arguments.
        assertEquals("user2", current<ParkUserDetailFragment>().args.userId)
        nav.navigate(ParkUserDetailFragmentDirections.toChatFragment(chat("c3", "user2")))
        chatShown("c3")
        assertThrows(IllegalArgumentException::class.java) { launch("nope", Bundle()) }
    }
}
