/*
 * Reacts to each payout request result. It ends the request's loading flag and, on success, counts
 * the success on the fragment. It then shows either the success string or the server message in a
 * dialog.
 */
package ru.bratanor.autogroup.domain.ui.request_payout

import androidx.lifecycle.Observer
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.remote.models.RequestPayoutResponse
import ru.bratanor.autogroup.utils.showOkDialog

class RequestPayoutChangeObserver(private val fragment: RequestPayoutFragment) :
    Observer<RequestPayoutResponse?> {

    override fun onChanged(response: RequestPayoutResponse?) {
        // A null value shows nothing and leaves the request's loading flag raised.
        if (response == null) return
        fragment.viewModel.stopLoadingRequestPayout()

        val message = if (response.success) {
            fragment.updateRequestPayoutSuccessCount()
            fragment.getString(R.string.payout_request_success)
        } else response.message
        showOkDialog(fragment.requireContext(), null, message, {}, {})

        // Cleared so the dialog is not shown again when the observer is re-attached.
        fragment.viewModel.resetRequestPayout()
    }
}
