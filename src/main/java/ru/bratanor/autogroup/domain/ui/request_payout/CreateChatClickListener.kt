/*
 * Opens the chat creation dialog with the park's loaded chat titles. When a title is chosen, it
 * asks the view model to create that chat and then stores the title in newChatTitle.
 */
package ru.bratanor.autogroup.domain.ui.request_payout

import android.view.View
import ru.bratanor.autogroup.utils.createChatDialog

class CreateChatClickListener(private val fragment: RequestPayoutFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Nothing opens while titles are unloaded.
        val titles = fragment.viewModel.parkChatTitles.value?.data ?: return
        createChatDialog(fragment.requireContext(), fragment.layoutInflater, titles) {
            fragment.viewModel.createChat(fragment.args.parkId, fragment.args.userId, it)
            fragment.viewModel.newChatTitle = it
        }
    }
}
