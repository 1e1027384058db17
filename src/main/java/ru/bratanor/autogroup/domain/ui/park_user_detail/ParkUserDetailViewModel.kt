package ru.bratanor.autogroup.domain.ui.park_user_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.bratanor.autogroup.data.remote.models.BannersResponse
import ru.bratanor.autogroup.data.remote.models.ChatCreateResponse
import ru.bratanor.autogroup.data.repositories.UserRepository

class ParkUserDetailViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    // Results of the requests below arrive through these repository streams.
    val banners: LiveData<BannersResponse> =
        userRepository.getBannersResponse()
    val createChat: LiveData<ChatCreateResponse> =
        userRepository.getChatCreateResponse()

    // Title of the chat being created, used when the chat is opened
    var newChatTitle: String = ""

    // Fires a park banners request
    fun getBanners(parkId: String, userId: String) {
        viewModelScope.launch {
            userRepository.getBanners(parkId, userId)
        }
    }

    // Fires a chat creation request for a chat of the given type
    fun createChat(parkId: String, userId: String, title: String, chatType: String) {
        newChatTitle = title
        viewModelScope.launch {
            userRepository.createChat(parkId, userId, title, chatType)
        }
    }

    // Sends a message into a chat, then calls onSent on the main thread
    fun sendChatMessage(parkId: String, userId: String, chatId: String, text: String, onSent: () -> Unit) {
        viewModelScope.launch {
            userRepository.sendChatMessage(parkId, userId, chatId, text)
            userRepository.resetSendMessage()
            onSent()
        }
    }

    // Resets chat messages and chat creation info
    fun resetCreateChat() {
        userRepository.resetChatMessagesList()
        userRepository.resetCreateChat()
    }
}
