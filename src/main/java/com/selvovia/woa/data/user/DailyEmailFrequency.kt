/*
 * Lists the email frequency choices, each with an Int value and a label.
 */
package com.selvovia.woa.data.user

enum class DailyEmailFrequency(val value: Int, val displayName: String) {
    NONE(0, "None"),
    ALL(1, "Monday - Friday"),
    MONDAY(2, "Monday Only");

    /**
     * String conversion shows the label, for example "Monday Only" instead of MONDAY.
     */
    override fun toString() = displayName
}
