package ru.bratanor.autogroup.data.remote.models_fuels

// A fuel service answer: the HTTP code (0 when the request failed) and the body, null unless 2xx.
data class FuelApiResponse<T>(val code: Int, val response: T?)

data class StationColumn(
    val columnId: Int,
    val columnNumber: Int,
    val columnLocked: Boolean,
    val postpay: Boolean,
    val products: List<ColumnProduct>
)

data class ColumnProduct(val productId: String, val productName: String, val productPrice: String?)

data class FuelPrice(val productId: String, val price: String?)

// The price entry of the fuel with this id, or null when the list has none.
fun findFuelById(prices: List<FuelPrice>, id: String): FuelPrice? =
    prices.firstOrNull { it.productId == id }
