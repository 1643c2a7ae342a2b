package com.selvovia.woa.data.activities

import org.threeten.bp.LocalDate

/**
 * One row of the activities table: the activity itself plus the user's answer date and bookmark.
 * id is the user-activity id and is null until the server has one.
 */
data class LocalActivity(
    val activityId: Long,
    val id: Long?,
    val dateAnswered: LocalDate?,
    val bookmarked: Boolean,
    val name: String,
    val blurb: String?,
    val image: String?,
    val content: String,
    val category: String,
    val categoryKey: String,
    val question: String,
    val answers: List<String>,
    val correctAnswer: String,
    val week: Int,
    val sequence: Int
) {
    /**
     * is_active on the wire is the bookmark flag.
     */
    constructor(a: RemoteUserActivity) : this(
        a.activity.id,
        a.id,
        a.dateAnswered,
        a.isActive,
        a.activity.name,
        a.activity.blurb,
        a.activity.image,
        a.activity.content,
        a.activity.category,
        a.activity.categoryKey,
        a.activity.question,
        a.activity.answers,
        a.activity.correctAnswer,
        a.activity.week,
        a.activity.sequence
    )

    /**
     * True exactly when dateAnswered is set. getActivitiesWithQuizAnswered applies the same test
     * in SQL with date_answered IS NOT NULL.
     */
    fun quizAnswered(): Boolean = dateAnswered != null
}
