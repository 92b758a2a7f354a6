/*
 * An ActionMode callback that inflates the delete_options menu when the mode starts. The other
 * callbacks do nothing; the class is open so that subclasses can handle item clicks.
 */
package org.zalratra.adappmobile.utils

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.appcompat.view.ActionMode

import org.zalratra.adappmobile.R

open class DeleteActivityBarCallback : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
        val inflater: MenuInflater = mode.menuInflater
        inflater.inflate(R.menu.delete_options, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false reports that the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {

    }
}
