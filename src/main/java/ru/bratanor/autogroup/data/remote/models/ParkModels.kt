/*
 * Gson models of the chat, banner and news answers of the park server. Each answer has a success
 * flag, an optional message and a nullable data payload. Property names are in snake_case because
 * Gson maps them to JSON keys as written. Banner is Parcelable, so it can travel in a Bundle.
 */
package ru.bratanor.autogroup.data.remote.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class ParkChatTitlesResponse(val success: Boolean, val message: String?, val data: List<String>?)

// data: the new chat id
data class ChatCreateResponse(val success: Boolean, val message: String?, val data: String?)

@Parcelize
data class Banner(
    val banner_id: String,
    val banner_url: String?,
    val is_gif: Boolean,
    val destination_url: String?,
    val views_counter_url: String?
) : Parcelable

data class BannersResponse(val success: Boolean, val message: String?, val data: List<Banner>?)

data class ChatMessage(val id: String?, val text: String?, val author: String?, val date: String?)

data class ChatMessagesResponse(val success: Boolean, val message: String?, val data: List<ChatMessage>?)

data class SendMessageResponse(val success: Boolean, val message: String?)

data class NewsDetail(val news_id: String?, val title: String?, val text: String?, val creator_name: String?, val date: String?)

data class NewsDetailResponse(val success: Boolean, val message: String?, val data: NewsDetail?)
