/*
 * Builds the home screen: a two-page ViewPager2 of recent posts and recent documents with a
 * matching tab strip, a header with menu, search and WhatsApp actions, and a create-notice button
 * shown only to admins. onViewCreated binds the layout before calling initViews, so every listener
 * and observer set up there reads an already bound _binding. The pager adapter stores each child
 * fragment it creates, which lets the header search, closeSearch and newNoticeCreated reach them.
 * Tab badges follow HomeViewModel counts, refetched on a resume that follows a pause.
 */
package org.zalratra.adappmobile.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.databinding.FragmentHomeBinding
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.BaseActivity
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.notice.CreateNotice
import org.zalratra.adappmobile.utils.CREATE_NOTICE
import org.zalratra.adappmobile.utils.UIUtil
import org.zalratra.adappmobile.utils.onSelected
import org.zalratra.adappmobile.utils.onUnSelected

class FragHome : BaseFragment(R.layout.fragment_home) {

    // View binding property for accessing views
    private lateinit var _binding: FragmentHomeBinding
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Set in onPause and cleared in onResume, so only a resume after a pause refetches badge
     * counts, not the first resume after creation.
     */
    private var isBackground = false

    // Tab titles for HomePagerAdapter
    private val tabTitles = arrayListOf("Posts", "Recent Documents")

    /**
     * Assigned in HomePagerAdapter.createFragment and null until the pager builds that page, so
     * every use goes through a null-checked call that does nothing before then.
     */
    private var fragRecentPost: FragRecentPost? = null
    private var fragRecentDoc: FragRecentDocuments? = null

