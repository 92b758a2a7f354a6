/*
 * Shows a pull-to-refresh list of recent documents and filters it as the user types in a search
 * box. Loads start when the view is created, on a swipe, and when the application's document
 * notification flag turns true. Each load result reaches the documents observer, which stops the
 * spinner and refills the adapter. The parent fragment opens and closes the search bar with
 * showSearch and closeSearch, and can register a callback for the cancel button. These calls need
 * the view created first, because the binding is lateinit.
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
import org.zalratra.adappmobile.databinding.LayoutListingBinding
import org.zalratra.adappmobile.ui.model.RecentDocument
import org.zalratra.adappmobile.utils.UIUtil

class FragRecentDocuments : Fragment(R.layout.layout_listing),
    SwipeRefreshLayout.OnRefreshListener {
    // FragHome's, so the page keeps it when the system recreates the page with no arguments.
    private val homeViewModel: HomeViewModel by viewModels({ requireParentFragment() })

    private lateinit var _recentBinding: LayoutListingBinding
    /**
     * Stays null until searchBoxCloseListener is called, so cancel then only hides the bar.
     */
    private var searchCloseListener: View.OnClickListener? = null
    /**
     * Built once per fragment instance, so it is reused when the view is recreated.
     */
    private val recentDocumentsAdapter by lazy {
        RecentDocumentsAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _recentBinding = LayoutListingBinding.bind(view)
        _recentBinding.mSwipeRefresh.setOnRefreshListener(this)
        val layoutManager = LinearLayoutManager(requireContext())
        _recentBinding.mRecyclerView.layoutManager = layoutManager
        _recentBinding.mRecyclerView.adapter = recentDocumentsAdapter
        // Set before loading starts. Only the documents observer clears it.
        _recentBinding.mSwipeRefresh.isRefreshing = true
        addObserver()
        addTextChangeListener()
        onRefresh()
        // Emptying the text fires afterTextChanged, which restores the full list.
        _recentBinding.ivClear.setOnClickListener {UIUtil.clickAlpha(it)
            _recentBinding.edtSearch.setText("")
        }
        _recentBinding.ivCancel.setOnClickListener {
            _recentBinding.rlSearch.visibility = View.GONE
            searchCloseListener?.onClick(it)
        }
    }

    private fun addObserver() {
        homeViewModel.documents.observe(viewLifecycleOwner) {documents->
            _recentBinding.mSwipeRefresh.isRefreshing = false
            recentDocumentsAdapter.refresh(documents)
        }
        (requireActivity().applicationContext as AdapApplication).documentNotification.observe(viewLifecycleOwner) {
            if(it){
                onRefresh()
                (requireActivity().applicationContext as AdapApplication).documentNotification.value = false
            }
        }
    }

    private fun addTextChangeListener() {
        _recentBinding.edtSearch.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Typing does nothing until a first load has produced a list.
                homeViewModel.documents.value?.let { documents ->
                    if (_recentBinding.edtSearch.text.toString().trim().isEmpty()) {
                        _recentBinding.ivClear.visibility = View.GONE
                        recentDocumentsAdapter.refresh(documents)
                    } else {
                        _recentBinding.ivClear.visibility = View.VISIBLE
                        val filteredDocuments = arrayListOf<RecentDocument>()
                        val filteredGlobalList = documents.filter {
                            // The match ignores case and trims the query, so " inv " matches the
                            // title "Invoice". The match also checks the subtitle.
                            it.title.contains(_recentBinding.edtSearch.text.toString().trim(), true) ||
                                    it.subTitle.contains(_recentBinding.edtSearch.text.toString().trim(), true)
                        }
                        filteredDocuments.addAll(filteredGlobalList)
                        recentDocumentsAdapter.refresh(filteredDocuments)
                    }
                }

            }
        })
    }

    override fun onRefresh() {
        homeViewModel.loadDocuments()
    }

    fun closeSearch(){
        _recentBinding.rlSearch.visibility = View.GONE
    }

    fun searchBoxCloseListener(onClickListener: View.OnClickListener) {
        searchCloseListener = onClickListener
    }

    fun showSearch() {
        _recentBinding.rlSearch.visibility = View.VISIBLE
    }
}
