/*
 * Opens a chat-title picker and creates a chat for the fragment's park and user with the chosen
 * title.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

import android.view.View
import ru.bratanor.autogroup.utils.createChatDialog

class ChatTitleClickListener(private val fragment: PayoutSettingsFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        // Returns while titles are not loaded, which keeps the non-null assertion below from
        // failing.
        if (fragment.viewModel.parkChatTitles.value?.data == null) return
        createChatDialog(
            fragment.requireContext(),
            fragment.layoutInflater,
            fragment.viewModel.parkChatTitles.value?.data!!
        ) {
            fragment.viewModel.createChat(
                fragment.args.parkId,
                fragment.args.userId,
                it
            )
            fragment.viewModel.newChatTitle = it
        }
    }

}
