package ru.bratanor.autogroup.domain.ui.payout_settings

import ru.bratanor.autogroup.databinding.LayoutChangeSavedPayoutRequisitesBinding
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType

/**
 * A tap on a saved requisite marks that row as the only selected one.
 */
class ChangeRequisitesAdapterCallback(
    private val listener: ChangeRequisitesClickListener,
    private val binding: LayoutChangeSavedPayoutRequisitesBinding
) : (SavedRequisitesType) -> Unit {

    override fun invoke(item: SavedRequisitesType) {
        // Read at tap time: the adapter is set before any row exists.
        val adapter = binding.savedRequisitesRecycler.adapter as SavedRequisitesListAdapter
        listener.fragment.changeSavedRequisiteSelected(item, adapter)
    }
}
