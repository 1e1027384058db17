/*
 * Describes the park server's HTTP API as a Retrofit interface of suspend calls and exposes it
 * through one RetrofitClient. ApiService forwards baseUrl to that client, so the next read of
 * retrofitApi after a URL change gets an interface bound to the new address. GET calls carry
 * park_id and user_id as query parameters, and POST calls carry them as form fields. Each response
 * body is parsed by Gson into the matching model class.
 */
package ru.bratanor.autogroup.data.remote

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import ru.bratanor.autogroup.data.remote.models.BannersResponse
import ru.bratanor.autogroup.data.remote.models.ChatCreateResponse
import ru.bratanor.autogroup.data.remote.models.ChatMessagesResponse
import ru.bratanor.autogroup.data.remote.models.NewsDetailResponse
import ru.bratanor.autogroup.data.remote.models.ParkChatTitlesResponse
import ru.bratanor.autogroup.data.remote.models.PayoutCommissionResponse
import ru.bratanor.autogroup.data.remote.models.PayoutSettingsResponse
import ru.bratanor.autogroup.data.remote.models.RequestPayoutResponse
import ru.bratanor.autogroup.data.remote.models.SavePayoutSettingsResponse
import ru.bratanor.autogroup.data.remote.models.SendMessageResponse

object ApiService {
    private val client = RetrofitClient(ApiInterface::class.java, "http://127.0.0.1:8080/")

    /**
     * Delegated property: reads and writes go straight to the client's volatile baseUrl, which
     * get() compares with the URL it last built for.
     */
    var baseUrl: String by client::baseUrl

    /**
     * A getter rather than a stored value, so each access checks the current baseUrl. A reference
     * kept by a caller stays bound to the URL it was built with.
     */
    val retrofitApi: ApiInterface
        get() = client.get()
}

// Null @Query/@Field values are left out of the request.
interface ApiInterface {
    @GET("payout_settings")
    suspend fun getPayoutSettings(@Query("park_id") parkId: String, @Query("user_id") userId: String): PayoutSettingsResponse

    @FormUrlEncoded
    @POST("save_payout_settings")
    suspend fun savePayoutSettings(
        @Field("park_id") parkId: String,
        @Field("user_id") userId: String,
        @Field("method_id") methodId: String?,
        @Field("period_id") periodId: String?,
        @Field("payment_bic") bic: String,
        @Field("payment_account") account: String,
        @Field("payment_receiver") receiver: String,
        @Field("payment_receiver_inn") receiverInn: String,
        @Field("card_number") cardNumber: String,
        @Field("qiwi_number") qiwiNumber: String
    ): SavePayoutSettingsResponse

    @GET("chat_titles")
    suspend fun getParkChatTitles(@Query("park_id") parkId: String, @Query("user_id") userId: String): ParkChatTitlesResponse

    /**
     * chatType is null when UserRepository's createChat is called without a type.
     */
    @FormUrlEncoded
    @POST("create_chat")
    suspend fun createChat(
        @Field("park_id") parkId: String,
        @Field("user_id") userId: String,
        @Field("title") title: String,
        @Field("chat_type") chatType: String?
    ): ChatCreateResponse

    /**
     * Only amount and payoutsMode are nullable here. amount_with_commission is always part of the
     * query.
     */
    @GET("payout_commission")
    suspend fun getPayoutCommission(
        @Query("park_id") parkId: String,
        @Query("user_id") userId: String,
        @Query("amount_with_commission") amountWithCommission: String,
        @Query("amount") amount: String?,
        @Query("payouts_mode") payoutsMode: String?
    ): PayoutCommissionResponse

    @FormUrlEncoded
    @POST("request_payout")
    suspend fun requestPayout(
        @Field("park_id") parkId: String,
        @Field("user_id") userId: String,
        @Field("amount_with_commission") amountWithCommission: String,
        @Field("payouts_mode") payoutsMode: String?
    ): RequestPayoutResponse

    @GET("banners")
    suspend fun getBanners(@Query("park_id") parkId: String, @Query("user_id") userId: String): BannersResponse

    @FormUrlEncoded
    @POST("send_message")
    suspend fun sendMessage(
        @Field("park_id") parkId: String,
        @Field("user_id") userId: String,
        @Field("chat_id") chatId: String,
        @Field("text") text: String
    ): SendMessageResponse

    @GET("chat_messages")
    suspend fun getChatMessages(
        @Query("park_id") parkId: String,
        @Query("user_id") userId: String,
        @Query("chat_id") chatId: String
    ): ChatMessagesResponse

    @GET("news_detail")
    suspend fun getNewsDetail(
        @Query("park_id") parkId: String,
        @Query("user_id") userId: String,
        @Query("news_id") newsId: String
    ): NewsDetailResponse
}
