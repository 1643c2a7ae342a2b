/*
 * Holds one promotion's settings as an immutable value. The secondary constructor fills it from
 * the stored LocalPromotion: it copies the promotion row field by field, wraps each related
 * location in Location, and builds a Competition from the row's competition plus the related
 * competition weeks. A stored video path becomes a full URL by putting a host in front of it; the
 * host comes from the woa.promotions.host system property, with a fixed default when the property
 * is unset. Whether the promotion has ended, and which location label applies, are worked out from
 * the stored fields rather than from the device clock.
 */
package com.selvovia.woa.data.promotion

import com.selvovia.woa.data.promotion.local.LocalPromotion
import org.threeten.bp.LocalDate

/**
 * As a data class, its equality, hashCode and copy cover every constructor parameter, including
 * the locations and label lists. currentDate is a stored snapshot, so date checks only change when
 * an instance with a newer currentDate is built or copied.
 */
data class Promotion(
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
    val locations: List<Location>,
    val locationLabels: List<String>,
    val wallLabel: String,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val maxActivitiesPerDay: Int,
    val galleryId: Long,
    val competition: Competition?,
    val websocketChannel: String,
    val defaultGoal: Int,
    val pointLabel: String,
    val pointLabelPlural: String
) {
    /**
     * Builds the domain model from the stored LocalPromotion. Locations and competition weeks come
     * from the related lists, and the rest from the promotion row. videoUrl is null when no video
     * path is stored.
     */
    constructor(localPromotion: LocalPromotion) : this(
        id = localPromotion.promotion.id,
        currentDate = localPromotion.promotion.currentDate,
        currentWeek = localPromotion.promotion.currentWeek,
        numberOfWeeks = localPromotion.promotion.numberOfWeeks,
        startDate = localPromotion.promotion.startDate,
        endDate = localPromotion.promotion.endDate,
        hasStarted = localPromotion.promotion.hasStarted,
        hasLoggingEnded = localPromotion.promotion.hasLoggingEnded,
        subdomain = localPromotion.promotion.subdomain,
        isLaunchpad = localPromotion.promotion.isLaunchpad,
        locationEnabled = localPromotion.promotion.locationEnabled,
        feedbackEnabled = localPromotion.promotion.feedbackEnabled,
        teamsEnabled = localPromotion.promotion.teamsEnabled,
        friendsEnabled = localPromotion.promotion.friendsEnabled,
        wallEnabled = localPromotion.promotion.wallEnabled,
        allCropSizes = localPromotion.promotion.allCropSizes,
        logoUrl = localPromotion.promotion.logoUrl,
        videoUrl = localPromotion.promotion.videoUrl?.let { "${System.getProperty("woa.promotions.host", "https://promotions.example")}$it" },
        lockedBadgeUrl = localPromotion.promotion.lockedBadgeUrl,
        orgName = localPromotion.promotion.orgName,
        passwordRegex = localPromotion.promotion.passwordRegex,
        passwordHint = localPromotion.promotion.passwordHint,
        locations = localPromotion.locations.map{ Location(it) },
        locationLabels = localPromotion.promotion.locationLabels,
        wallLabel = localPromotion.promotion.wallLabel,
        triviaPoints = localPromotion.promotion.triviaPoints,
        entryPoints = localPromotion.promotion.entryPoints,
        bonusPoints = localPromotion.promotion.bonusPoints,
        maxActivitiesPerDay = localPromotion.promotion.maxActivitiesPerDay,
        galleryId = localPromotion.promotion.galleryId,
        competition = localPromotion.promotion.competition?.let { Competition(it, localPromotion.competitionWeeks) },
        websocketChannel = localPromotion.promotion.websocketChannel,
        defaultGoal = localPromotion.promotion.defaultGoal,
        pointLabel = localPromotion.promotion.pointLabel,
        pointLabelPlural = localPromotion.promotion.pointLabelPlural
    )

    /**
     * Uses LocalDate ordering with a strict comparison. If currentDate equals endDate, this
     * returns false, and it returns true only from the following day. It does not look at
     * hasLoggingEnded.
     */
    fun hasEnded() : Boolean = currentDate > endDate

    /**
     * When locationEnabled is true, this returns the final entry of locationLabels. That list must
     * then be non-empty, because last() throws on an empty list. When locationEnabled is false, it
     * returns null without reading the labels.
     */
    val childLocationLabel: String? get() = if ( locationEnabled ) { locationLabels.last() } else null
}
