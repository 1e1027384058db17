/*
 * Parcelable argument for requesting a payout: park and user ids plus amounts, limits and payout
 * mode, all nullable, with amounts kept as strings.
 */
package ru.bratanor.autogroup.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RequestPayoutArgs(
    val parkId: String,
    val userId: String,
    val availableAmount: String?,
    val minAmount: String?,
    val dailyPayoutLimit: String?,
    val dailyPayoutUsed: String?,
    val payoutsModeSelect: Boolean?,
    val payoutsMode: String?
) : Parcelable
