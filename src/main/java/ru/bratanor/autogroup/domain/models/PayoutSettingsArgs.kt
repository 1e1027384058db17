/*
 * Parcelable park and user ids passed to the payout settings screen.
 */
package ru.bratanor.autogroup.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayoutSettingsArgs(val parkId: String, val userId: String) : Parcelable
