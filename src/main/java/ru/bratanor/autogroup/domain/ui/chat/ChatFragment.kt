/*
 * Builds the repository and a ChatViewModel for the chat named in the navigation arguments, shows
 * the title and binds the view model's message stream to a list. Each response replaces the
 * adapter's list and sets the info line: the empty-chat text on success, the server message on
 * failure. The back control pops the navigation stack.
 */
package ru.bratanor.autogroup.domain.ui.chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.databinding.FragmentChatBinding
import ru.bratanor.autogroup.domain.adapters.ChatMessagesAdapter

// Shows a chat's title and its messages as the server returns them.
class ChatFragment : Fragment() {
    lateinit var binding: FragmentChatBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the chatArgs argument is absent.
        val args = ChatFragmentArgs.fromBundle(requireArguments()).chatArgs
        val context = requireContext()
        val repository = UserRepository.getRepository(
            ApiService.retrofitApi, getDatabase(context), context.getSharedPreferences("preferences", Context.MODE_PRIVATE))
        // The provider keeps one view model per fragment, so on a configuration change the
        // existing one is returned and its load is not repeated.
        val viewModel = ViewModelProvider(this, ChatViewModelFactory(repository, args)).get(ChatViewModel::class.java)

        binding.chatTitle.text = args.title
        binding.navigateBackMenu.setOnClickListener { findNavController().popBackStack() }
        val adapter = ChatMessagesAdapter()
        binding.chatMessagesRecycler.layoutManager = LinearLayoutManager(context)
        binding.chatMessagesRecycler.adapter = adapter

        viewModel.messages.observe(viewLifecycleOwner, { response ->
            if (response == null) return@observe
            val messages = response.data.orEmpty()
            adapter.messages = messages
            binding.chatInfo.text = if (response.success) getString(R.string.chat_empty) else response.message
            // Success with 3 messages hides the line; success with none shows the empty-chat text;
            // a failure shows its message whatever the data holds.
            binding.chatInfo.visibility = if (!response.success || messages.isEmpty()) View.VISIBLE else View.GONE
        })
    }
}
