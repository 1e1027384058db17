/*
 * Creates ParkUserDetailViewModel around the given UserRepository for ViewModelProvider and throws
 * IllegalArgumentException for any unrelated class.
 */
package ru.bratanor.autogroup.domain.ui.park_user_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.bratanor.autogroup.data.repositories.UserRepository

class ParkUserDetailViewModelFactory(
    private val userRepository: UserRepository
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Also true for ViewModel itself or another supertype, which then receives this view
        // model.
        if (modelClass.isAssignableFrom(ParkUserDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ParkUserDetailViewModel(userRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
