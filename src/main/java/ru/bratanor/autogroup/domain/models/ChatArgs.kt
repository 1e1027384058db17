/*
 * Parcelable ids and title that the chat screen receives as one argument.
 */
package ru.bratanor.autogroup.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatArgs(val parkId: String, val userId: String, val chatId: String, val title: String) : Parcelable
