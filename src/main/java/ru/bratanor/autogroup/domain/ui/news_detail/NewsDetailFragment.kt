/*
 * Inflates the news detail layout and builds a UserRepository from the Retrofit API, the app
 * database and the private "preferences" file. It passes that repository and the navigation
 * arguments to NewsDetailViewModel through its factory. The title from the arguments is shown at
 * once. The view model's newsDetail stream then fills in the title, author, date and HTML text. If
 * the response failed or has no data, the server message goes into the text view instead. The back
 * control pops the navigation stack.
 */
package ru.bratanor.autogroup.domain.ui.news_detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.databinding.FragmentNewsDetailBinding
import ru.bratanor.autogroup.utils.dayText
import ru.bratanor.autogroup.utils.setHtmlText

// Shows the news item the server returns for the id in the arguments.
class NewsDetailFragment : Fragment() {
    lateinit var binding: FragmentNewsDetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewsDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // fromBundle throws IllegalArgumentException when newsDetailArgs is absent, so this screen
        // can only be opened with that argument.
        val args = NewsDetailFragmentArgs.fromBundle(requireArguments()).newsDetailArgs
        val context = requireContext()
        val repository = UserRepository.getRepository(
            ApiService.retrofitApi, getDatabase(context), context.getSharedPreferences("preferences", Context.MODE_PRIVATE))
        val viewModel = ViewModelProvider(this, NewsDetailViewModelFactory(repository, args)).get(NewsDetailViewModel::class.java)

        binding.newsTitle.text = args.title
        binding.navigateBackMenu.setOnClickListener { findNavController().popBackStack() }

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; a null value
        // leaves the screen as it is.
        viewModel.newsDetail.observe(viewLifecycleOwner, { response ->
            if (response == null) return@observe
            val news = response.data
            // On failure the title from the arguments stays, and author and date are left
            // untouched.
            if (!response.success || news == null) {
                binding.newsText.text = response.message
                return@observe
            }
            binding.newsTitle.text = news.title
            binding.newsAuthor.text = news.creator_name
            binding.newsDate.text = news.date.dayText()
            binding.newsText.setHtmlText(news.text)
        })
    }
}
