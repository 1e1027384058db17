/*
 * Scrolls the saved requisites list to its first marked row after a list is submitted. It does
 * nothing when the adapter is missing or of another type, or when no row is marked.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

import ru.bratanor.autogroup.databinding.LayoutChangeSavedPayoutRequisitesBinding
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType

/**
 * Runs once the saved requisites are in the sheet's list: scrolls to the marked row, if any.
 */
class SavedRequisitesSubmitCallback(
    private val binding: LayoutChangeSavedPayoutRequisitesBinding
) : Runnable {

    override fun run() {
        val adapter = binding.savedRequisitesRecycler.adapter as? SavedRequisitesListAdapter ?: return
        // indexOfFirst gives -1 when no row is marked, and the check below skips that case.
        val position = adapter.currentList.indexOfFirst {
            when (it) {
                is SavedRequisitesType.Bank -> it.isSelected
                is SavedRequisitesType.Card -> it.isSelected
                is SavedRequisitesType.Qiwi -> it.isSelected
            }
        }
        if (position >= 0) binding.savedRequisitesRecycler.scrollToPosition(position)
    }
}
