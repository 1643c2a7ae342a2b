package com.selvovia.woa.data.activities

import org.threeten.bp.LocalDate

/**
 * The user's view of one activity as sent by /activities: the user-activity id, the date the quiz
 * was answered (null while unanswered), the bookmark flag (is_active) and the activity itself.
 */
data class RemoteUserActivity(
    val id: Long,
    val dateAnswered: LocalDate?,
    val isActive: Boolean,
    val activity: RemoteActivity
) {
    /**
     * The activity shared by all users. Its id becomes LocalActivity.activityId, the key of the
     * activities table.
     */
    data class RemoteActivity(
        val id: Long,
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
    )
}
