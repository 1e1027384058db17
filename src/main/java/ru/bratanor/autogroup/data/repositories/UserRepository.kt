/*
 * The single repository between the screens, the park server and the local requisites database.
 * Each server call goes through load, which publishes either the answer or a built failure into
 * that call's own MutableLiveData. Screens read these through the getters and set them back to
 * null with the reset methods. Saved requisites come through MediatorLiveData that switch to the
 * Room query of the most recently requested park and user. insertPayoutSettingsIfNotExist copies
 * server settings into the database under a mutex.
 */
package ru.bratanor.autogroup.data.repositories

import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.bratanor.autogroup.data.db.AppDatabase
import ru.bratanor.autogroup.data.db.models.BankAccount
import ru.bratanor.autogroup.data.db.models.BankCard
import ru.bratanor.autogroup.data.db.models.QiwiCard
import ru.bratanor.autogroup.data.remote.ApiInterface
import ru.bratanor.autogroup.data.remote.models.BannersResponse
import ru.bratanor.autogroup.data.remote.models.ChatCreateResponse
import ru.bratanor.autogroup.data.remote.models.ChatMessagesResponse
import ru.bratanor.autogroup.data.remote.models.NewsDetailResponse
import ru.bratanor.autogroup.data.remote.models.ParkChatTitlesResponse
import ru.bratanor.autogroup.data.remote.models.PaymentSettings
import ru.bratanor.autogroup.data.remote.models.PayoutCommissionResponse
import ru.bratanor.autogroup.data.remote.models.PayoutSettingsResponse
import ru.bratanor.autogroup.data.remote.models.RequestPayoutResponse
import ru.bratanor.autogroup.data.remote.models.SavePayoutSettingsResponse
import ru.bratanor.autogroup.data.remote.models.SendMessageResponse
import ru.bratanor.autogroup.utils.formatCardNumber

/**
 * Results of server calls go into LiveData; a failed call (no answer, HTTP error) becomes a
 * response with success = false and the failure as message.
 */
