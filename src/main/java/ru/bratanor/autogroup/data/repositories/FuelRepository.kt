package ru.bratanor.autogroup.data.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import retrofit2.Response
import ru.bratanor.autogroup.data.remote.FuelApi
import ru.bratanor.autogroup.data.remote.models_fuels.FuelApiResponse
import ru.bratanor.autogroup.data.remote.models_fuels.FuelPrice
import ru.bratanor.autogroup.data.remote.models_fuels.StationColumn

// One per screen: the answers live here until the screen's view model is cleared.
class FuelRepository(private val api: FuelApi) {

    private val _stationStructure = MutableLiveData<FuelApiResponse<List<StationColumn>>>()
    val stationStructure: LiveData<FuelApiResponse<List<StationColumn>>> = _stationStructure

    private val _stationFuelPrices = MutableLiveData<FuelApiResponse<List<FuelPrice>>>()
    val stationFuelPrices: LiveData<FuelApiResponse<List<FuelPrice>>> = _stationFuelPrices

    suspend fun getStationStructure(stationId: String, apiKey: String, service: String) {
        _stationStructure.postValue(call { api.getStationStructure(stationId, apiKey, service) })
    }

    suspend fun getStationFuelPrices(stationId: String, apiKey: String, service: String) {
        _stationFuelPrices.postValue(call { api.getStationFuelPrices(stationId, apiKey, service) })
    }

    // Nothing reads the answer: the ping only tells the station which column is about to fill.
    suspend fun pingColumn(stationId: String, columnId: String, fuelId: String, apiKey: String, service: String) {
        call { api.pingColumn(stationId, columnId, fuelId, apiKey, service) }
    }

    // A failed request (no connection, unreadable body) gives code 0 and no body.
    private suspend fun <T> call(request: suspend () -> Response<T>): FuelApiResponse<T> =
        try {
            val response = request()
            FuelApiResponse(response.code(), response.body())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FuelApiResponse(0, null)
        }
}
