/*
 * Lets the user change their display name and optionally set a new password, sending both to
 * ProfileViewModel.save and reacting to its apiResult. onViewCreated binds the layout, registers
 * the result observer, then fills the form and wires the click handlers. A status of 1 copies the
 * form values into UserInfo, marks the hosting ProfileScreen as updated and leaves the screen. Any
 * other status shows the message and re-enables the save button.
 */
package org.zalratra.adappmobile.ui.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.FragmentEditProfileBinding
import org.zalratra.adappmobile.dialog.ShowDialog
import org.zalratra.adappmobile.networkoperations.Connectivity
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.utils.SuspendKeyPad
import org.zalratra.adappmobile.utils.UIUtil
import java.security.SecureRandom
import java.util.Locale
import kotlin.random.asKotlinRandom

class FragEditProfile : BaseFragment(R.layout.fragment_edit_profile) {


    private val profileViewModel: ProfileViewModel by viewModels()

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val userInfo by lazy { UserInfo.getInstance(requireContext()) }

    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var _binding: FragmentEditProfileBinding


    private fun addObserver() {
        profileViewModel.apiResult.observe(viewLifecycleOwner) {
            if (it.status == 1) {
                ShowDialog(requireActivity()).disPlayDialog(
                    it.message,
                    true
                )
                // Values are read from the form when the result arrives, not when save was tapped.
                userInfo.displayName = _binding.name.text.toString().trim()
                // An empty password field leaves the stored password unchanged.
                if (_binding.password.text.toString().isNotEmpty())
                    userInfo.password = _binding.password.text.toString()

                (requireActivity() as ProfileScreen).isUpdated = true
                requireActivity().onBackPressed()
            } else {
                ShowDialog(requireActivity()).disPlayDialog(
                    it.message,
                    false
                )
                // Undoes the disabled, loading state set by the save click.
                _binding.btnUpdate.isClickable = true
                _binding.btnUpdate.setText(R.string.save)
            }
        }
    }

    private fun genRandomPassword(length: Int): String {
        // The pool has 62 letters and digits, so a length of 10 gives one of 62^10 strings.
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val random = SecureRandom().asKotlinRandom()
        return (1..length)
            .map { charPool.random(random) }
            .joinToString("")
    }

    private fun initViews() {
        _binding.tvName.text = userInfo.displayName.replaceFirstChar {
            it.uppercase(Locale.ROOT)
        }
        _binding.tvUsername.text = userInfo.userName

        _binding.name.setText(userInfo.displayName.replaceFirstChar {
            it.uppercase(Locale.ROOT)
        })

        _binding.tvGenPass.setOnClickListener {
            UIUtil.clickAlpha(it)
            _binding.password.setText(genRandomPassword(10))
        }

        _binding.btnUpdate.setOnClickListener {
            // The trimmed check rejects a whitespace-only name such as "   ", which still has a
            // length above zero.
            if (_binding.name.length() > 0 && _binding.name.text.toString().trim().isNotEmpty()) {
                if (Connectivity.isNetworkAvailable(requireActivity())) {
                    SuspendKeyPad.suspendKeyPad(requireContext())
                    _binding.btnUpdate.isClickable = false
                    _binding.btnUpdate.setText(R.string._loading)
                    val name = _binding.name.text.toString().trim()
                    // The password is sent untrimmed, and an empty one is passed on as it is.
                    val password = _binding.password.text.toString()
                    profileViewModel.save(name, password)
                } else
                    ShowDialog(requireActivity()).disPlayDialog(
                        R.string.no_internet_connection,
                        false
                    )
            } else ShowDialog(requireActivity()).disPlayDialog(
                R.string.display_name_required,
                false
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentEditProfileBinding.bind(view)
        addObserver()
        initViews()
    }

}