class UserRepository private constructor(
    private val api: ApiInterface,
    private val db: AppDatabase,
    @Suppress("unused") private val sharedPreferences: SharedPreferences
) {
    /**
     * Guarded by the companion's monitor. A call with the same api and database objects returns
     * the existing instance with its current LiveData values. Different objects, as with a fresh
     * test database, replace the instance and drop those values. The sharedPreferences of a later
     * call is ignored while the instance is reused.
     */
    companion object {
        private var instance: UserRepository? = null

        // One instance; rebuilt only when handed another api or database.
        @Synchronized
        fun getRepository(api: ApiInterface, db: AppDatabase, sharedPreferences: SharedPreferences): UserRepository =
            instance?.takeIf { it.api === api && it.db === db }
                ?: UserRepository(api, db, sharedPreferences).also { instance = it }
    }

    /**
     * One holder per server call, each keeping only the latest answer. Two overlapping calls of
     * the same kind leave whichever finished last.
     */
    private val payoutSettings = MutableLiveData<PayoutSettingsResponse>()
    private val parkChatTitles = MutableLiveData<ParkChatTitlesResponse>()
    private val savePayoutSettings = MutableLiveData<SavePayoutSettingsResponse>()
    private val chatCreate = MutableLiveData<ChatCreateResponse>()
    private val payoutCommission = MutableLiveData<PayoutCommissionResponse>()
    private val requestPayout = MutableLiveData<RequestPayoutResponse>()
    private val banners = MutableLiveData<BannersResponse>()
    private val chatMessages = MutableLiveData<ChatMessagesResponse>()
    private val sendMessage = MutableLiveData<SendMessageResponse>()
    private val newsDetail = MutableLiveData<NewsDetailResponse>()

    // Saved requisites: each follows the database query of the last park/user asked for.
    private val bankCards = MediatorLiveData<List<BankCard>>()
    private val bankAccounts = MediatorLiveData<List<BankAccount>>()
    private val qiwiCards = MediatorLiveData<List<QiwiCard>>()
    /**
     * The Room LiveData each mediator currently follows, kept so that follow can detach it when
     * another park or user is requested.
     */
    private var bankCardsSource: LiveData<List<BankCard>>? = null
    private var bankAccountsSource: LiveData<List<BankAccount>>? = null
    private var qiwiCardsSource: LiveData<List<QiwiCard>>? = null

    private val dao get() = db.requisitesDao()
    /**
     * Serialises insertPayoutSettingsIfNotExist, so two concurrent calls cannot both read a count
     * of 0 and insert the same requisite twice.
     */
    private val insertLock = Mutex()

    fun getPayoutSettingsResponse(): LiveData<PayoutSettingsResponse> = payoutSettings
    fun getParkChatTitlesResponse(): LiveData<ParkChatTitlesResponse> = parkChatTitles
    fun getSavePayoutSettingsResponse(): LiveData<SavePayoutSettingsResponse> = savePayoutSettings
    fun getChatCreateResponse(): LiveData<ChatCreateResponse> = chatCreate
    fun getPayoutCommissionResponse(): LiveData<PayoutCommissionResponse> = payoutCommission
    fun getRequestPayoutResponse(): LiveData<RequestPayoutResponse> = requestPayout
    fun getBannersResponse(): LiveData<BannersResponse> = banners
    fun getChatMessagesResponse(): LiveData<ChatMessagesResponse> = chatMessages
    fun getSendMessageResponse(): LiveData<SendMessageResponse> = sendMessage
    fun getNewsDetailResponse(): LiveData<NewsDetailResponse> = newsDetail
    fun getBankCards(): LiveData<List<BankCard>> = bankCards
    fun getBankAccounts(): LiveData<List<BankAccount>> = bankAccounts
    fun getQiwiCards(): LiveData<List<QiwiCard>> = qiwiCards

    // Main thread only (MediatorLiveData sources).
    fun getBankCards(parkId: String, userId: String) {
        // Each call gets a new query LiveData from the DAO. For example, asking for park A and
        // then park B detaches A's query before attaching B's, so the list never mixes parks.
        bankCardsSource = bankCards.follow(bankCardsSource, dao.bankCards(parkId, userId))
    }

    fun getBankAccounts(parkId: String, userId: String) {
        bankAccountsSource = bankAccounts.follow(bankAccountsSource, dao.bankAccounts(parkId, userId))
    }

    fun getQiwiCards(parkId: String, userId: String) {
        qiwiCardsSource = qiwiCards.follow(qiwiCardsSource, dao.qiwiCards(parkId, userId))
    }

    // Stores the settings' bank account, card and Qiwi number unless empty or already stored.
    suspend fun insertPayoutSettingsIfNotExist(parkId: String, userId: String, settings: PaymentSettings) {
        insertLock.withLock {
            with(settings) {
                // The account is stored when either bic or account is non-empty. A null bic with
                // an account set is stored, while both null or empty are skipped. The count uses
                // IS, so that null bic still matches a stored null.
                if (!(payment_bic.isNullOrEmpty() && payment_account.isNullOrEmpty()) &&
                    dao.countBankAccounts(parkId, userId, payment_bic, payment_account) == 0
                ) dao.insert(
                    BankAccount(payment_bic, payment_bank_name, payment_account, payment_receiver, payment_receiver_inn, parkId, userId)
                )
                // Grouped in fours, as the screens compare it (originalSettings.cardNumber).
                if (!card_number.isNullOrEmpty() && dao.countBankCards(parkId, userId, card_number.formatCardNumber()) == 0)
                    // The string counted and the string stored are the same formatted value, so
                    // repeating the call with the same settings inserts nothing.
                    dao.insert(BankCard(card_number.formatCardNumber(), card_number_bank_name, parkId, userId))
                if (!qiwi_number.isNullOrEmpty() && dao.countQiwiCards(parkId, userId, qiwi_number) == 0)
                    dao.insert(QiwiCard(qiwi_number, parkId, userId))
            }
        }
    }

    suspend fun getPayoutSettings(parkId: String, userId: String) =
        load(payoutSettings, { PayoutSettingsResponse(false, it, null) }) { api.getPayoutSettings(parkId, userId) }

    suspend fun savePayoutSettings(
        parkId: String, userId: String, methodId: String?, periodId: String?, bic: String, account: String,
        receiver: String, receiverInn: String, cardNumber: String, qiwiNumber: String
    ) = load(savePayoutSettings, { SavePayoutSettingsResponse(false, it, null) }) {
        api.savePayoutSettings(parkId, userId, methodId, periodId, bic, account, receiver, receiverInn, cardNumber, qiwiNumber)
    }

    suspend fun getParkChatTitles(parkId: String, userId: String) =
        load(parkChatTitles, { ParkChatTitlesResponse(false, it, null) }) { api.getParkChatTitles(parkId, userId) }

    /**
     * Both overloads publish into the same chatCreate holder. This one leaves chat_type out of the
     * request.
     */
    suspend fun createChat(parkId: String, userId: String, title: String) =
        load(chatCreate, { ChatCreateResponse(false, it, null) }) { api.createChat(parkId, userId, title, null) }

    suspend fun createChat(parkId: String, userId: String, title: String, chatType: String) =
        load(chatCreate, { ChatCreateResponse(false, it, null) }) { api.createChat(parkId, userId, title, chatType) }

    suspend fun getPayoutCommission(
        parkId: String, userId: String, amountWithCommission: String, amount: String?, payoutsMode: String?
    ) = load(payoutCommission, { PayoutCommissionResponse(false, it, null) }) {
        api.getPayoutCommission(parkId, userId, amountWithCommission, amount, payoutsMode)
    }

    suspend fun requestPayout(parkId: String, userId: String, amountWithCommission: String, payoutsMode: String?) =
        load(requestPayout, { RequestPayoutResponse(false, it) }) {
            api.requestPayout(parkId, userId, amountWithCommission, payoutsMode)
        }

    suspend fun getBanners(parkId: String, userId: String) =
        load(banners, { BannersResponse(false, it, null) }) { api.getBanners(parkId, userId) }

    suspend fun sendChatMessage(parkId: String, userId: String, chatId: String, text: String) =
        load(sendMessage, { SendMessageResponse(false, it) }) { api.sendMessage(parkId, userId, chatId, text) }

    suspend fun getChatMessages(parkId: String, userId: String, chatId: String) =
        load(chatMessages, { ChatMessagesResponse(false, it, null) }) { api.getChatMessages(parkId, userId, chatId) }

    suspend fun getNewsDetail(parkId: String, userId: String, newsId: String) =
        load(newsDetail, { NewsDetailResponse(false, it, null) }) { api.getNewsDetail(parkId, userId, newsId) }

    /**
     * Observers are called with null as well, which marks the answer as handled. A screen that
     * observes again afterwards does not receive the old response.
     */
    fun resetPayoutSettings() = payoutSettings.update(null)
    fun resetSavePayoutSettings() = savePayoutSettings.update(null)
    fun resetCreateChat() = chatCreate.update(null)
    fun resetChatMessagesList() = chatMessages.update(null)
    fun resetNewsDetail() = newsDetail.update(null)
    fun resetPayoutCommission() = payoutCommission.update(null)
    fun resetRequestPayout() = requestPayout.update(null)
    fun resetSendMessage() = sendMessage.update(null)

    /**
     * Clears the holders of the payout request screen. Park chat titles, banners, chat messages,
     * sent message and news detail keep their values.
     */
    fun resetRequestPayoutFragment() {
        resetPayoutSettings()
        resetSavePayoutSettings()
        resetPayoutCommission()
        resetRequestPayout()
        resetCreateChat()
    }

    /**
     * Runs call and publishes whatever it yields. An Exception from the call, such as an
     * IOException or Retrofit's HttpException for a non-2xx status, is turned into failed(text)
     * and published the same way. The caller therefore never sees a throw except cancellation.
     */
    private suspend fun <T> load(target: MutableLiveData<T>, failed: (String) -> T, call: suspend () -> T) {
        val result = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Exceptions without a message fall back to toString, which includes at least the
            // class name.
            failed(e.message ?: e.toString())
        }
        target.update(result)
    }

    // Set at once on the main thread, posted from any other.
    private fun <T> MutableLiveData<T>.update(v: T?) {
        // On the main thread the value is set synchronously, so a reset is visible immediately.
        // Off the main thread, postValue delivers it later, and of several posts made before
        // delivery only the last reaches observers.
        if (Looper.myLooper() == Looper.getMainLooper()) value = v else postValue(v)
    }

    /**
     * The old source is removed first. If it stayed attached, its later emissions would keep
     * overwriting the mediator with the previous park's list. The new source is returned so the
     * caller can keep it for the next swap.
     */
    private fun <T> MediatorLiveData<T>.follow(old: LiveData<T>?, new: LiveData<T>): LiveData<T> {
        old?.let { removeSource(it) }
        addSource(new) { value = it }
        return new
    }
}
