/*
 * Keeps one news list as LiveData, replaced on each getNewsList call by a new LiveData from a
 * freshly created NewsRepository, so observe after calling.
 */
package com.evvetro.offside_livefootballupdate.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evvetro.offside_livefootballupdate.service.model.News
import com.evvetro.offside_livefootballupdate.service.repository.NewsRepository

class NewsViewModel : ViewModel() {

    var newsList: LiveData<List<News?>> = MutableLiveData()

    fun getNewsList(publishedAt: String?){
        newsList = NewsRepository().getNewsList(publishedAt)
    }
}
