/*
 * Builds a FuelStationDetailViewModel around the given FuelRepository whenever ViewModelProvider
 * asks for it, and throws IllegalArgumentException for any unrelated class.
 */
package ru.bratanor.autogroup.domain.ui.fuel_station_detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.bratanor.autogroup.data.repositories.FuelRepository

class FuelStationDetailViewModelFactory(
    private val fuelRepository: FuelRepository
) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true for ViewModel itself or any other supertype, so those
        // requests get this view model too.
        if (modelClass.isAssignableFrom(FuelStationDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FuelStationDetailViewModel(fuelRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
