/*
 * Maps any custom content it receives to the one promotion given at construction and ignores the
 * content.
 */
package com.selvovia.woa.presentation.gallery

import com.selvovia.woa.data.promotion.Promotion
import com.selvovia.woa.data.resources.CustomContent
import io.reactivex.functions.Function

internal class ConstantPromotionFunction(private val promotion: Promotion) : Function<CustomContent, Promotion> {

    override fun apply(content: CustomContent): Promotion = promotion
}
