package ru.bratanor.autogroup.domain.ui.fuel_station_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.bratanor.autogroup.data.remote.models_fuels.FuelApiResponse
import ru.bratanor.autogroup.data.remote.models_fuels.FuelPrice
import ru.bratanor.autogroup.data.remote.models_fuels.StationColumn
import ru.bratanor.autogroup.data.repositories.FuelRepository

class FuelStationDetailViewModel(private val fuelRepository: FuelRepository) : ViewModel() {

    // The requests below deliver their answers through these streams.
    val stationStructure: LiveData<FuelApiResponse<List<StationColumn>>> =
        fuelRepository.stationStructure
    val stationFuelPrices: LiveData<FuelApiResponse<List<FuelPrice>>> =
        fuelRepository.stationFuelPrices

    // Fires a request for the station's columns and their fuels
    fun getStationStructure(stationId: String, apiKey: String, service: String) {
        viewModelScope.launch {
            fuelRepository.getStationStructure(stationId, apiKey, service)
        }
    }

    // Fires a request for the station's current fuel prices
    fun getStationFuelPrices(stationId: String, apiKey: String, service: String) {
        viewModelScope.launch {
            fuelRepository.getStationFuelPrices(stationId, apiKey, service)
        }
    }

    // Tells the station which column and fuel the driver has chosen
    fun pingColumn(stationId: String, columnId: String, fuelId: String, apiKey: String, service: String) {
        viewModelScope.launch {
            fuelRepository.pingColumn(stationId, columnId, fuelId, apiKey, service)
        }
    }
}
