package com.selvovia.woa.data.promotion.remote

/**
 * Represents offers specific configuration for defined promotion code
 */
data class RemotePromotionFlags(
    val isLocationDisplayed: Boolean,
    val isFeedbackEnabled: Boolean,
    val isBuddyFeatureDisplayed: Boolean,
    val isWallEnabled: Boolean,     //for wall
    val allCropSizes: Boolean
)
