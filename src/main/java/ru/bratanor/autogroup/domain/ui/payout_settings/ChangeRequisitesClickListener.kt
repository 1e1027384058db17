/*
 * Shows a bottom-sheet dialog listing the saved requisites for the fragment's selected payout
 * method, and flags the entry that matches the fragment's original settings. The list goes into a
 * SavedRequisitesListAdapter, whose item events reach ChangeRequisitesAdapterCallback. The apply
 * container passes that adapter and the dialog to ApplySelectedClickListener.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.databinding.LayoutChangeSavedPayoutRequisitesBinding
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesItemListener
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType

/**
 * A new binding, dialog and adapter are built on every click, so nothing carries over between
 * openings.
 */
class ChangeRequisitesClickListener(val fragment: PayoutSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val binding = LayoutChangeSavedPayoutRequisitesBinding.inflate(
            fragment.layoutInflater,
            null,
            false
        )

        // The dialog is shown before its texts and list are filled; those views are updated later
        // through the same binding.
        val dialog = MaterialDialog(
            fragment.requireContext(),
            BottomSheet(LayoutMode.WRAP_CONTENT)
        ).apply {
            cornerRadius(15f)
            customView(view = binding.root)
            show()
        }

        // An unrecognised or null method type gives an empty list, while a recognised type whose
        // LiveData holds no value gives null.
        val data = when (fragment.viewModel.selectedMethod?.type) {
            "qiwi" -> {
                binding.title.text = fragment.getString(R.string.layout_change_saved_requisites_qiwi_title)
                binding.addNewRequisiteTitle.text = fragment.getString(R.string.layout_change_saved_requisites_add_new_qiwi)
                // Only the card whose number equals the saved qiwiNumber is flagged; if B is saved
                // from cards A and B, only B's row gets true.
                fragment.viewModel.qiwiCards.value?.map {
                    SavedRequisitesType.Qiwi(
                        it,
                        fragment.originalSettings?.qiwiNumber == it.cardNumber
                    )
                }
            }
            "card" -> {
                binding.title.text = fragment.getString(R.string.layout_change_saved_requisites_card_title)
                binding.addNewRequisiteTitle.text = fragment.getString(R.string.layout_change_saved_requisites_add_new_card)
                fragment.viewModel.bankCards.value?.map {
                    SavedRequisitesType.Card(
                        it,
                        fragment.originalSettings?.cardNumber == it.cardNumber
                    )
                }
            }
            "bank" -> {
                binding.title.text = fragment.getString(R.string.layout_change_saved_requisites_bank_title)
                binding.addNewRequisiteTitle.text = fragment.getString(R.string.layout_change_saved_requisites_add_new_bank)
                fragment.viewModel.bankAccounts.value?.map {
                    // A bank row is flagged only when both the BIC and the account number match.
                    SavedRequisitesType.Bank(
                        it,
                        fragment.originalSettings?.bic == it.bic && fragment.originalSettings?.accountNumber == it.accountNumber
                    )
                }
            }
            else -> emptyList()
        }

        // The add-new entry is hidden for every method type, even though its title was set above.
        binding.addNewRequisiteContainer.visibility = View.GONE

        binding.savedRequisitesRecycler.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(fragment.requireContext())
        }

        // The item callback and the submit callback both get this binding, so they act on the same
        // sheet.
        val adapter = SavedRequisitesListAdapter(
            SavedRequisitesItemListener(ChangeRequisitesAdapterCallback(this, binding))
        ).also {
            binding.savedRequisitesRecycler.adapter = it
            it.submitList(data, SavedRequisitesSubmitCallback(binding))
        }

        binding.applySelectedContainer.setOnClickListener(
            ApplySelectedClickListener(this, adapter, dialog)
        )

    }
}
