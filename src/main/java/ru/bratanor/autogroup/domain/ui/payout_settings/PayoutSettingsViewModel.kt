/*
 * Backs the payout settings screen: it fires repository requests for one park and user and exposes
 * the repository's LiveData, so results reach observers through those streams rather than as
 * return values. Construction starts the loads, later calls save settings or create a chat, and
 * the reset methods clear results held by the repository. The isLoading flag is raised by loading
 * settings, saving settings and creating a chat, but only stopLoading lowers it, so the screen
 * must call stopLoading once a response arrives.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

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
import ru.bratanor.autogroup.data.remote.models.PaymentMethod
import ru.bratanor.autogroup.data.remote.models.PaymentPeriod
import ru.bratanor.autogroup.data.remote.models.PaymentSettings
import ru.bratanor.autogroup.data.remote.models.PayoutSettingsResponse
import ru.bratanor.autogroup.data.remote.models.SavePayoutSettingsResponse
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs

class PayoutSettingsViewModel(
    private val userRepository: UserRepository,
    private val args: PayoutSettingsArgs
) : ViewModel() {

    /**
     * Written with setValue, so every method that touches it must run on the main thread.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * These fields are declared above the init block, so they already point at the repository's
     * streams when the constructor fires the requests below.
     */
    val payoutSettings: LiveData<PayoutSettingsResponse> =
        userRepository.getPayoutSettingsResponse()
    val parkChatTitles: LiveData<ParkChatTitlesResponse> =
        userRepository.getParkChatTitlesResponse()
    val savePayoutSettings: LiveData<SavePayoutSettingsResponse> =
        userRepository.getSavePayoutSettingsResponse()

    val bankCards: LiveData<List<BankCard>> =
        userRepository.getBankCards()
    val bankAccounts: LiveData<List<BankAccount>> =
        userRepository.getBankAccounts()
    val qiwiCards: LiveData<List<QiwiCard>> =
        userRepository.getQiwiCards()
    val createChat: LiveData<ChatCreateResponse> =
        userRepository.getChatCreateResponse()

    /**
     * Both start as null, and nothing in this class reads or writes them afterwards, so the screen
     * owns their values.
     */
    var selectedPeriod: PaymentPeriod? = null
    var selectedMethod: PaymentMethod? = null

    /**
     * Starts empty and is never read here; createChat takes its title as a separate argument
     * instead.
     */
    var newChatTitle: String = ""

    /**
     * Loads everything the screen needs once per view model instance, using the ids from args. Of
     * these five requests, only the settings request raises isLoading.
     */
    init {
        getPayoutSettings(args.parkId, args.userId)
        // These three calls run directly, outside any coroutine, so the repository methods behind
        // them are not suspend functions, and none of them touches isLoading.
        getQiwiCards(args.parkId, args.userId)
        getBankAccounts(args.parkId, args.userId)
        getBankCards(args.parkId, args.userId)
        viewModelScope.launch { userRepository.getParkChatTitles(args.parkId, args.userId) }
    }

    // Fires a qiwi cards list request
    private fun getQiwiCards(parkId: String, userId: String) {
        userRepository.getQiwiCards(parkId, userId)
    }

    // Fires a bank cards list request
    private fun getBankCards(parkId: String, userId: String) {
        userRepository.getBankCards(parkId, userId)
    }

    // Fires a chat creation request
    fun createChat(parkId: String, userId: String, title: String) {
        // The flag is set before the launch, and no method here clears it when the request
        // completes.
        this._isLoading.value = true

        viewModelScope.launch {
            userRepository.createChat(parkId, userId, title)
        }
    }

    // Fires a bank accounts list request
    private fun getBankAccounts(parkId: String, userId: String) {
        userRepository.getBankAccounts(parkId, userId)
    }

    // Stores payout settings if they don't exist yet
    fun insertPayoutSettingsIfNotExist(
        parkId: String,
        userId: String,
        payoutSettings: PaymentSettings
    ) {
        viewModelScope.launch {
            userRepository.insertPayoutSettingsIfNotExist(
                parkId,
                userId,
                payoutSettings
            )
        }
    }

    // Fires request for payout settings loading
    fun getPayoutSettings(parkId: String, userId: String) {
        // Because init calls this method, isLoading is already true once the view model has been
        // constructed.
        this._isLoading.value = true
        viewModelScope.launch {
            userRepository.getPayoutSettings(parkId, userId)
        }
    }

    // Fires request for payout settings saving
    fun savePayoutSettings(
        parkId: String,
        userId: String,
        methodId: String?,
        periodId: String?,
        bic: String,
        account: String,
        receiver: String,
        receiverInn: String,
        cardNumber: String,
        qiwiNumber: String
    ) {
        this._isLoading.value = true
        viewModelScope.launch {
            // All arguments go through unchanged, including a null methodId or periodId; no field
            // string is checked here.
            userRepository.savePayoutSettings(
                parkId,
                userId,
                methodId,
                periodId,
                bic,
                account,
                receiver,
                receiverInn,
                cardNumber,
                qiwiNumber
            )
        }
    }

    // Resets payout settings saving info
    fun resetSavePayoutSettings() {
        userRepository.resetSavePayoutSettings()
    }

    // Resets loaded payout settings
    fun resetPayoutSettings() {
        userRepository.resetPayoutSettings()
    }

    // Resets chat messages and chat creation info
    fun resetCreateChat() {
        // Two repository resets run in this order: the message list is cleared first, then the
        // chat creation result.
        userRepository.resetChatMessagesList()
        userRepository.resetCreateChat()
    }

    /**
     * Sets isLoading back to false and must be called on the main thread.
     */
    fun stopLoading() {
        this._isLoading.value = false
    }
}
