/*
 * ChatViewModel clears the repository's chat stream and starts loading one chat's messages as soon
 * as it is created; the fragment observes messages. ChatViewModelFactory hands the repository and
 * chat arguments to it, since ViewModelProvider cannot supply them itself.
 */
package ru.bratanor.autogroup.domain.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.bratanor.autogroup.data.remote.models.ChatMessagesResponse
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.domain.models.ChatArgs

class ChatViewModel(repository: UserRepository, args: ChatArgs) : ViewModel() {
    val messages: LiveData<ChatMessagesResponse> = repository.getChatMessagesResponse()

    init {
        // Another chat's messages must not show while this one loads.
        repository.resetChatMessagesList()
        // Runs in viewModelScope, so the request is cancelled if the view model is cleared first.
        viewModelScope.launch { repository.getChatMessages(args.parkId, args.userId, args.chatId) }
    }
}

class ChatViewModelFactory(private val repository: UserRepository, private val args: ChatArgs) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatViewModel(repository, args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
