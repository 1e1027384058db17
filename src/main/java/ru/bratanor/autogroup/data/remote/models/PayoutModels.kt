/*
 * Gson models of the payout answers: the settings screen data with its announcements, periods,
 * methods and permission flags, the saved payment details, the commission quote, and the results
 * of saving settings and requesting a payout. Snake_case names match the JSON keys directly.
 */
package ru.bratanor.autogroup.data.remote.models

data class PayoutSettingsResponse(val success: Boolean, val message: String?, val data: PayoutSettingsData?)

data class PayoutSettingsData(
    val announcements: List<Announcement>?,
    val settings: PaymentSettings?,
    val periods: List<PaymentPeriod>?,
    val methods: List<PaymentMethod>?,
    val permissions: Map<String, Boolean>
)

data class PaymentSettings(
    val payment_bic: String?,
    val payment_bank_name: String?,
    val payment_account: String?,
    val payment_account_alert_message: String?,
    val payment_receiver: String?,
    val payment_receiver_inn: String?,
    val card_number: String?,
    val card_number_bank_name: String?,
    val qiwi_number: String?
)

data class PaymentPeriod(val id: String?, val type: String?, val name: String?, val description: String?, val selected: Boolean)

data class PaymentMethod(val id: String?, val type: String?, val name: String?, val description: String?, val selected: Boolean)

// date: "yyyy-MM-dd HH:mm:ss"
data class Announcement(val news_id: String?, val title: String?, val creator_name: String?, val date: String?)

data class SavePayoutSettingsResponse(val success: Boolean, val message: String?, val error_form_id: String?)

/**
 * Unlike the other answers, this one carries its failure text in error rather than message.
 * UserRepository's failure lambda builds PayoutCommissionResponse(false, text, null), which fills
 * error.
 */
data class PayoutCommissionResponse(val success: Boolean, val error: String?, val data: PayoutCommission?)

data class PayoutCommission(val commission: String?, val amount: String?, val amount_result: String?)

data class RequestPayoutResponse(val success: Boolean, val message: String?)
