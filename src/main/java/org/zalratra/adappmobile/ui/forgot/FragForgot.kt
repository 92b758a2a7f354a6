/*
 * Lets the user request a new password by username. On view creation it binds the layout, starts
 * observing ForgotViewModel's result, fills in the saved username from UserInfo and wires the
 * buttons. A tap on the request button checks the field and the network, hides the keyboard, locks
 * the button with a loading label and calls forgot. The observer then shows the server message and
 * leaves the screen on status 1, or unlocks the button for another try otherwise.
 */
package org.zalratra.adappmobile.ui.forgot

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.viewModels

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.databinding.FragmentForgotBinding
import org.zalratra.adappmobile.dialog.ShowDialog
import org.zalratra.adappmobile.networkoperations.Connectivity
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.model.ApiResult
import org.zalratra.adappmobile.utils.SuspendKeyPad

class FragForgot : BaseFragment(R.layout.fragment_forgot) {
    private lateinit var _binding: FragmentForgotBinding


    // initialize viewModel
    private val forgotViewModel: ForgotViewModel by viewModels()

    private fun addObserver() {
        // Tying the observer to viewLifecycleOwner drops it when the view is destroyed; it must be
        // registered after _binding is set, as the else branch uses it.
        forgotViewModel.getForgotResult().observe(viewLifecycleOwner) { result: ApiResult ->
            // update UI
            if (result.status == 1) {
                ShowDialog(requireActivity()).disPlayDialog(result.message, true)
                requireActivity().onBackPressed()

            } else {
                ShowDialog(requireActivity()).disPlayDialog(result.message, false)
                // This undoes the lock set when the request was sent, so the user can retry.
                _binding.mForgot.isClickable = true
                _binding.mForgot.setText(R.string.get_new_password)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentForgotBinding.bind(view)

        addObserver()

        // set username
        val userInfo = UserInfo.getInstance(requireContext())
        _binding.username.setText(userInfo.getUserName())

        _binding.tvLogin.setOnClickListener {
            it.isClickable = false
            // Dimming and disabling the link blocks further taps while the screen closes.
            it.alpha = 0.5f
            requireActivity().onBackPressed()
        }

        _binding.mForgot.setOnClickListener {
            if (_binding.username.length() > 0) {
                // if username is not empty
                if (_binding.username.text.toString().trim().isNotEmpty()) {
                    if (Connectivity.isNetworkAvailable(requireActivity())) {
                        SuspendKeyPad.suspendKeyPad(requireContext())
                        _binding.mForgot.isClickable = false // disable btn
                        _binding.mForgot.setText(R.string._loading)
                        forgotViewModel.forgot(_binding.username.text.toString().trim())
                    } else {
                        // no internet populate error
                        ShowDialog(requireActivity()).disPlayDialog(
                            R.string.no_internet_connection,
                            false
                        )
                    }
                } else {
                    // populate error
                    _binding.username.error = getString(R.string.username_required)
                }
            } else {
                // populate error
                _binding.username.error = getString(R.string.username_required)
            }
        }

        _binding.username.addTextChangedListener(object : TextWatcher {
            // Any edit clears the error left by a failed check, before the change is applied.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                _binding.username.error = null
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })
    }
}
