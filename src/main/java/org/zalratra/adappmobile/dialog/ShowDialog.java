/*
 * Shows a message through the hosting BaseActivity's snackbar-based showError and, once that
 * snackbar is dismissed, tells the activity if the network is gone and then calls an optional
 * dismiss listener. The context must be a BaseActivity, because every display method casts it
 * before use. A static weak reference holds a shared Dialog, which the constructor dismisses
 * before the new instance is set up. The listener is read only when the snackbar goes away, so it
 * can be set after a display call and before dismissal.
 */
package org.zalratra.adappmobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.zalratra.adappmobile.font.Sizes;
import org.zalratra.adappmobile.networkoperations.Connectivity;
import org.zalratra.adappmobile.ui.BaseActivity;
import org.zalratra.adappmobile.utils.Country;

public final class ShowDialog {

    private List<Country> countryList;
    private List<Country> filtercountryList;
    private Context context;

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Static, so one slot is shared by all instances; the weak reference means it does not keep
     * the dialog alive after nothing else refers to it.
     */
    private static WeakReference<Dialog> mDialogWeakReference = null;

    private Sizes size;

    public ShowDialog(Context context) {
        // A null context returns early, leaving context and size unset, so the display methods
        // need a non-null BaseActivity to work.
        if (null == context)
            return;

        this.context = context;
        this.dismiss();
        this.size = new Sizes(this.context.getResources().getDisplayMetrics());
    }


    /**
     * Passes the int message unchanged to showError and returns this, so a caller can chain
     * setOnDismissListener after it.
     */
    public ShowDialog disPlayDialog(int msg, boolean success) {

        ((BaseActivity)context).showError(success,msg, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);

                // Stops the callback when the activity is finishing or destroyed, so no network
                // report or listener call reaches an activity that is going away.
                if (((BaseActivity)context).isFinishing()
                        || ((BaseActivity)context).isDestroyed()) {
                    return;
                }

                if (!Connectivity.isNetworkAvailable(context)) {
                    ((BaseActivity)context).onNetWorkChange(false);
                }
               // The listener receives null as its DialogInterface, because a snackbar, not a
               // Dialog, was dismissed.
               if(null!=onDismissListener)
                   onDismissListener.onDismiss(null);
            }
        });

        return this;
    }

    public ShowDialog disPlayDialog(String msg, boolean success) {

        ((BaseActivity)context).showError(success,msg, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);

                if (((BaseActivity)context).isFinishing()
                        || ((BaseActivity)context).isDestroyed()) {
                    return;
                }

                if (!Connectivity.isNetworkAvailable(context)) {
                    ((BaseActivity)context).onNetWorkChange(false);
                }
                if(null!=onDismissListener)
                    onDismissListener.onDismiss(null);
            }
        });

        return this;
    }

    /**
     * Same flow as disPlayDialog, but it returns void and so cannot be chained.
     */
    public void disPlayDialogLand(String msg, boolean success, boolean isLand) {

        ((BaseActivity)context).showError(success,msg, new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);

                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices
                // check isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (((BaseActivity)context).isFinishing()
                            || ((BaseActivity)context).isDestroyed()) {
                        return;
                    }

                } else {

                    if (((BaseActivity)context).isFinishing()) {
                        return;
                    }
                }

                if (!Connectivity.isNetworkAvailable(context)) {
                    ((BaseActivity)context).onNetWorkChange(false);
                }

                if(null!=onDismissListener)
                    onDismissListener.onDismiss(null);
            }
        });
    }

    /**
     * Dismisses the shared dialog only while it still exists and is showing, then clears the
     * reference; any exception is printed and not rethrown.
     */
    public void dismiss() {
        try {
            if (mDialogWeakReference != null && mDialogWeakReference.get() != null && mDialogWeakReference.get().isShowing()) {
                mDialogWeakReference.get().dismiss();
                mDialogWeakReference = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Replaces any earlier listener, so only one is kept at a time.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }
}
