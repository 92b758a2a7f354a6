/*
 * Shows a message in a toast built from a custom card layout, but only while the given Activity is
 * still alive. Each of the four companion functions repeats the same steps: check the activity
 * state, inflate the card, optionally replace its background color, put the text or string
 * resource into its text view, then attach the card to a Toast anchored at the bottom with a long
 * duration and show it. They share no state; every call inflates a fresh view and creates a new
 * Toast.
 */
package org.zalratra.adappmobile.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import org.zalratra.adappmobile.R

class AppToast {

    companion object {
        /**
         * Takes a string resource id rather than a literal message.
         */
        fun showLong(mContext: Context, messageId: Int, defaultColor: Boolean = true) {
            // The context must be an Activity, because any other Context makes this cast throw; a
            // destroyed or finishing activity gets no toast and no error.
            if (!(mContext as Activity).isDestroyed && !mContext.isFinishing) {
                // Inflated with a null root and no attachment, so the card has no parent and the
                // toast is its only holder.
                val mView =
                    (LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null, false) as CardView)
                        .apply {
                            // With the default true, the layout's own card background stays; false
                            // paints a fixed color parsed from the literal.
                            if (!defaultColor)
                                this.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                        }
                mView.findViewById<TextView>(R.id.tvMsg).apply {
                    // The id is resolved as a string resource, so an id that is not a string
                    // resource throws here.
                    setText(messageId)
                }
                val mToast = Toast(mContext).apply {
                    // Zero x and y offsets place the toast at the bottom edge's default position.
                    setGravity(Gravity.BOTTOM, 0, 0)
                    view = mView
                    duration = Toast.LENGTH_LONG
                }
                mToast.show()
            }
        }

        fun showShort(mContext: Context, messageId: Int, defaultColor: Boolean = true) {
            if (!(mContext as Activity).isDestroyed && !mContext.isFinishing) {
                val mView =
                    (LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null, false) as CardView)
                        .apply {
                            if (!defaultColor)
                                this.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                        }
                mView.findViewById<TextView>(R.id.tvMsg).apply {
                    setText(messageId)
                }
                val mToast = Toast(mContext).apply {
                    setGravity(Gravity.BOTTOM, 0, 0)
                    view = mView
                    duration = Toast.LENGTH_LONG
                }
                mToast.show()
            }
        }

        /**
         * String overload; the message is set as-is, so an empty string shows an empty card.
         */
        fun showShort(mContext: Context, msg: String, defaultColor: Boolean = true) {
            if (!(mContext as Activity).isDestroyed && !mContext.isFinishing) {
                val mView =
                    (LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null, false) as CardView)
                        .apply {
                            if (!defaultColor)
                                this.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                        }
                mView.findViewById<TextView>(R.id.tvMsg).apply {
                    text = msg
                }
                val mToast = Toast(mContext).apply {
                    setGravity(Gravity.BOTTOM, 0, 0)
                    view = mView
                    duration = Toast.LENGTH_LONG
                }
                mToast.show()
            }
        }

        /**
         * Runs the same steps as the String overload of showShort.
         */
        fun showShortBottom(mContext: Context, msg: String, defaultColor: Boolean = true) {
            if (!(mContext as Activity).isDestroyed && !mContext.isFinishing) {
                val mView =
                    (LayoutInflater.from(mContext).inflate(R.layout.custom_toast, null, false) as CardView)
                        .apply {
                            if (!defaultColor)
                                this.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                        }
                mView.findViewById<TextView>(R.id.tvMsg).apply {
                    text = msg
                }
                val mToast = Toast(mContext).apply {
                    setGravity(Gravity.BOTTOM, 0, 0)
                    view = mView
                    duration = Toast.LENGTH_LONG
                }
                mToast.show()
            }
        }
    }
}
