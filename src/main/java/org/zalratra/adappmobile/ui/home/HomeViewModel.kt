/*
 * Feeds a home screen with a paged notice list from the network, locally pinned notices, locally
 * stored recent documents and two badge counts, all exposed as read-only LiveData backed by
 * private mutable fields. Each task runs on the IO dispatcher in viewModelScope, so results arrive
 * through postValue. loadList, loadMoreItems and searchNotice share one job and one page counter:
 * each cancels the running job before launching its own. A result that reports cancellation is
 * dropped instead of posted. Refresh and search reset the page to 1, and each loadMoreItems call
 * moves it forward by one.
 */
package org.zalratra.adappmobile.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.paperdb.Paper

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.networkoperations.NetworkRepository
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.ui.model.Notice
import org.zalratra.adappmobile.ui.model.NoticeResult
import org.zalratra.adappmobile.ui.model.RecentDocument

class HomeViewModel : ViewModel() {

    /**
     * One-based page of the notice list, shared by the three loaders; 0 means no further page
     * exists.
     */
    private var page = 1
    /**
     * Latest notice request, kept so the next request can cancel it.
     */
    private var job: Job? = null
    /**
     * True while loadMoreItems runs, so canLoadMore stays false and a second page request is not
     * started on top of it.
     */
    private var isLoadingMore = false

    private val _noticeResult = MutableLiveData<NoticeResult>()
    val noticeResult: LiveData<NoticeResult>
        get() = _noticeResult

    private val _documents = MutableLiveData<ArrayList<RecentDocument>>()
    val documents: LiveData<ArrayList<RecentDocument>>
        get() = _documents

    private val _noticeBadgeCount = MutableLiveData<Int>()
    val noticeBadgeCount: LiveData<Int>
        get() = _noticeBadgeCount

    private val _documentBadgeCount = MutableLiveData<Int>()
    val documentBadgeCount: LiveData<Int>
        get() = _documentBadgeCount

    // A page of 0 means the last page has been reached
    val canLoadMore: Boolean
        get() = !isLoadingMore && page > 0

    // Puts the locally pinned notices at the top of the list
    private fun loadLocalNotice(data: ArrayList<Notice>) {
        try {
            val list = arrayListOf<Notice>()
            // Each key in the pin book holds one Notice. If reading throws, the exception is
            // printed and data is left untouched, because addAll is never reached.
            for (key in Paper.book(AppConstants.pinNoticeKey()).allKeys) {
                val notice = Paper.book(AppConstants.pinNoticeKey()).read<Notice>(key)
                notice.isPinned = true
                notice.read_status = 1
                list.add(notice)
            }
            if (list.isNotEmpty()) {
                // Index 0 inserts the pinned block ahead of the fetched notices in its own order,
                // so two pinned notices plus ten fetched give twelve, with the pinned ones at 0
                // and 1.
                data.addAll(0, list)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun badgeCounts() {
        viewModelScope.launch(Dispatchers.IO) {
            // The notice badge counts every stored key, while the document badge below counts only
            // documents whose read_status is 0.
            _noticeBadgeCount.postValue(Paper.book("notices").allKeys.size)

            var unreadCount = 0
            for (key in Paper.book("documents").allKeys) {
                val doc = Paper.book("documents").read<RecentDocument>(key)
                if (doc.read_status == 0) unreadCount++
            }
            _documentBadgeCount.postValue(unreadCount)
        }
    }

    fun deleteCount() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                for (key in Paper.book("notices").allKeys) {
                    // Deletes key by key, so the next count reads zero; an exception stops the
                    // loop and keeps the remaining keys.
                    Paper.book("notices").delete(key)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun deleteNotice(notices: ArrayList<Notice>): MutableLiveData<ApiResult> {
        // A new LiveData is made for each call, so the caller observes the outcome of this one
        // deletion only.
        val result = MutableLiveData<ApiResult>()
        viewModelScope.launch(Dispatchers.IO) {
            result.postValue(NetworkRepository.instance().deleteNotice(notices))
        }
        return result
    }

    fun loadDocuments() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val documentList = arrayListOf<RecentDocument>()
                var unreadCount = 0
                for (key in Paper.book("documents").allKeys) {
                    val document = Paper.book("documents").read<RecentDocument>(key)
                    if (document.read_status == 0) unreadCount++
                    document.date = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(document.id)
                    documentList.add(document)
                }

                if (documentList.size > 1) {
                    // Descending id puts the newest document first; lists of zero or one entry
                    // need no sort.
                    documentList.sortByDescending { doc -> doc.id }
                }

                _documents.postValue(documentList)
                _documentBadgeCount.postValue(unreadCount)

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun loadList() {
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                // A failing badge read is only printed and does not stop the list from loading.
                _noticeBadgeCount.postValue(Paper.book("notices").allKeys.size)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            page = 1

            // A refresh always asks for page 1 with an empty keyword, so any search filter is
            // dropped.
            val result = NetworkRepository.instance().noticeList(page, "")
            // A refresh cancelled by a newer load leaves the list to that load.
            if (result.status == 0 && result.message?.contains("cancelled", true) == true)
                return@launch
            // Pinned notices are merged only when the server returned a list.
            result.results?.let { loadLocalNotice(it) }
            _noticeResult.postValue(result)
        }
    }

    fun loadMoreItems(keyword: String) {
        // Set before launching so canLoadMore turns false at once.
        isLoadingMore = true
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        job = viewModelScope.launch(Dispatchers.IO) {
            // Moves to the next page with the same keyword, so paging continues within the current
            // search.
            page++

            val result = NetworkRepository.instance().noticeList(page, keyword)
            // Cancelled by a refresh or search, which has set the page and brings the list itself.
            if (result.status == 0 && result.message?.contains("cancelled", true) == true) {
                isLoadingMore = false
                return@launch
            }
            if (result.results.isNullOrEmpty()) {
                // An empty or missing page marks the end, for example page 3 coming back empty
                // sets page to 0, and canLoadMore then stays false until a refresh or search.
                page = 0
            }
            _noticeResult.postValue(result)
            isLoadingMore = false
        }
    }

    fun searchNotice(keyword: String) {
        job?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        // Reset before launching, so the new search and any later loadMoreItems count from page 1.
        page = 1

        job = viewModelScope.launch(Dispatchers.IO) {
            val result = NetworkRepository.instance().noticeList(page, keyword)
            if (result.status == 0 && result.message?.contains("cancelled", true) == true)
                return@launch

            _noticeResult.postValue(result)
        }
    }

}
