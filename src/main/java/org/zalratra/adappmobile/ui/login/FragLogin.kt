/*
 * Runs the sign-in screen. The button checks both fields and the network, then passes the
 * credentials to LoginViewModel. Its LiveData result comes back to the observer set up in
 * onViewCreated. On success the user's fields go into UserInfo, FCM topics are subscribed and the
 * task restarts into HomeScreen. On failure a dialog shows and the button, made unclickable for
 * the request, is restored.
 */
package org.zalratra.adappmobile.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppConstants
import org.zalratra.adappmobile.databinding.FragmentLoginBinding
import org.zalratra.adappmobile.dialog.ShowDialog
import org.zalratra.adappmobile.networkoperations.Connectivity
import org.zalratra.adappmobile.notification.FCMTopicProcessing
import org.zalratra.adappmobile.preferences.UserInfo
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.forgot.FragForgot
import org.zalratra.adappmobile.utils.SuspendKeyPad

class FragLogin : BaseFragment(R.layout.fragment_login) {
    /**
     * Bound in onViewCreated; the observer and click handlers read it, so they must not run before
     * that.
     */
    private lateinit var _binding: FragmentLoginBinding

    private val loginViewModel: LoginViewModel by viewModels()

    private fun addObserver() {
        // Tied to the view's lifecycle, so results arrive only while the view exists; the
        // ViewModel keeps the last result, which a recreated view receives again.
        loginViewModel.getLoginResult().observe(viewLifecycleOwner) { result ->
            val login = result.getOrNull()
            val user = login?.results
            // Both parts are required: a reply with status 1 but no results falls to the error
            // branch and shows the server's message.
            if (login?.status == 1 && user != null) {
                val userInfo = UserInfo.getInstance(requireContext())
                userInfo.userID = user.userId
                userInfo.userName = user.userName
                userInfo.displayName = user.displayName
                userInfo.email = user.email
                userInfo.role = user.role
                userInfo.authToken(user.token)
                userInfo.avatar(user.avatar)
                // saveProfile resends the stored password when the field is left empty.
                userInfo.password = _binding.password.text.toString()
                FCMTopicProcessing.instance().subscribe()
                // Restarted as after logout, so the new HomeScreen opens signed in.
                startActivity(
                    Intent(requireActivity(), HomeScreen::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                requireActivity().finish()
            } else {
                // A failed request has no message of its own, so the generic error is shown.
                if (login != null) ShowDialog(requireActivity()).disPlayDialog(login.message, false)
                else ShowDialog(requireActivity()).disPlayDialog(R.string.error, false)
                // Undoes the loading state set in the click handler so the user can try again.
                _binding.mLogin.isClickable = true
                _binding.mLogin.setText(R.string.login)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentLoginBinding.bind(view)

        addObserver()

        // Prefilled from the user name UserInfo holds.
        _binding.username.setText(UserInfo.getInstance(requireContext()).getUserName())

        // The forgot screen is added over login in R.id.container and put on the back stack, so
        // Back removes it and shows login again.
        _binding.tvForgot.setOnClickListener {
            parentFragmentManager.beginTransaction()
                .add(R.id.container, FragForgot(), AppConstants.forgot)
                .addToBackStack(AppConstants.forgot)
                .commit()
        }

        _binding.mLogin.setOnClickListener {
            // Only the user name is trimmed: "  admin " is sent as "admin", but a password of " x"
            // keeps its space.
            val uname = _binding.username.text.toString().trim()
            val password = _binding.password.text.toString()
            // Checks run in order and stop at the first failure, so an empty name hides a missing
            // password until the name is filled.
            if (uname.isEmpty()) {
                _binding.username.error = getString(R.string.username_required)
            } else if (password.isEmpty()) {
                _binding.password.error = getString(R.string.password_required)
            } else if (Connectivity.isNetworkAvailable(requireActivity())) {
                SuspendKeyPad.suspendKeyPad(requireContext())
                _binding.mLogin.isClickable = false
                _binding.mLogin.setText(R.string._loading)
                loginViewModel.login(uname, password)
            } else {
                ShowDialog(requireActivity()).disPlayDialog(R.string.no_internet_connection, false)
            }
        }
    }
}
