/*
 * Holds one promotion's dates, point values, feature switches, organization settings and current
 * competition as a single flat record. The secondary constructor builds it from a RemotePromotion
 * by lifting nested values, such as flags, organization, logo, gallery and competition, into
 * top-level fields.
 */
package com.selvovia.woa.data.promotion.local

import com.selvovia.woa.data.entries.local.LocalCompetition
import com.selvovia.woa.data.promotion.remote.RemotePromotion
import org.threeten.bp.LocalDate

/**
 * As a data class, equality, hashCode and copy cover all of these properties, so two entities are
 * equal only when every setting and label matches.
 */
data class PromotionEntity(
    val id: Long,
    val currentDate: LocalDate,
    val currentWeek: Int,
    val numberOfWeeks: Int,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val hasStarted: Boolean,
    val hasLoggingEnded: Boolean,
    val subdomain: String,
    val isLaunchpad: Boolean,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val maxActivitiesPerDay: Int,
    val locationEnabled: Boolean,
    val feedbackEnabled: Boolean,
    val teamsEnabled: Boolean,
    val friendsEnabled: Boolean,
    val wallEnabled: Boolean,
    val allCropSizes: Boolean,
    val logoUrl: String?,
    val videoUrl: String?,
    val lockedBadgeUrl: String?,
    val orgName: String,
    val passwordRegex: String,
    val passwordHint: String,
    val galleryId: Long,
    val wallLabel: String,
    val locationLabels: List<String>,
    val competition: LocalCompetition?,
    val websocketChannel: String,
    val defaultGoal: Int,
    val pointLabel: String,
    val pointLabelPlural: String,
) {
    /**
     * Arguments are positional, so their order must follow the primary constructor exactly;
     * swapping two Booleans or Ints still compiles but misassigns them. Some names change on the
     * way: startsOn becomes startDate, isBuddyFeatureDisplayed becomes friendsEnabled, and
     * displayTeamFeature is read from the promotion itself rather than from its flags. A missing
     * video or competition leaves videoUrl or competition null.
     */
    constructor(p: RemotePromotion) : this(
        p.id,
        p.currentDate,
        p.currentWeek,
        p.numberOfWeeks,
        p.startsOn,
        p.endsOn,
        p.hasStarted,
        p.hasLoggingEnded,
        p.subdomain,
        p.isLaunchpad,
        p.triviaPoints,
        p.entryPoints,
        p.bonusPoints,
        p.maxActivitiesDay,
        p.flags.isLocationDisplayed,
        p.flags.isFeedbackEnabled,
        p.displayTeamFeature,
        p.flags.isBuddyFeatureDisplayed,
        p.flags.isWallEnabled,
        p.flags.allCropSizes,
        p.logo.url,
        p.video?.videoUrl,
        p.badgeLockedImage.url,
        p.organization.name,
        p.organization.passwordRegularExpressionString,
        p.organization.passwordHelpMessage,
        p.gallery.id,
        p.wallLabel,
        p.locationLabels,
        p.currentCompetition?.let { LocalCompetition(it) },
        p.websocketChannel,
        p.defaultGoal,
        p.pointLabel,
        p.pointLabelPlural,
    )
}
