package ru.bratanor.autogroup.data.remote

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.bratanor.autogroup.data.remote.models_fuels.FuelPrice
import ru.bratanor.autogroup.data.remote.models_fuels.StationColumn

object FuelApiService {
    // Set before the first call (tests, start command); a changed value rebuilds the client.
    @Volatile
    var baseUrl: String = "http://127.0.0.1:8080/fuel/"

    private var api: FuelApi? = null
    private var apiUrl: String? = null

    val fuelApi: FuelApi
        @Synchronized get() {
            val url = baseUrl
            if (api == null || apiUrl != url) {
                api = Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(FuelApi::class.java)
                apiUrl = url
            }
            return api!!
        }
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
