package ru.bratanor.autogroup.domain.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.autogroup.data.remote.models.ChatMessage
import ru.bratanor.autogroup.databinding.ItemChatMessageBinding

/**
 * Shows chat messages as a plain list, each row with an author-and-date line and the message text.
 */
class ChatMessagesAdapter : RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder>() {
    var messages: List<ChatMessage> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows with no diffing, even when the new list equals the
            // old one.
            notifyDataSetChanged()
        }

    class ViewHolder(val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        /**
         * Null parts are dropped before joining with two spaces: author "A" and date "B" give "A
         * B", author alone gives "A", both null give an empty line.
         */
        holder.binding.chatMessageAuthor.text = listOfNotNull(message.author, message.date).joinToString("  ")
        holder.binding.chatMessageText.text = message.text
    }

    override fun getItemCount() = messages.size
}
