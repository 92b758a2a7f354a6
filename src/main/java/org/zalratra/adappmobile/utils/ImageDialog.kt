/*
 * Shows a list of image URLs in a full-screen dialog that pages between them, with an "n of m"
 * header, a close button and optional download and share for the page on screen. display builds
 * the dialog and gives the pager a CustomPagerAdapter, which inflates one zoomable page per URL
 * and loads it through Glide. A tap on or beside any image calls toggleHeader, which slides the
 * header away or back and fades the background between white and black. The adapter's timestamp
 * debounces these taps, and isHeaderHide records the state reached by the last finished slide.
 */
package org.zalratra.adappmobile.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.github.chrisbanes.photoview.PhotoView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.math.abs

import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.R

class ImageDialog(private val context: Context) {

    /**
     * startPosition is the zero-based starting page and must index into attachments. showActions
     * false hides download and share.
     */
    fun display(startPosition: Int, attachments: ArrayList<String>, showActions: Boolean) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_image)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        // The window is sized to the display's full pixel width and height, so with the
        // transparent background the layout covers the whole screen.
        val attributes = dialog.window!!.attributes
        attributes.height = context.resources.displayMetrics.heightPixels
        attributes.width = context.resources.displayMetrics.widthPixels
        dialog.window!!.attributes = attributes
        // Touching outside no longer dismisses; the close button, and the back key under the
        // Dialog default, still do.
        dialog.setCanceledOnTouchOutside(false)
        val pager = dialog.findViewById<ViewPager>(R.id.pager)
        val ivClose = dialog.findViewById<ImageView>(R.id.close)
        val header = dialog.findViewById<TextView>(R.id.header)
        // Set by hand because currentItem is assigned before the page listener is added, so
        // onPageSelected never reports the starting page; startPosition 0 with 5 attachments shows
        // "1 of 5".
        header.text = "${startPosition + 1} of ${attachments.size}"
        val headerShadow = dialog.findViewById<View>(R.id.headerShadow)
        val headerLay = dialog.findViewById<View>(R.id.headerLay)
        val rootView = dialog.findViewById<View>(R.id.root)
        val adapter = CustomPagerAdapter(attachments, headerShadow, headerLay, rootView)
        // A limit equal to the list size keeps that many pages alive on each side of the current
        // one, so every page stays instantiated and all images start loading when the dialog
        // opens.
        pager.offscreenPageLimit = attachments.size
        pager.adapter = adapter
        pager.currentItem = startPosition
        // The gap drawn between neighbouring pages while swiping comes from a dimension resource.
        val pageMargin = pager.resources.getDimensionPixelSize(R.dimen._10sdp)
        pager.pageMargin = pageMargin
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Converts the zero-based page to one-based, so position 2 of 5 reads "3 of 5".
                header.text = "${position+1} of ${attachments.size}"
            }
        })
        ivClose.setOnClickListener { dialog.dismiss() }
        val ivDownload = dialog.findViewById<ImageView>(R.id.ivDownload)
        ivDownload.setOnClickListener {
            UIUtil.clickAlpha(it)
            // Reads the page shown at click time, not the starting position.
            FileUtils.downloadFile(it.context, attachments[pager.currentItem])
        }
        val ivShare = dialog.findViewById<ImageView>(R.id.ivShare)
        ivShare.setOnClickListener {
            UIUtil.clickAlpha(it)
            shareImage(attachments[pager.currentItem])
        }
        // Only visibility changes; the click listeners stay attached but cannot be reached while
        // the icons are gone.
        if (!showActions) {
            ivDownload.visibility = View.GONE
            ivShare.visibility = View.GONE
        }
        dialog.show()
    }

    /**
     * All pages share the dialog's header, shadow and root views along with one timestamp and one
     * hidden flag, so a tap on any page toggles the same header.
     */
    inner class CustomPagerAdapter(private val imagesMedia: ArrayList<String>, private val headerShadow: View,
                                   private val headerLay: View, private val rootView: View) : PagerAdapter() {

        private val mLayoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Starts far enough in the past that the first toggle is not debounced
        private var mTimeStamp = System.currentTimeMillis() - 301
        /**
         * Flipped only in the slide animations' end callbacks, so during a slide it still holds
         * the state from before the tap.
         */
        var isHeaderHide = false

        override fun getCount(): Int {
            return imagesMedia.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the inflated view itself as the page key, so identity is the
            // match test.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = mLayoutInflater.inflate(R.layout.images_row, container, false)
            val photoView = itemView.findViewById<PhotoView>(R.id.preview)
            photoView.maximumScale = 6.0f
            photoView.mediumScale = 3.0f
            // Taps on the image and on the empty area beside it both toggle the header.
            photoView.setOnPhotoTapListener { view, x, y -> toggleHeader() }
            photoView.setOnOutsidePhotoTapListener { toggleHeader() }
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar1)
            // Loading through the application instance ties the request to the application's
            // lifecycle rather than the dialog's.
            GlideApp.with(AdapApplication.getInstance()).load(imagesMedia[position]).addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    progressBar.visibility = View.GONE
                    // Returning false lets Glide carry on with its normal handling; on success
                    // that puts the drawable into photoView, so the listener only hides the
                    // spinner.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>,
                                             dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    progressBar.visibility = View.GONE
                    return false
                }

            }).dontAnimate().dontTransform().fitCenter().into(photoView)

            // The tag records which page this view belongs to.
            itemView.setTag(position)
            container.addView(itemView)
            return itemView
        }

        private fun toggleHeader() {
            // Taps under 300 ms after the last accepted one are dropped: accepted at 1000 ms, a
            // tap at 1200 ms (200 apart) is ignored and one at 1350 ms is taken. abs makes the
            // check a distance, so it also holds if the clock moves backwards.
            if (abs(mTimeStamp - System.currentTimeMillis()) < 300) return
            mTimeStamp = System.currentTimeMillis()
            // Hiding slides the header up by the _85sdp dimension, darkens the background from
            // white to black and fades the shadow out; the else branch reverses all three.
            if (!isHeaderHide) {
                headerLay.animate().translationY(-headerLay.resources.getDimensionPixelSize(R.dimen._85sdp).toFloat())
                        .setDuration(300).setInterpolator(LinearInterpolator())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                isHeaderHide = true
                            }
                        }).start()
                changeColorAnim(rootView, android.graphics.Color.WHITE, android.graphics.Color.BLACK)
                headerShadow.animate().alpha(0f)
            } else {
                headerLay.animate().translationY(0f).setDuration(300).setInterpolator(LinearInterpolator())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                isHeaderHide = false
                            }
                        }).start()
                changeColorAnim(rootView, android.graphics.Color.BLACK, android.graphics.Color.WHITE)
                headerShadow.animate().alpha(1f)
            }.duration = 500
        }

        private fun changeColorAnim(view: View, start: Int, end: Int) {
            // ArgbEvaluator blends each colour channel separately, and every update repaints the
            // view's background with the blended value.
            val colorAnim = ValueAnimator.ofObject(ArgbEvaluator(), start, end)
            colorAnim.duration = 300
            colorAnim.addUpdateListener { animator -> view.setBackgroundColor(animator.animatedValue as Int) }
            colorAnim.start()
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast requires the root of images_row to be a FrameLayout; any other root type
            // throws ClassCastException here.
            container.removeView(`object` as FrameLayout)
        }
    }
}
