// Stand-in for the fuel service's station API (structure, prices, column ping), served under /fuel/.
package ru.bratanor.autogroup.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

// State comes from fuel-data.json on the class path; tests may change it between requests.
class FuelServiceStub {

    class Product(val productId: String, val productName: String)

    class Column(
        val columnId: Int,
        val columnNumber: Int,
        var columnLocked: Boolean,
        var postpay: Boolean,
        val products: MutableList<Product>
    )

    // keys: service name -> api key issued to it; prices: product id -> price (a missing id has no price).
    class Station(
        val id: String,
        val keys: MutableMap<String, String>,
        val columns: MutableList<Column>,
        val prices: MutableMap<String, String>
    )

    data class Ping(val stationId: String, val columnId: String, val fuelId: String)

    private class Data(val stations: List<Station>)

    private val gson = Gson()

    val stations: MutableMap<String, Station> =
        javaClass.getResourceAsStream("/fuel-data.json")!!.reader(Charsets.UTF_8).use { reader ->
            gson.fromJson(reader, Data::class.java).stations.associateBy { it.id }.toMutableMap()
        }

    // Every accepted ping, oldest first.
    val pings: MutableList<Ping> = CopyOnWriteArrayList()

    fun register(server: HttpServer) {
        server.createContext("/fuel/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    // stations/{id}/structure, stations/{id}/prices, stations/{id}/columns/{columnId}/ping?fuel=
    // each with apikey and service in the query.
    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/fuel/").trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val station = if (path.size >= 3 && path[0] == "stations") stations[path[1]] else null
        if (station == null) return send(exchange, HttpURLConnection.HTTP_NOT_FOUND, mapOf("error" to "not found"))
        val service = query["service"]
        if (service == null || station.keys[service] != query["apikey"]) {
            return send(exchange, HttpURLConnection.HTTP_FORBIDDEN, mapOf("error" to "wrong api key"))
        }
        when {
            path.size == 3 && path[2] == "structure" -> send(exchange, HttpURLConnection.HTTP_OK, station.columns.map { column ->
                mapOf(
                    "columnId" to column.columnId,
                    "columnNumber" to column.columnNumber,
                    "columnLocked" to column.columnLocked,
                    "postpay" to column.postpay,
                    "products" to column.products.map {
                        mapOf("productId" to it.productId, "productName" to it.productName,
                            "productPrice" to station.prices[it.productId])
                    }
                )
            })
            path.size == 3 && path[2] == "prices" -> send(exchange, HttpURLConnection.HTTP_OK,
                station.prices.map { (id, price) -> mapOf("productId" to id, "price" to price) })
            path.size == 5 && path[2] == "columns" && path[4] == "ping" -> {
                val column = station.columns.firstOrNull { "${it.columnId}" == path[3] }
                val fuel = query["fuel"]
                if (column == null || fuel == null || column.products.none { it.productId == fuel }) {
                    return send(exchange, HttpURLConnection.HTTP_NOT_FOUND, mapOf("error" to "no such column or fuel"))
                }
                pings.add(Ping(station.id, path[3], fuel))
                send(exchange, HttpURLConnection.HTTP_OK, mapOf("success" to true))
            }
            else -> send(exchange, HttpURLConnection.HTTP_NOT_FOUND, mapOf("error" to "not found"))
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
