/*
 * Carries one promotion as Gson reads it from remote JSON: its dates, week counters, point values
 * and labels, plus nested organization, gallery, competition and location records.
 */
package com.selvovia.woa.data.promotion.remote

import com.google.gson.annotations.SerializedName
import com.selvovia.woa.data.base.Image
import com.selvovia.woa.data.base.Video
import org.threeten.bp.LocalDate

/**
 * Only video is bound to an explicit JSON key, video_learn_more. Video and currentCompetition are
 * the only nullable fields, so code that uses them must handle a promotion that has neither.
 */
data class RemotePromotion(
    val id: Long,
    val currentDate: LocalDate,
    val currentWeek: Int,
    val numberOfWeeks: Int,
    val startsOn: LocalDate,
    val endsOn: LocalDate,
    val hasStarted: Boolean,
    val hasLoggingEnded: Boolean,
    val subdomain: String,
    val isLaunchpad: Boolean,
    val displayTeamFeature: Boolean,
    val logo: Image,
    @SerializedName("video_learn_more") val video: Video?,
    val badgeLockedImage: Image,
    val organization: RemoteOrganization,
    val flags: RemotePromotionFlags,
    val triviaPoints: Int,
    val entryPoints: Int,
    val bonusPoints: Int,
    val maxActivitiesDay: Int,
    val wallLabel: String,
    val gallery: RemoteGallery,
    val currentCompetition: RemoteCompetition?,
    val locations: List<RemoteLocation>,
    val locationLabels: List<String>,
    val activityFeels: List<RemoteFeels>,
    val websocketChannel: String,
    val defaultGoal: Int,
    val pointLabel: String,
    val pointLabelPlural: String
)
