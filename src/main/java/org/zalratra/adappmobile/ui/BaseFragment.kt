/*
 * Lets fragments take their layout id in the constructor and keeps the host activity in mActivity,
 * so any host must be a BaseActivity.
 */
package org.zalratra.adappmobile.ui

import android.content.Context

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

@Suppress("SpellCheckingInspection")
open class BaseFragment constructor(@LayoutRes layout: Int): Fragment(layout)
{
    lateinit var mActivity: BaseActivity
    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        mActivity = context as BaseActivity
    }
}
