/*
 * Holds the repository's news detail stream for the screen. When the view model is created, it
 * clears that stream and starts the load for the ids in the navigation arguments. The factory
 * below builds it from a repository and those arguments.
 */
package ru.bratanor.autogroup.domain.ui.news_detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.bratanor.autogroup.data.remote.models.NewsDetailResponse
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.domain.models.NewsDetailArgs

class NewsDetailViewModel(repository: UserRepository, args: NewsDetailArgs) : ViewModel() {
    /**
     * The stream belongs to the repository, so the result of the request launched in init shows up
     * here.
     */
    val newsDetail: LiveData<NewsDetailResponse> = repository.getNewsDetailResponse()

    init {
        // The reset runs before the request is launched, not after it.
        repository.resetNewsDetail()
        // A null newsId is sent as an empty string.
        viewModelScope.launch { repository.getNewsDetail(args.parkId, args.userId, args.newsId ?: "") }
    }
}

class NewsDetailViewModelFactory(private val repository: UserRepository, private val args: NewsDetailArgs) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewsDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return NewsDetailViewModel(repository, args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
