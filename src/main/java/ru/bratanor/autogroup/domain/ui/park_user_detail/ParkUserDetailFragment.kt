/*
 * Shows a park user's screen with a pager of banners and turns chat-creation results into
 * navigation to the chat. Once the view exists, the banner and chat observers are attached and the
 * banner request is fired for the ids from the arguments. The view model is built lazily over the
 * Retrofit API, the database and the preferences, and it delivers both results as LiveData. After
 * a chat is created, any feedback waiting in applicationFeedback is sent into it before the chat
 * opens. A failed creation shows the server message in a dialog.
 */
package ru.bratanor.autogroup.domain.ui.park_user_detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.remote.models.Banner
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.databinding.FragmentParkUserDetailBinding
import ru.bratanor.autogroup.domain.models.ChatArgs
import ru.bratanor.autogroup.utils.screenWidthInPx
import ru.bratanor.autogroup.utils.showOkDialog

class ParkUserDetailFragment : Fragment() {
    lateinit var binding: FragmentParkUserDetailBinding

    // Lazy, because banner pages read these from their own onCreateView.
    val args: ParkUserDetailFragmentArgs by lazy {
        ParkUserDetailFragmentArgs.fromBundle(requireArguments())
    }

    val viewModel: ParkUserDetailViewModel by lazy {
        // The preferences file is named "preferences" and is private to the app.
        val sharedPreferences = requireActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val repository = UserRepository.getRepository(
            ApiService.retrofitApi,
            getDatabase(requireActivity().application),
            sharedPreferences
        )
        ViewModelProvider(this, ParkUserDetailViewModelFactory(repository))
            .get(ParkUserDetailViewModel::class.java)
    }

    // Feedback of a low app rating, held until its chat is created and then sent into it
    val applicationFeedback = MutableLiveData<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentParkUserDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager is as tall as a banner: full screen width at 728x90
        binding.bannersPager.layoutParams.height = screenWidthInPx(requireContext()) * 90 / 728

        observeBannersChange()
        observeCreateChatChange()
        viewModel.getBanners(args.parkId, args.userId)
    }

    private fun observeBannersChange() {
        viewModel.banners.observe(viewLifecycleOwner, { response ->
            val banners = response?.data.orEmpty()
            binding.bannersPager.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
            // A new adapter is set on every emission, so the pages are always rebuilt from the
            // latest list.
            binding.bannersPager.adapter = BannersAdapter(this, banners)
        })
    }

    private fun observeCreateChatChange() {
        viewModel.createChat.observe(viewLifecycleOwner, { response ->
            if (response != null) {
                // Resetting keeps the response from replaying for a new observer.
                viewModel.resetCreateChat()

                if (response.success && response.data != null) {
                    // The title comes from the view model, which stores it when createChat is
                    // called.
                    val chatArgs = ChatArgs(args.parkId, args.userId, response.data, viewModel.newChatTitle)
                    val feedback = applicationFeedback.value
                    // Cleared before it is used, so a later chat creation does not send the same
                    // feedback again.
                    applicationFeedback.value = null

                    if (feedback.isNullOrEmpty()) {
                        openChat(chatArgs)
                    } else {
                        // The chat opens once the feedback is in it.
                        viewModel.sendChatMessage(args.parkId, args.userId, response.data, feedback) {
                            openChat(chatArgs)
                        }
                    }
                } else {
                    // Both dialog actions do nothing; the dialog only reports response.message.
                    showOkDialog(requireContext(), null, response.message, {}, {})
                }
            }
        })
    }

    private fun openChat(chatArgs: ChatArgs) {
        // The send finishes asynchronously, so the view may already be gone; navigating is then
        // skipped.
        if (view == null) return
        findNavController().navigate(ParkUserDetailFragmentDirections.toChatFragment(chatArgs))
    }

    private class BannersAdapter(fragment: Fragment, private val banners: List<Banner>) :
        FragmentStateAdapter(fragment) {
        override fun getItemCount() = banners.size

        override fun createFragment(position: Int): Fragment =
            ParkUserDetailBannerFragment.newInstance(position, banners[position])
    }
}
