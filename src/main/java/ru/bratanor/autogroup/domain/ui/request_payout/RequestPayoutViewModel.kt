/*
 * Backs the request payout screen. It passes on the repository's streams for settings, commission,
 * payout, saved settings, chat creation, chat titles and saved requisites, and fires the matching
 * repository calls. isLoading combines every flagged load: each start adds its kind to a set, and
 * the screen calls the matching stopLoading… when the result arrives. The reset… methods forward
 * to the repository.
 */
package ru.bratanor.autogroup.domain.ui.request_payout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.bratanor.autogroup.data.db.models.BankAccount
import ru.bratanor.autogroup.data.db.models.BankCard
import ru.bratanor.autogroup.data.db.models.QiwiCard
import ru.bratanor.autogroup.data.remote.models.ChatCreateResponse
import ru.bratanor.autogroup.data.remote.models.ParkChatTitlesResponse
import ru.bratanor.autogroup.data.remote.models.PayoutCommissionResponse
import ru.bratanor.autogroup.data.remote.models.PayoutSettingsResponse
import ru.bratanor.autogroup.data.remote.models.RequestPayoutResponse
import ru.bratanor.autogroup.data.remote.models.SavePayoutSettingsResponse
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs

class RequestPayoutViewModel(
    private val userRepository: UserRepository,
    args: RequestPayoutArgs
) : ViewModel() {

    /**
     * Which field the user typed in last, so which amount the commission request carries. Null
     * until the user types or taps the all-amount button.
     */
    enum class PayoutAmountType { AMOUNT, AMOUNT_WITH_COMMISSION }

    /**
     * Kept in the view model so the choice lives as long as the view model, not the view.
     */
    var payoutAmountType: PayoutAmountType? = null

    // "1" moment, "0" standard; null while the park offers no choice.
    var selectedPayoutsMode: String? = null

    /**
     * Set by CreateChatClickListener right after it asks for the chat.
     */
    var newChatTitle = ""

    /**
     * True while any load below runs. Each load keeps its own flag, raised when it starts and
     * cleared by its stopLoading… call when the screen gets the result. Main thread only.
     */
    private val runningLoads = mutableSetOf<Load>()
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * The set holds each kind at most once, so two overlapping loads of the same kind are both
     * ended by a single stop.
     */
    private enum class Load { PAYOUT_SETTINGS, BANK_ACCOUNTS, BANK_CARDS, QIWI_CARDS, PAYOUT_COMMISSION, SAVE_PAYOUT_SETTINGS, REQUEST_PAYOUT }

    /**
     * Each stream is taken from the repository once. The request methods below return nothing, so
     * their results are read from these streams.
     */
    val payoutSettings: LiveData<PayoutSettingsResponse> = userRepository.getPayoutSettingsResponse()
    val payoutCommission: LiveData<PayoutCommissionResponse> = userRepository.getPayoutCommissionResponse()
    val requestPayout: LiveData<RequestPayoutResponse> = userRepository.getRequestPayoutResponse()
    val savePayoutSettings: LiveData<SavePayoutSettingsResponse> = userRepository.getSavePayoutSettingsResponse()
    val createChat: LiveData<ChatCreateResponse> = userRepository.getChatCreateResponse()
    val parkChatTitles: LiveData<ParkChatTitlesResponse> = userRepository.getParkChatTitlesResponse()
    /**
     * Unlike the others, these carry plain lists, requested in init without a coroutine.
     */
    val bankAccounts: LiveData<List<BankAccount>> = userRepository.getBankAccounts()
    val bankCards: LiveData<List<BankCard>> = userRepository.getBankCards()
    val qiwiCards: LiveData<List<QiwiCard>> = userRepository.getQiwiCards()

    /**
     * Loads what only this view model starts: the saved requisites and the park's chat titles.
     * The screen requests the payout settings itself.
     */
    init {
        // Each flag is raised before its call, so isLoading is already true by the time that
        // load's stop can come.
        startLoading(Load.BANK_ACCOUNTS)
        userRepository.getBankAccounts(args.parkId, args.userId)
        startLoading(Load.BANK_CARDS)
        userRepository.getBankCards(args.parkId, args.userId)
        startLoading(Load.QIWI_CARDS)
        userRepository.getQiwiCards(args.parkId, args.userId)
        // Chat titles get no loading flag, so isLoading ignores them.
        viewModelScope.launch { userRepository.getParkChatTitles(args.parkId, args.userId) }
    }

    private fun startLoading(load: Load) {
        runningLoads.add(load)
        // LiveData.setValue needs the main thread, which is why this class must only be used from
        // the main thread.
        _isLoading.value = true
    }

    /**
     * Example: with BANK_ACCOUNTS and BANK_CARDS running, stopping BANK_CARDS leaves one entry and
     * isLoading stays true. Stopping BANK_ACCOUNTS then empties the set and sets it to false.
     */
    private fun stopLoading(load: Load) {
        runningLoads.remove(load)
        _isLoading.value = runningLoads.isNotEmpty()
    }

    /**
     * The flag goes up before the launch, so isLoading is already true when the coroutine runs.
     */
    fun getPayoutSettings(parkId: String, userId: String) {
        startLoading(Load.PAYOUT_SETTINGS)
        viewModelScope.launch { userRepository.getPayoutSettings(parkId, userId) }
    }

    fun getPayoutCommission(
        parkId: String,
        userId: String,
        amountWithCommission: String,
        amount: String?,
        payoutsMode: String?
    ) {
        startLoading(Load.PAYOUT_COMMISSION)
        viewModelScope.launch {
            userRepository.getPayoutCommission(parkId, userId, amountWithCommission, amount, payoutsMode)
        }
    }

    fun requestPayout(parkId: String, userId: String, amountWithCommission: String, payoutsMode: String?) {
        startLoading(Load.REQUEST_PAYOUT)
        viewModelScope.launch {
            userRepository.requestPayout(parkId, userId, amountWithCommission, payoutsMode)
        }
    }

    fun savePayoutSettings(
        parkId: String,
        userId: String,
        methodId: String?,
        periodId: String?,
        paymentBic: String,
        paymentAccount: String,
        paymentReceiver: String,
        paymentReceiverInn: String,
        cardNumber: String,
        qiwiNumber: String
    ) {
        // Empty strings stand for requisites that are not set; methodId and periodId may be null.
        startLoading(Load.SAVE_PAYOUT_SETTINGS)
        viewModelScope.launch {
            userRepository.savePayoutSettings(
                parkId, userId, methodId, periodId, paymentBic, paymentAccount,
                paymentReceiver, paymentReceiverInn, cardNumber, qiwiNumber
            )
        }
    }

    // No loading flag: the screen's chat observer stops none.
    fun createChat(parkId: String, userId: String, title: String) {
        viewModelScope.launch { userRepository.createChat(parkId, userId, title) }
    }

    /**
     * Each stop removes only its own kind. A stop with no matching start just recomputes isLoading
     * from the set.
     */
    fun stopLoadingPayoutSettings() = stopLoading(Load.PAYOUT_SETTINGS)
    fun stopLoadingBankAccounts() = stopLoading(Load.BANK_ACCOUNTS)
    fun stopLoadingBankCards() = stopLoading(Load.BANK_CARDS)
    fun stopLoadingQiwiCards() = stopLoading(Load.QIWI_CARDS)
    fun stopLoadingPayoutCommission() = stopLoading(Load.PAYOUT_COMMISSION)
    fun stopLoadingSavePayoutSettings() = stopLoading(Load.SAVE_PAYOUT_SETTINGS)
    fun stopLoadingRequestPayout() = stopLoading(Load.REQUEST_PAYOUT)

    /**
     * These only forward to the repository; the loading flags are separate and must be stopped on
     * their own.
     */
    fun resetPayoutSettings() = userRepository.resetPayoutSettings()
    fun resetPayoutCommission() = userRepository.resetPayoutCommission()
    fun resetSavePayoutSettings() = userRepository.resetSavePayoutSettings()
    fun resetRequestPayout() = userRepository.resetRequestPayout()

    // Resets chat messages and chat creation info, as on the settings screen.
    fun resetCreateChat() {
        userRepository.resetChatMessagesList()
        userRepository.resetCreateChat()
    }
}
