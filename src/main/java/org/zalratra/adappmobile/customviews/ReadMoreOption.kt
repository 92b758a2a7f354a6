package org.zalratra.adappmobile.customviews

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shortens a TextView's text and appends a clickable more label. Clicking it shows the full text
 * with a less label, and clicking that shortens it again.
 */
class ReadMoreOption (
    var context: Context? = null,
    val textLength: Int = 0,
    val textLengthType: Int = 0,
    val moreLabel: String? = null,
    val lessLabel: String? = null,
    val moreLabelColor: Int = 0,
    val lessLabelColor: Int = 0,
    val labelUnderLine: Boolean = false,
    val expandAnimation: Boolean = false
) {

    companion object {

        /**
         * TYPE_LINE mean set read more text with at specific line, &
         * TYPE_CHARACTER mean set read more text after a specific no. of characters.
         */
        const val TYPE_LINE = 1
        const val TYPE_CHARACTER = 2
        private val TAG = ReadMoreOption::class.java.simpleName
    }

    private val hashMap: HashMap<CharSequence, Int> = HashMap()

    private constructor(builder: Builder) : this(
        builder.context,
        builder.textLength,
        builder.textLengthType,
        builder.moreLabel,
        builder.lessLabel,
        builder.moreLabelColor,
        builder.lessLabelColor,
        builder.labelUnderLine,
        builder.expandAnimation
    )

    /**
     * Shows the full text followed by the less label.
     *
     * @param textView
     * @param charSequence full text to show.
     */
    fun addReadLess(
        textView: TextView,
        charSequence: CharSequence,
        noticeId: Int
    ) {
        // Clears the line cap that TYPE_LINE mode set in addReadMoreTo, so the full text can lay
        // out.
        textView.maxLines = Int.MAX_VALUE

        //Create a SpannableString with longer text + lessLabel
        val ssb = SpannableStringBuilder(charSequence)
        // lessLabel is appended right after the text with no separator, and it must be non-null
        // because the span below asserts it.
        val ss = SpannableString.valueOf(ssb.append(lessLabel))

        //Set ClickSpan to lessLabel & change it's color
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Posted rather than run inline, so the text is swapped after the current click
                // dispatch returns.
                Handler(Looper.getMainLooper()).post { addReadMoreTo(textView, charSequence, noticeId) }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = labelUnderLine
                ds.color = lessLabelColor
            }
        }
        // The span covers only the trailing label. For example, 50 chars + "read less" (9) spans
        // offsets 50 to 59.
        ss.setSpan(clickSpan, ss.length - lessLabel!!.length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = ss
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /** Strips trailing new lines from the text */
    private fun removeExtraNewLines(cs: CharSequence): CharSequence {
        var cs = cs
        // For example, "abc\n\n" becomes "abc". ignoreCase has no effect on '\n'.
        while (cs.endsWith('\n', ignoreCase = true)) cs = cs.subSequence(0, cs.length - 1)
        return cs
    }
    /**
     * Shortens the text and appends the more label.
     *
     * @param textView
     * @param content full text to show.
     */
    fun addReadMoreTo(
        textView: TextView,
        content: CharSequence,
        noticeId: Int
    ) {
        // Trailing newlines are stripped first, so they count toward neither the character limit
        // nor the line count.
        val charSequence = removeExtraNewLines(content)


        //If TextView have text set to be show is less than user requested
        if (textLengthType == TYPE_CHARACTER) {
            // Text within the limit is shown as is, with no label.
            if (charSequence.length <= textLength) {
                textView.text = charSequence
                return
            }
        } else {
            // The view is capped at textLength lines and given the full text so the posted block
            // can measure the layout.
            textView.setLines(textLength)
            textView.text = charSequence
        }

        // Deferred until after layout, because textView.layout is null before the view has been
        // laid out.
        textView.post {

            //Create a SpannableString with string extracted from our original charSequence & moreLabel
            var textLengthCount = textLength

            if (textLengthType == TYPE_LINE) {
                // Text that fits within textLength lines needs no label.
                if (textView.layout.lineCount <= textLength) {
                    //If TextView have text set to be show is less than user requested
                    textView.text = charSequence
                    return@post
                } else {
                    val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                    try {
                        val lineStartIndex =
                            textView.layout.getLineStart(0)
                        val lineEndIndex =
                            textView.layout.getLineEnd(textLengthCount - 1)
                        val text = charSequence.toString().substring(lineStartIndex, lineEndIndex)
                        // Leaves room for "...", the label and the right margin. For example, 120
                        // visible chars, "read more" (9) and rightMargin 30 give 120 - (9 + 4 + 5)
                        // = 102. If this block throws, textLengthCount stays at textLength.
                        textLengthCount = text.length - (
                                moreLabel!!.length + 4 + layoutParams.rightMargin / 6
                                )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // In TYPE_CHARACTER mode this keeps the first textLength characters. For example, with
            // 100, offsets 0 to 99 are kept, then "..." and the label.
            val builder = SpannableStringBuilder(charSequence.subSequence(0, textLengthCount))
            val ss = SpannableString.valueOf(
                builder.append("...").append(moreLabel)
            )

            //Change moreLabel color & add ClickSpan
            val clickSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    addReadLess(textView, charSequence, noticeId)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = labelUnderLine
                    ds.color = moreLabelColor
                }
            }
            // The clickable span covers only moreLabel, not the "...".
            ss.setSpan(clickSpan, ss.length - moreLabel!!.length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            //Enable animation if requested
            if (expandAnimation) {
                // The parent must be a ViewGroup, or the cast throws. CHANGING animates the height
                // change when the text is swapped.
                val layoutTransition = LayoutTransition()
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                (textView.parent as ViewGroup).layoutTransition = layoutTransition
            }

            //Finally set text & set movement method
            textView.text = ss
            // LinkMovementMethod is required for the ClickableSpan to receive clicks.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Builder for helping create Read More
     */
    class Builder(val c: Context) {
        val context: Context = c
        var textLength: Int = 0
            private set
        var textLengthType: Int = 0
            private set
        var moreLabel: String? = null
            private set
        var lessLabel: String? = null
            private set
        var moreLabelColor: Int = 0
            private set
        var lessLabelColor: Int = 0
            private set
        var labelUnderLine = false
            private set
        var expandAnimation = false
            private set

        /**
         * @param textLength provide maximum text length or line, default is 100 characters
         */
        fun textLength(textLength: Int): Builder {
            this.textLength = textLength
            return this
        }

        /**
         * @param textLengthType provide text length type, either line or character.
         * Use TYPE_LINE / TYPE_CHARACTER
         */
        fun textLengthType(textLengthType: Int): Builder {
            this.textLengthType = textLengthType
            return this
        }

        /**
         * @param more more label literal, default : read more
         */
        fun moreLabel(more: String): Builder {
            this.moreLabel = more
            return this
        }

        /**
         * @param less less label literal, default : read less
         */
        fun lessLabel(less: String): Builder {
            this.lessLabel = less
            return this
        }

        /**
         * @param moreLabelColor color code for viewMoreLabel
         */
        fun moreLabelColor(moreLabelColor: Int): Builder {
            this.moreLabelColor = moreLabelColor
            return this
        }

        /**
         * @param lessLabelColor color code for viewLessLabel
         */
        fun lessLabelColor(lessLabelColor: Int): Builder {
            this.lessLabelColor = lessLabelColor
            return this
        }

        /**
         * @param labelUnderLine set underline to the label text
         */
        fun labelUnderLine(labelUnderLine: Boolean): Builder {
            this.labelUnderLine = labelUnderLine
            return this
        }

        /**
         * @param expandAnimation set expand animation.
         * Disabled by default.
         */
        fun expandAnimation(expandAnimation: Boolean): Builder {
            this.expandAnimation = expandAnimation
            return this
        }

        /**
         *
         * @return build to return instance of ReadMoreOption
         */
        fun build(): ReadMoreOption {
            return ReadMoreOption(this)
        }

        /**
         * This runs after the property initializers above, so these values replace their 0/null
         * starting values.
         */
        init {
            textLength = 100
            textLengthType = TYPE_CHARACTER
            moreLabel = "read more"
            lessLabel = "read less"
            moreLabelColor = Color.parseColor("#ff00ff")
            lessLabelColor = Color.parseColor("#ff00ff")
        }
    }


}
