package com.selvovia.woa.util.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import androidx.core.text.HtmlCompat
import com.selvovia.woa.util.markup.MarkdownParser
import com.selvovia.woa.util.markup.MarkupUtil
import java.text.DecimalFormat
import java.text.ParseException

const val CUSTOM_ANCHOR_TAG = "my-a"
const val CUSTOM_LI_TAG = "my-li"
const val CUSTOM_OL_TAG = "my-ol"
const val CUSTOM_UL_TAG = "my-ul"
const val HTML_NEW_LINE = "<br>"
const val HTML_NEW_LINE_DOUBLE = "<br><br>"
const val MOBILE_CONTACT_URL = "%s://contact"
const val NUMBER_FORMAT_DEFAULT = "#,###"
const val SPACE = " "
const val WEB_CONTACT_URL = "/support/contact"

/**
 * [Number] formatting extension.
 */
fun Number.format(pattern: String = NUMBER_FORMAT_DEFAULT): String {
    // A new DecimalFormat is built per call; the default pattern "#,###" turns 1234567 into
    // "1,234,567" in a comma-grouping locale.
    return DecimalFormat(pattern).format(this)
}

/**
 * Replace the web version contact link with the deep linking version for native behavior such as chat
 */
fun String.replaceWebLinks(scheme: String): String {
    val mobileContactUrl = MOBILE_CONTACT_URL.format("$scheme")
    // Every occurrence of the web path is replaced, not only the first.
    return this.replace(WEB_CONTACT_URL, mobileContactUrl)
}

/**
 * Formats markdown string to styled text.
 * @return processed markdown string.
 */
fun String.formatMarkdown(): CharSequence {
    return MarkdownParser.markdownToHtml(this).formatHtml()
}

fun String.formatHtml(hideLinks: Boolean = false): Spanned {
    val spanned = MarkupUtil.fromHtml(this, hideLinks)

    // Remove trailing whitespace.
    val end = spanned.indexOfLast { c ->
        !Character.isWhitespace(c)
    }

    // If the text is all whitespace or empty, end is -1 and everything is deleted, leaving an
    // empty result.
    return SpannableStringBuilder(spanned).delete(end + 1, spanned.length)
}

/**
 * Parse String to Int.
 * @return Number parsed if successful.
 *         0 if parsing failed
 */
fun String.parseInt(pattern: String = NUMBER_FORMAT_DEFAULT): Int {
    return try {
        // Trailing text after a valid number is ignored, e.g. "1,234abc" parses as 1234; a
        // fraction like "2.7" is truncated to 2.
        DecimalFormat(pattern).parse(this).toInt()
    } catch (e: ParseException) {
        // An empty or non-numeric string also lands here and yields 0.
        0
    }
}

/**
 * Removes the first occurrence of [string]
 * @return A new string with the first occurrence removed if present or the original string if it did not contain it.
 */
fun String.removeIfPresent(string: String): String {
    if (!this.contains(string)) return this
    val stringIndex = this.indexOf(string)
    // The range end is exclusive, so exactly string.length characters are removed.
    return this.removeRange(stringIndex until stringIndex + string.length)
}

/**
 * Wraps your string object into [SpannableString] and provides it with a [ForegroundColorSpan] for a colored text
 * @param text String to color
 * @param color Int color code. [android.R.color]
 */
fun CharSequence.withColoredText(text: String, color: Int): SpannableString {
    return SpannableString(this).apply {
        val coloredText = ForegroundColorSpan(color)
        // The span covers only the first occurrence of text.
        setSpan(coloredText, indexOf(text), indexOf(text) + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * String validation extensions
 * @return false if the string doesn't follow the email address format defined in [Patterns.EMAIL_ADDRESS], true
 * otherwise.
 */
fun CharSequence.isValidEmail() = isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.fromHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
