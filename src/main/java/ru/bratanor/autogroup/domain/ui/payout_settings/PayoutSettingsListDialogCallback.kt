package ru.bratanor.autogroup.domain.ui.payout_settings

import ru.bratanor.autogroup.databinding.LayoutPayoutSettingsListBinding
import ru.bratanor.autogroup.domain.adapters.PayoutSettingsListAdapter

/**
 * Runs once the periods or methods are in the sheet's list: scrolls to the current choice, if any.
 */
class PayoutSettingsListDialogCallback(
    private val payoutSettingsListBinding: LayoutPayoutSettingsListBinding
) : Runnable {

    override fun run() {
        val recycler = payoutSettingsListBinding.payoutSettingsRecycler
        val adapter = recycler.adapter as? PayoutSettingsListAdapter ?: return
        val position = adapter.currentList.indexOfFirst { it.id != null && it.id == adapter.selectedId }
        if (position >= 0) recycler.scrollToPosition(position)
    }
}
