/*
 * Handles the confirm tap of the saved requisites sheet. It finds the marked row in the adapter
 * and starts from the fragment's current payout settings. It then overwrites only the fields of
 * the marked kind, closes the dialog and asks the fragment's view model to save the merged
 * settings for the park and user in the fragment's arguments.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType

/**
 * Saves the marked requisite over originalSettings, so the other methods' fields go unchanged,
 * and closes the sheet. Nothing happens while no row is marked.
 */
class ApplySelectedClickListener(
    private val listener: ChangeRequisitesClickListener,
    private val adapter: SavedRequisitesListAdapter,
    private val dialog: MaterialDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val fragment = listener.fragment
        // The first marked row is used, even if several are marked.
        val selectedItem = adapter.currentList.firstOrNull {
            when (it) {
                is SavedRequisitesType.Bank -> it.isSelected
                is SavedRequisitesType.Card -> it.isSelected
                is SavedRequisitesType.Qiwi -> it.isSelected
            }
        } ?: return

        val original = fragment.originalSettings
        // Without original settings, every field starts as an empty string.
        var bic: String = original?.bic ?: ""
        var accountNumber: String = original?.accountNumber ?: ""
        var receiver: String = original?.receiver ?: ""
        var receiverInn: String = original?.receiverInn ?: ""
        var cardNumber: String = original?.cardNumber ?: ""
        var qiwiNumber: String = original?.qiwiNumber ?: ""

        // Example: a marked card keeps bic, account, receiver and INN as originally saved and
        // replaces only cardNumber.
        when (selectedItem) {
            is SavedRequisitesType.Bank -> {
                bic = selectedItem.bankAccount.bic ?: ""
                accountNumber = selectedItem.bankAccount.accountNumber ?: ""
                receiver = selectedItem.bankAccount.receiverName ?: ""
                receiverInn = selectedItem.bankAccount.receiverInn ?: ""
            }
            is SavedRequisitesType.Card -> cardNumber = selectedItem.card.cardNumber ?: ""
            is SavedRequisitesType.Qiwi -> qiwiNumber = selectedItem.qiwi.cardNumber ?: ""
        }

        // The sheet closes before the save is requested, whatever the outcome of the save.
        dialog.dismiss()

        // methodId and periodId pass through from the original settings unchanged, and are null
        // when there are none.
        fragment.viewModel.savePayoutSettings(
            fragment.args.parkId,
            fragment.args.userId,
            original?.methodId,
            original?.periodId,
            bic,
            accountNumber,
            receiver,
            receiverInn,
            cardNumber,
            qiwiNumber
        )
    }
}
