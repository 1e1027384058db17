package ru.bratanor.autogroup.data.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.bratanor.autogroup.data.remote.models_fuels.FuelPrice
import ru.bratanor.autogroup.data.remote.models_fuels.StationColumn

object FuelApiService {
    private val client = RetrofitClient(FuelApi::class.java, "http://127.0.0.1:8080/fuel/")

    var baseUrl: String by client::baseUrl

    val fuelApi: FuelApi
        get() = client.get()
}

// Every call is authorised by the api key issued to the calling service.
// Responses are wrapped so the caller sees the HTTP code as well as the body.
interface FuelApi {
    @GET("stations/{stationId}/structure")
    suspend fun getStationStructure(
        @Path("stationId") stationId: String,
        @Query("apikey") apiKey: String,
        @Query("service") service: String
    ): Response<List<StationColumn>>

    @GET("stations/{stationId}/prices")
    suspend fun getStationFuelPrices(
        @Path("stationId") stationId: String,
        @Query("apikey") apiKey: String,
        @Query("service") service: String
    ): Response<List<FuelPrice>>

    @POST("stations/{stationId}/columns/{columnId}/ping")
    suspend fun pingColumn(
        @Path("stationId") stationId: String,
        @Path("columnId") columnId: String,
        @Query("fuel") fuelId: String,
        @Query("apikey") apiKey: String,
        @Query("service") service: String
    ): Response<Unit>
}
