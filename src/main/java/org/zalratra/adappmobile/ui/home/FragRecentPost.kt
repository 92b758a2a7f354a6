/*
 * Shows a list of notices with pull-to-refresh, a search box and endless scrolling, all driven by
 * a HomeViewModel shared with the parent fragment. Requests go out through loadList, searchNotice
 * and loadMoreItems, and every answer comes back on the one noticeResult LiveData. Whether the
 * swipe spinner is showing decides if an answer replaces the list or is appended to it. The search
 * text also serves as the query for later pages, and two app-wide flags trigger a fresh load when
 * set.
 */
package org.zalratra.adappmobile.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.databinding.LayoutListingBinding
import org.zalratra.adappmobile.dialog.ShowDialog
import org.zalratra.adappmobile.networkoperations.Connectivity
import org.zalratra.adappmobile.ui.model.Notice
import org.zalratra.adappmobile.utils.EndlessRecyclerViewScrollListener
import org.zalratra.adappmobile.utils.UIUtil

/**
 * As the OnRefreshListener, swipe gestures, unpinning and the app flags all reload through the
 * same onRefresh.
 */
class FragRecentPost : Fragment(R.layout.layout_listing),
    SwipeRefreshLayout.OnRefreshListener {
    // FragHome's, so the page keeps it when the system recreates the page with no arguments.
    private val homeViewModel: HomeViewModel by viewModels({ requireParentFragment() })
    /**
     * Set in onViewCreated; any method here that touches it earlier, including showSearch and
     * closeSearch, throws because it is lateinit.
     */
    private lateinit var mRecentBinding: LayoutListingBinding
    private lateinit var noticeAdapter: NoticeAdapter
    /**
     * Null until searchBoxCloseListener is called; a later call replaces the earlier listener.
     */
    private var searchCloseListener: View.OnClickListener? = null

    /**
     * After an unpin the whole list reloads from its first page.
     */
    private val unPinCallback: () -> Unit = {
        onRefresh()
    }
    private val refreshLayoutStatusCallback: (isEnable: Boolean) -> Unit = {
        mRecentBinding.mSwipeRefresh.isEnabled = it
    }
    /**
     * Observed with viewLifecycleOwner, so the toast is skipped once the view is gone; the last
     * argument is whether the result's status equals 0.
     */
    private val deleteItemCallback: (list: ArrayList<Notice>) -> Unit = {
        homeViewModel.deleteNotice(it).observe(viewLifecycleOwner) { result ->
            AppToast.showShort(
                requireContext(),
                result.message,
                result.status == 0
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecentBinding = LayoutListingBinding.bind(view)

        mRecentBinding.mSwipeRefresh.setOnRefreshListener(this)
        // onRefresh below sets the spinner; a restored "not refreshing" would undo that, and the
        // restored search box would then start a second refresh whose first page is appended.
        mRecentBinding.mSwipeRefresh.isSaveEnabled = false
        val linearLayoutManager = LinearLayoutManager(requireContext())
        mRecentBinding.mRecyclerView.layoutManager = linearLayoutManager

        noticeAdapter =
            NoticeAdapter(
                mRecentBinding.mRecyclerView,
                unPinCallback,
                refreshLayoutStatusCallback,
                deleteItemCallback
            )
        mRecentBinding.mRecyclerView.adapter = noticeAdapter

        //Add Scroll Listener to the recycler View
        mRecentBinding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(linearLayoutManager) {
            // Pages only while the view model reports more. The trimmed search text is passed, so
            // a page continues the current search, or the full list when the box is empty.
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (Connectivity.isNetworkAvailable(requireActivity())) {
                    if (homeViewModel.canLoadMore) {
                        mRecentBinding.downLoader.visibility = View.VISIBLE
                        homeViewModel.loadMoreItems(mRecentBinding.edtSearch.text.toString().trim())
                    }
                } else {
                    ShowDialog(requireActivity()).disPlayDialog(R.string.no_internet_connection, false)
                }
            }
        })

        // The observer captures lastResult before onRefresh sends its request. LiveData delivers
        // the replayed value only once the view is started, and by then onRefresh has already set
        // or cleared the spinner.
        addTextChangeListener()
        addObserver()
        onRefresh()

        mRecentBinding.ivClear.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Clearing fires afterTextChanged, which empties the list and reloads the full one.
            mRecentBinding.edtSearch.setText("")
        }

        mRecentBinding.ivCancel.setOnClickListener {
            mRecentBinding.rlSearch.visibility = View.GONE
            searchCloseListener?.onClick(it)
        }
    }

    fun searchBoxCloseListener(onClickListener: View.OnClickListener) {
        this.searchCloseListener = onClickListener
    }

    private fun addObserver() {
        // The result kept from the previous view is shown only when onRefresh started no request
        // (offline); otherwise the first page that onRefresh asks for fills the list.
        val lastResult = homeViewModel.noticeResult.value
        homeViewModel.noticeResult.observe(viewLifecycleOwner) {
            // This is an identity check, not equality, so only the replayed object is treated as
            // stale, and a new answer with equal content still passes through.
            if (it === lastResult) {
                if (!mRecentBinding.mSwipeRefresh.isRefreshing) it.results?.let { r -> noticeAdapter.refresh(r) }
                return@observe
            }
            if (it.status == 1 && it.results != null) {
                // With the spinner on, the answer is loadList's first page and replaces the list.
                // With it off, the answer is a next page, or a search result after the watcher
                // emptied the list, so it is appended.
                if (mRecentBinding.mSwipeRefresh.isRefreshing) {
                    noticeAdapter.refresh(it.results!!)
                } else {
                    noticeAdapter.addMore(it.results!!)
                }
            }
            // Every answer stops all three loaders, including a failed one or one with null
            // results.
            mRecentBinding.mSwipeRefresh.isRefreshing = false
            mRecentBinding.downLoader.visibility = View.GONE
            mRecentBinding.mSearchLoader.visibility = View.GONE
        }

        (requireActivity().applicationContext as AdapApplication).noticeNotification.observe(
            viewLifecycleOwner
        ) {
            // Resetting to false consumes the event, so a later observer receiving the replayed
            // value does not refresh again.
            if (it) {
                onRefresh()
                (requireActivity().applicationContext as AdapApplication).noticeNotification.value =
                    false
            }
        }

        AdapApplication.getInstance().tokenLiveData.observe(viewLifecycleOwner) {
            if (it) {
                onRefresh()
                AdapApplication.getInstance().tokenLiveData.value = false
            }
        }
    }


    private fun addTextChangeListener() {
        mRecentBinding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit empties the list first, so search answers appended in the observer
                // start from an empty list.
                noticeAdapter.refresh(ArrayList())
                if (mRecentBinding.edtSearch.text.toString().trim().isEmpty()) {
                    mRecentBinding.ivClear.visibility = View.GONE
                    mRecentBinding.mSearchLoader.visibility = View.GONE
                    // A refresh already running (as when a recreated view restores the empty box)
                    // brings the full list; a second one could add its page to the first's.
                    if (!mRecentBinding.mSwipeRefresh.isRefreshing) onRefresh()
                } else {
                    mRecentBinding.ivClear.visibility = View.VISIBLE
                    mRecentBinding.mSearchLoader.visibility = View.VISIBLE
                    // The spinner is not set here, so the answer goes through addMore onto the
                    // emptied list.
                    homeViewModel.searchNotice(mRecentBinding.edtSearch.text.toString().trim())
                }
            }
        })
    }

    override fun onRefresh() {
        if (Connectivity.isNetworkAvailable(requireActivity())) {
            // The bottom loader is hidden because a first page takes the place of any paging in
            // progress.
            mRecentBinding.downLoader.visibility = View.GONE
            mRecentBinding.mSwipeRefresh.isRefreshing = true
            homeViewModel.loadList()
        } else {
            // Offline, no request is sent; that is the case in which the observer shows the kept
            // result.
            mRecentBinding.mSwipeRefresh.isRefreshing = false
            ShowDialog(requireActivity()).disPlayDialog(R.string.no_internet_connection, false)
        }
    }

    fun showSearch() {
        mRecentBinding.rlSearch.visibility = View.VISIBLE
    }

    fun closeSearch() {
        mRecentBinding.rlSearch.visibility = View.GONE
    }
}
