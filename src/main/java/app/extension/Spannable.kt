/*
 * Makes the first occurrence of a substring clickable.
 */
package app.extension

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan

fun SpannableString.setClickableSpan(clickableLink: String, clickableSpan: ClickableSpan) {
    val path = this.toString().indexOf(clickableLink)
    val start = path
    // For "Read terms here" with link "terms", the span covers indexes 5 to 10.
    val end = path + clickableLink.length
    this.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
