/*
 * fromBundle reads four string arguments and throws IllegalArgumentException naming the first key
 * that is absent or null.
 */
package ru.bratanor.autogroup.domain.ui.fuel_station_detail

import android.os.Bundle
import androidx.navigation.NavArgs

// Arguments of the fuelStationDetailFragment destination (all strings, all required).
data class FuelStationDetailFragmentArgs(
    val address: String,
    val stationId: String,
    val apiKey: String,
    val service: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FuelStationDetailFragmentArgs {
            bundle.classLoader = FuelStationDetailFragmentArgs::class.java.classLoader
            // Only a missing or null value fails; an empty string is accepted. Keys are checked in
            // constructor order, address first.
            fun required(key: String): String = bundle.getString(key)
                ?: throw IllegalArgumentException("Argument \"$key\" is missing and does not have an android:defaultValue")
            return FuelStationDetailFragmentArgs(
                required("address"), required("stationId"), required("apiKey"), required("service")
            )
        }
    }
}
