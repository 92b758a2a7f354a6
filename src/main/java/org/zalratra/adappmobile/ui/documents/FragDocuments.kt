/*
 * Shows the top-level document folders and opens a nested folder screen when one is tapped. On
 * view creation it binds the layout, wires the header back button and the list, starts observing
 * the view model result, then asks for a listing. A result with status 1 and non-null results
 * replaces the activity's shared rules list and fills the adapter; any other result shows its
 * message in a dialog. Opening a folder resets the activity's shared directoryList path to that
 * folder and pushes FragInnerDocuments onto the child back stack. The back button removes the last
 * path entry along with one back-stack entry.
 */
package org.zalratra.adappmobile.ui.documents

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.FragmentDocumentsBinding
import org.zalratra.adappmobile.dialog.ShowDialog
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.documents.model.DirectoryList
import org.zalratra.adappmobile.ui.documents.model.DocResult
import org.zalratra.adappmobile.utils.OnRecyclerViewClick
import org.zalratra.adappmobile.utils.UIUtil

class FragDocuments : BaseFragment(R.layout.fragment_documents) {

    private val docViewModel: DocumentViewModel by viewModels()
    private lateinit var _binding: FragmentDocumentsBinding

    /**
     * The adapter is lazy because its click lambda refers to docFolderAdapter itself. The tapped
     * position indexes straight into the adapter's current data, so the item is read at click
     * time.
     */
    internal val docFolderAdapter: DocFolderAdapter by lazy {
        DocFolderAdapter(OnRecyclerViewClick { view, i ->
            val item = docFolderAdapter.getData()[i]
            addFragment(item)
        })
    }

    internal fun addFragment(directoryList: DirectoryList) {
        _binding.run {
            frameLayout.visibility = View.VISIBLE
            (requireActivity() as HomeScreen).directoryList.run {
                // Clearing before adding starts the shared path over at this folder, so a trail
                // left from an earlier visit is dropped.
                clear()
                add(directoryList)
            }
            val fragment = FragInnerDocuments.newInstance(directoryList)
            // The fragment is added into frameLayout rather than replacing it, and it is put on
            // the back stack. The back handler counts those entries to decide between popping a
            // level and leaving the tab.
            childFragmentManager.beginTransaction()
                .add(
                    R.id.frameLayout,
                    fragment,
                    FragInnerDocuments::class.java.simpleName
                )
                .addToBackStack(FragInnerDocuments::class.java.simpleName)
                .commit()
        }
    }

    private fun addObserver() {

        docViewModel.result.observe(viewLifecycleOwner) { response ->

            _binding.run {
                // The loader is hidden on every response, whether it succeeded or failed.
                downLoader.visibility = View.GONE

                if (response.status == 1 && response.results != null) {
                    (requireActivity() as HomeScreen).rulesList.run {
                        clear()
                        addAll(response.results.rules)
                    }

                    response.results.run {
                        fileManager?.run {
                            // An empty directory list skips the refresh, so the adapter keeps
                            // whatever it showed before.
                            if (directoryList.isNotEmpty())
                                docFolderAdapter.refresh(directoryList as ArrayList<DirectoryList>)
                        }
                    }
                } else {
                    ShowDialog(requireActivity()).disPlayDialog(response.message, false)
                }
            }
        }

    }

    private fun initViews() {
        _binding.run {
            header.run {
                tvHeader.setText(R.string.documents)
                ivLeft.setOnClickListener {
                    // For example, with one folder open the back stack holds 1 entry and
                    // directoryList holds 1 item. One tap empties the path and pops back to this
                    // list.
                    if (childFragmentManager.backStackEntryCount > 0) {
                        UIUtil.clickAlpha(it)
                        if ((requireActivity() as HomeScreen).directoryList.isNotEmpty())
                            (requireActivity() as HomeScreen).directoryList.removeAt(((requireActivity() as HomeScreen).directoryList.size - 1))
                        childFragmentManager.popBackStack()
                    } else {
                        // With no child entries the tap leaves the tab. The button is made
                        // unclickable first, so repeated taps do not act again.
                        it.isClickable= false
                        (requireActivity() as HomeScreen).moveToHomeTab()
                    }
                }
            }

            documentsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            documentsRecyclerView.adapter = docFolderAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentDocumentsBinding.bind(view)
        initViews()
        addObserver()
        // Requests the listing with a null argument; the result comes back through the observer
        // registered just above.
        docViewModel.listDocument(null)
    }
}
