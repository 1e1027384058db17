/*
 * Builds a RequestPayoutViewModel for a ViewModelProvider and hands it the repository and payout
 * arguments given at construction. A request for any other class throws IllegalArgumentException.
 */
package ru.bratanor.autogroup.domain.ui.request_payout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs

class RequestPayoutViewModelFactory(
    private val repository: UserRepository,
    private val requestPayoutArgs: RequestPayoutArgs
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of RequestPayoutViewModel, such
        // as ViewModel itself.
        if (modelClass.isAssignableFrom(RequestPayoutViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RequestPayoutViewModel(
                repository,
                requestPayoutArgs
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
