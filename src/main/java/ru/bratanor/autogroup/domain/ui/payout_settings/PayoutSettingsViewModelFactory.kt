/*
 * Builds PayoutSettingsViewModel for a ViewModelProvider and passes in the repository and screen
 * args, which a no-argument constructor could not supply.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs

class PayoutSettingsViewModelFactory(
    private val userRepository: UserRepository,
    private val args: PayoutSettingsArgs
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This is true when modelClass is PayoutSettingsViewModel or one of its supertypes, such
        // as ViewModel, which makes the cast below valid; any other class throws.
        if (modelClass.isAssignableFrom(PayoutSettingsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PayoutSettingsViewModel(
                userRepository,
                args
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
