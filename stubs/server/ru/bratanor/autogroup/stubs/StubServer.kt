// Stand-in for the app's server: the payout, chat, news and banner API that ApiService calls
// (and, through FuelServiceStub, the fuel service under /fuel/). Started in-process on loopback.
package ru.bratanor.autogroup.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class StubServer(port: Int = 0) {
    private val gson = Gson()
    private val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Server state, from stub-data.json; tests may change it (lock on it while the server runs). */
    val state: StubState = StubServer::class.java.getResourceAsStream("/stub-data.json")!!
        .reader(Charsets.UTF_8).use { gson.fromJson(it, StubState::class.java) }

    /** Hits of each banner's views counter URL, by banner id. */
    val bannerViews = ConcurrentHashMap<String, Int>()

    /** Every request served here, as "METHOD path". */
    val requests = CopyOnWriteArrayList<String>()

    val url = "http://127.0.0.1:${httpServer.address.port}/"
    val fuel = FuelServiceStub()

    init {
        httpServer.createContext("/") { handle(it) }
        fuel.register(httpServer)
    }

    fun start(): StubServer = apply { httpServer.start() }

    fun stop() = httpServer.stop(0)

    fun park(parkId: String): StubPark = state.parks.getValue(parkId)

    fun user(parkId: String, userId: String): StubUser = park(parkId).users.getValue(userId)

    private val posts = setOf("save_payout_settings", "create_chat", "request_payout", "send_message")

    private fun handle(ex: HttpExchange) {
        try {
            requests.add("${ex.requestMethod} ${ex.requestURI.path}")
            val path = ex.requestURI.path.trimStart('/')
            if (path.startsWith("images/")) return image(ex, path)
            if ((ex.requestMethod == "POST") != (path in posts)) return send(ex, HttpURLConnection.HTTP_BAD_METHOD, "text/plain", "method not allowed".toByteArray())
            val p = params(ex.requestURI.rawQuery) + params(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = synchronized(state) {
                when (path) {
                    "payout_settings" -> payoutSettings(p)
                    "save_payout_settings" -> save(p)
                    "payout_commission" -> commission(p)
                    "request_payout" -> payout(p)
                    "chat_titles" -> withUser(p) { park, _ -> ok(park.chat_titles) }
                    "create_chat" -> createChat(p)
                    "send_message" -> sendMessage(p)
                    "chat_messages" -> withChat(p) { ok(it.messages) }
                    "news_detail" -> withUser(p) { park, _ ->
                        park.news.find { it.news_id == p["news_id"] }?.let { ok(it) } ?: fail("News not found")
                    }
                    "banners" -> banners(p)
                    "banner_views" -> {
                        bannerViews.merge(p["banner_id"].orEmpty(), 1, Int::plus)
                        mapOf("success" to true)
                    }
                    else -> return send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".toByteArray())
                }
            }
            send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
        } catch (e: Exception) {
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", e.toString().toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun params(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    private fun ok(data: Any?) = mapOf("success" to true, "data" to data)
    private fun fail(message: String) = mapOf("success" to false, "message" to message)

    private fun withUser(p: Map<String, String>, block: (StubPark, StubUser) -> Any): Any {
        val park = state.parks[p["park_id"]] ?: return fail("Unknown park")
        val user = park.users[p["user_id"]] ?: return fail("Unknown user")
        return block(park, user)
    }

    private fun withChat(p: Map<String, String>, block: (StubChat) -> Any): Any = withUser(p) { _, _ ->
        val chat = state.chats[p["chat_id"]]
        if (chat == null || chat.park_id != p["park_id"] || chat.user_id != p["user_id"]) fail("Chat not found")
        else block(chat)
    }

    private fun payoutSettings(p: Map<String, String>) = withUser(p) { park, user ->
        ok(mapOf(
            "announcements" to user.announcements.mapNotNull { id -> park.news.find { it.news_id == id } }
                .map { mapOf("news_id" to it.news_id, "title" to it.title, "creator_name" to it.creator_name, "date" to it.date) },
            "settings" to user.settings,
            "periods" to user.periods,
            "methods" to user.methods,
            "permissions" to user.permissions
        ))
    }

    // Checks the requisites of the chosen method, then replaces the settings.
    private fun save(p: Map<String, String>) = withUser(p) { _, user ->
        if (user.permissions["edit_payment_settings"] != true) return@withUser fail("Changing payout settings is not allowed")
        val method = p["method_id"]?.let { id -> user.methods.find { it.id == id } ?: return@withUser fail("Unknown payout method") }
            ?: user.methods.find { it.selected }
        val period = p["period_id"]?.let { id -> user.periods.find { it.id == id } ?: return@withUser fail("Unknown payout period") }
            ?: user.periods.find { it.selected }
        val bic = p["payment_bic"].orEmpty().trim()
        val account = p["payment_account"].orEmpty().trim()
        val receiver = p["payment_receiver"].orEmpty().trim()
        val inn = p["payment_receiver_inn"].orEmpty().trim()
        val card = p["card_number"].orEmpty().filterNot { it.isWhitespace() }
        val qiwi = p["qiwi_number"].orEmpty().filterNot { it.isWhitespace() || it in "-()" }
        val error = when (method?.type) {
            "bank" -> when {
                !bic.matches(Regex("\\d{9}")) -> "#payment_bic" to "The BIC must be 9 digits"
                !account.matches(Regex("\\d{20}")) -> "#payment_account" to "The account number must be 20 digits"
                receiver.isEmpty() -> "#payment_receiver" to "Enter the receiver"
                !inn.matches(Regex("\\d{10}|\\d{12}")) -> "#payment_receiver_inn" to "The INN must be 10 or 12 digits"
                else -> null
            }
            "card" -> if (!card.matches(Regex("\\d{16}"))) "#card_number" to "The card number must be 16 digits" else null
            "qiwi" -> if (!qiwi.matches(Regex("(\\+7|7|8)\\d{10}"))) "#qiwi_number" to "Enter a phone number: +7 and 10 digits" else null
            else -> null
        }
        if (error != null) return@withUser mapOf("success" to false, "message" to error.second, "error_form_id" to error.first)
        user.methods.forEach { it.selected = it === method }
        user.periods.forEach { it.selected = it === period }
        with(user.settings) {
            when (method?.type) {
                "bank" -> {
                    payment_bic = bic; payment_bank_name = state.banks[bic]; payment_account = account
                    payment_receiver = receiver; payment_receiver_inn = inn
                }
                "card" -> {
                    card_number = card
                    card_number_bank_name = state.card_banks.entries.find { card.startsWith(it.key) }?.value
                }
                "qiwi" -> qiwi_number = "+7" + qiwi.takeLast(10)
            }
        }
        mapOf("success" to true, "message" to "Payout settings saved")
    }

    private class Amounts(val withCommission: BigDecimal, val amount: BigDecimal, val commission: BigDecimal)

    // Commission by payouts mode (fee percent + fixed) for a plain amount or an amount with commission;
    // a comma is read as the decimal point, as the app's amount fields do.
    private fun amounts(park: StubPark, p: Map<String, String>): Any {
        val fee = park.commissions[p["payouts_mode"] ?: "0"] ?: return "Unknown payouts mode"
        val hundred = BigDecimal(100)
        val withCommission = p["amount_with_commission"].orEmpty()
        val a = if (withCommission.isNotEmpty()) {
            val w = withCommission.replace(',', '.').toBigDecimalOrNull() ?: return "Wrong amount"
            val amount = (w - fee.fixed).multiply(hundred).divide(hundred + fee.percent, 2, RoundingMode.HALF_UP)
            Amounts(w.money(), amount, w.money() - amount)
        } else {
            val amount = p["amount"]?.replace(',', '.')?.toBigDecimalOrNull() ?: return "Wrong amount"
            val c = (amount.multiply(fee.percent).divide(hundred, 4, RoundingMode.HALF_UP) + fee.fixed).money()
            Amounts(amount.money() + c, amount.money(), c)
        }
        return when {
            a.amount.signum() <= 0 -> "The amount does not cover the commission"
            a.withCommission < park.min_amount -> "The minimum payout is ${park.min_amount.money()}"
            else -> a
        }
    }

    private fun BigDecimal.money() = setScale(2, RoundingMode.HALF_UP)

    private fun commission(p: Map<String, String>): Any {
        val park = state.parks[p["park_id"]]
        val user = park?.users?.get(p["user_id"]) ?: return mapOf("success" to false, "error" to "Unknown park or user")
        val a = amounts(park, p)
        val error = if (a is Amounts && a.withCommission > user.balance) "The amount exceeds the balance of ${user.balance.money()}" else a as? String
        if (error != null) return mapOf("success" to false, "error" to error)
        a as Amounts
        return ok(mapOf("commission" to a.commission.toPlainString(), "amount" to a.withCommission.toPlainString(),
            "amount_result" to a.amount.toPlainString()))
    }

    // Takes the amount with commission from the balance.
    private fun payout(p: Map<String, String>) = withUser(p) { park, user ->
        val a = amounts(park, p.filterKeys { it != "amount" })
        when {
            a is String -> fail(a)
            (a as Amounts).withCommission > user.balance -> fail("The amount exceeds the balance of ${user.balance.money()}")
            else -> {
                user.balance -= a.withCommission
                user.payouts.add(StubPayout(a.withCommission, a.amount, a.commission, p["payouts_mode"] ?: "0"))
                mapOf("success" to true, "message" to "Payout of ${a.amount.toPlainString()} requested")
            }
        }
    }

    private fun createChat(p: Map<String, String>) = withUser(p) { park, _ ->
        val title = p["title"].orEmpty().trim()
        val type = p["chat_type"]
        when {
            title.isEmpty() -> fail("Enter the chat title")
            type == null && title !in park.chat_titles -> fail("Unknown chat title")
            else -> {
                val id = "chat${state.chats.size + 1}"
                state.chats[id] = StubChat(id, p["park_id"]!!, p["user_id"]!!, title, type)
                mapOf("success" to true, "data" to id)
            }
        }
    }

    private fun sendMessage(p: Map<String, String>) = withChat(p) { chat ->
        val text = p["text"].orEmpty().trim()
        if (text.isEmpty()) return@withChat fail("Empty message")
        val author = state.parks[chat.park_id]?.users?.get(chat.user_id)?.name
        chat.messages.add(StubMessage("${chat.id}-${chat.messages.size + 1}", text, author,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())))
        mapOf("success" to true)
    }

    // Image and views counter paths become absolute URLs on this server.
    private fun banners(p: Map<String, String>) = withUser(p) { park, _ ->
        ok(park.banners.filter { it.user_ids.isEmpty() || p["user_id"] in it.user_ids }.map {
            mapOf("banner_id" to it.banner_id, "banner_url" to it.image?.let { i -> url + i }, "is_gif" to it.is_gif,
                "destination_url" to it.destination_url, "views_counter_url" to url + "banner_views?banner_id=" + it.banner_id)
        })
    }

    // A plain image in the banner's colour, PNG or GIF by extension.
    private fun image(ex: HttpExchange, path: String) {
        val banner = state.parks.values.flatMap { it.banners }.find { it.image == path }
            ?: return send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".toByteArray())
        val img = BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB)
        val rgb = Color.decode(banner.color).rgb
        img.setRGB(0, 0, 320, 120, IntArray(320 * 120) { rgb }, 0, 320)
        val format = if (path.endsWith(".gif")) "gif" else "png"
        val out = ByteArrayOutputStream().also { ImageIO.write(img, format, it) }
        send(ex, HttpURLConnection.HTTP_OK, "image/$format", out.toByteArray())
    }
}

// State kept by StubServer; property names are those of stub-data.json.
class StubState(
    var banks: MutableMap<String, String> = mutableMapOf(),      // BIC -> bank name
    var card_banks: MutableMap<String, String> = mutableMapOf(), // card number prefix -> bank name
    var parks: MutableMap<String, StubPark> = mutableMapOf(),
    var chats: MutableMap<String, StubChat> = mutableMapOf()
)

class StubPark(
    var chat_titles: MutableList<String> = mutableListOf(),
    var min_amount: BigDecimal = BigDecimal.ZERO,
    var commissions: MutableMap<String, StubFee> = mutableMapOf(), // payouts mode -> fee
    var news: MutableList<StubNews> = mutableListOf(),
    var banners: MutableList<StubBanner> = mutableListOf(),
    var users: MutableMap<String, StubUser> = mutableMapOf()
)

class StubFee(var percent: BigDecimal = BigDecimal.ZERO, var fixed: BigDecimal = BigDecimal.ZERO)

class StubUser(
    var name: String = "",
    var balance: BigDecimal = BigDecimal.ZERO,
    var settings: StubRequisites = StubRequisites(),
    var periods: MutableList<StubOption> = mutableListOf(),
    var methods: MutableList<StubOption> = mutableListOf(),
    var permissions: MutableMap<String, Boolean> = mutableMapOf(),
    var announcements: MutableList<String> = mutableListOf(), // news ids
    var payouts: MutableList<StubPayout> = mutableListOf()
)

class StubRequisites(
    var payment_bic: String? = null,
    var payment_bank_name: String? = null,
    var payment_account: String? = null,
    var payment_account_alert_message: String? = null,
    var payment_receiver: String? = null,
    var payment_receiver_inn: String? = null,
    var card_number: String? = null,
    var card_number_bank_name: String? = null,
    var qiwi_number: String? = null
)

class StubOption(
    var id: String = "",
    var type: String? = null,
    var name: String? = null,
    var description: String? = null,
    var selected: Boolean = false
)

class StubNews(
    var news_id: String = "",
    var title: String? = null,
    var text: String? = null,
    var creator_name: String? = null,
    var date: String? = null
)

class StubBanner(
    var banner_id: String = "",
    var image: String? = null, // relative path served by StubServer
    var is_gif: Boolean = false,
    var destination_url: String? = null,
    var color: String = "#3366CC",
    var user_ids: MutableList<String> = mutableListOf() // empty: every user of the park
)

class StubChat(
    var id: String = "",
    var park_id: String = "",
    var user_id: String = "",
    var title: String = "",
    var chat_type: String? = null,
    var messages: MutableList<StubMessage> = mutableListOf()
)

class StubMessage(var id: String = "", var text: String? = null, var author: String? = null, var date: String? = null)

class StubPayout(
    var amount_with_commission: BigDecimal = BigDecimal.ZERO,
    var amount: BigDecimal = BigDecimal.ZERO,
    var commission: BigDecimal = BigDecimal.ZERO,
    var payouts_mode: String = "0"
)
