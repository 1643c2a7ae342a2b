package com.selvovia.woa.data.evaluation

data class Evaluation(
    val id: Long,
    val message: String,
    val name: String,
    val visibleQuestions: String,
    val questions: List<EvaluationQuestion>
) {
    /**
     * Return the questions whose names are listed in the comma-separated [visibleQuestions].
     */
    fun getQuestionsToDisplay(): List<EvaluationQuestion> {
        // Names are matched exactly after splitting on commas, so spaces around a name stop it
        // matching; output keeps the order of questions.
        val visible = visibleQuestions.split(",")
        return questions.filter { visible.contains(it.name) }
    }
}