    private fun initViews() {
        // Sizes the tree image from screen height: a 2000 px tall screen gives 1640 px height and
        // 1459 px width (1459.6 truncated). It is then shifted right by 28% of screen width, for
        // example 302.4 px on a 1080 px wide screen.
        val height = resources.displayMetrics.heightPixels * 0.82
        val width = (height * 0.89).toInt()
        _binding.ivTree.layoutParams.width = width
        _binding.ivTree.layoutParams.height = height.toInt()
        val translatePx: Float = (resources.displayMetrics.widthPixels * 0.28).toFloat()
        _binding.ivTree.translationX = translatePx

        // Setting up header views
        _binding.header.ivLeft.setImageResource(R.drawable.ic_menu)
        _binding.header.ivRight.setImageResource(R.drawable.ic_whatsapp)
        _binding.header.ivRight.visibility = View.VISIBLE
        _binding.header.ivSearch.visibility = View.VISIBLE

        // Click listener for creating a new notice
        _binding.icCreateNotice.setOnClickListener {
            // Disable the button and reduce alpha to 0.5
            it.isClickable = false
            // The button is unclickable and dimmed for 300 ms, so repeated taps in that window do
            // not launch the notice screen again.
            it.alpha = 0.5f
            // Re-enable after 300 milliseconds
            it.postDelayed(
                {
                    it.isClickable = true
                    it.alpha = 1.0f
                }, 300
            )
            // Launch the CreateNotice activity
            (requireActivity() as BaseActivity).launchActivity(
                CREATE_NOTICE,
                Intent(requireContext(), CreateNotice::class.java),
            )
        }

        // Click listener for the left drawer icon
        _binding.header.ivLeft.setOnClickListener {
            (requireActivity() as HomeScreen).openSideBar()
        }

        // Click listener for the search icon
        _binding.header.ivSearch.setOnClickListener {
            // Both children open their search boxes whichever tab is showing; the icon comes back
            // through the close listener set in createFragment.
            it.visibility = View.GONE
            fragRecentPost?.showSearch()
            fragRecentDoc?.showSearch()
        }


        _binding.header.ivRight.setOnClickListener {
            UIUtil.clickAlpha(it)
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://chat.whatsapp.com/ExampleInviteCode")
                ).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If no app can handle the invite link, startActivity throws and the catch shows a
                // not-found toast instead.
                startActivity(intent)
            } catch (e: Exception) {
                AppToast.showShort(requireContext(), R.string.whatsapp_application_not_found)
            }
        }

        _binding.header.ivLeft.setOnClickListener {
            (requireActivity() as HomeScreen).openSideBar()
        }

        // Only admins see the create notice button
        val userInfo = UserInfo.getInstance(requireContext())
        // The role check ignores case, so "Admin" also shows the button; any other role hides it.
        _binding.icCreateNotice.visibility =
            if (!userInfo.role.equals("admin", true)) View.GONE
            else View.VISIBLE

        // Setting up the ViewPager and TabLayout
        _binding.mPagerView.offscreenPageLimit = 2
        // With the offscreen limit of 2 set above, both pages stay created, so both stored
        // fragment references remain usable.
        _binding.mPagerView.adapter = HomePagerAdapter()
        _binding.mPagerView.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // With exactly two pages the other tab is 1 when position is 0 and 0 otherwise; the
            // selected tab gets the selected style and the other the unselected style.
            override fun onPageSelected(position: Int) {
                _binding.tabLayout.getTabAt(position)?.onSelected(R.color.color_292724)
                _binding.tabLayout.getTabAt(if (position == 0) 1 else 0)
                    ?.onUnSelected(R.color.color_292724)
            }
        })

        // TabLayoutMediator to link the TabLayout with the ViewPager2
        TabLayoutMediator(_binding.tabLayout, _binding.mPagerView) { tab, position ->
            tab.text = tabTitles[position]
            // Tab 0 starts styled as selected; later style changes come from onPageSelected.
            if (position == 0) tab.onSelected(R.color.color_292724)
        }.attach()


        // Observe badge counts and update the tabs accordingly
        homeViewModel.noticeBadgeCount.observe(viewLifecycleOwner) {
            _binding.tabLayout.getTabAt(0)?.apply {
                if (it > 0) {
                    // A positive count shows a numbered badge on the posts tab; zero or a negative
                    // count removes it.
                    orCreateBadge.number = it
                } else
                    removeBadge()
            }

        }
        homeViewModel.documentBadgeCount.observe(viewLifecycleOwner) {
            _binding.tabLayout.getTabAt(1)?.apply {
                if (it > 0)
                    orCreateBadge.number = it
                else
                    removeBadge()
            }

        }
    }

    // Inner class for handling the ViewPager2 adapter
    private inner class HomePagerAdapter :
        FragmentStateAdapter(this@FragHome) {
        /**
         * Fixed at two pages, matching the two entries of tabTitles that the mediator indexes.
         */
        override fun getItemCount() = 2
        /**
         * Each call builds a new child and overwrites the matching field, so the fields always
         * hold the most recently created instance.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                fragRecentPost = FragRecentPost()
                fragRecentPost?.searchBoxCloseListener {
                    _binding.header.ivSearch.visibility = View.VISIBLE
                    closeSearch()
                }
                fragRecentPost!!
            } else {
                fragRecentDoc = FragRecentDocuments()
                fragRecentDoc?.searchBoxCloseListener {
                    _binding.header.ivSearch.visibility = View.VISIBLE
                    closeSearch()
                }
                fragRecentDoc!!
            }
        }
    }

    // Method to close the search view in both fragments
    fun closeSearch() {
        // Closes search in both children, whichever one opened it.
        fragRecentPost?.closeSearch()
        fragRecentDoc?.closeSearch()
    }

    // Method to handle the event when a new notice is created
    fun newNoticeCreated() {
        // Only the posts page is refreshed; the documents page is left as it is.
        fragRecentPost?.onRefresh()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while this fragment's view is still in place.
        homeViewModel.deleteCount()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize view binding
        _binding = FragmentHomeBinding.bind(view)
        initViews()
    }

    override fun onPause() {
        super.onPause()
        isBackground = true
    }

    override fun onResume() {
        super.onResume()
        if (isBackground) homeViewModel.badgeCounts()
        isBackground= false
    }
}
