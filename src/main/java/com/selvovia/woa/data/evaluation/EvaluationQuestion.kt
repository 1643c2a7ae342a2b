package com.selvovia.woa.data.evaluation

import com.google.gson.annotations.SerializedName

/**
 * An evaluation question
 * @param name The name of the question
 * @param prompt The question text
 * @param isActive Whether it applies
 * @param isRequired Whether a reply's required
 * @param typeOfPrompt Type of question
 * @param options when multiple choice like Dropdown | Moods, there may be multiple options.
 */
data class EvaluationQuestion(
    val name: String,
    val prompt: String,
    val isActive: Boolean,
    val isRequired: Boolean,
    val typeOfPrompt: PromptType,
    val options: List<String>
) {

    /**
     * The kinds of prompt a question can have
     */
    enum class PromptType(val key: String) {
        /**
         * Gson maps the JSON string to the constant through these annotations, so renaming a
         * constant alone keeps parsing intact.
         */
        @SerializedName("DROPDOWN")
        DROPDOWN("DROPDOWN"),
        @SerializedName("HEADER")
        HEADER("HEADER"),
        @SerializedName("TEXTAREA")
        TEXTAREA("TEXTAREA"),
        @SerializedName("TEXTBOX")
        TEXTBOX("TEXTBOX"),
        @SerializedName("CHECKBOX")
        CHECKBOX("CHECKBOX"),
        /**
         * An unknown type string in the JSON yields null from Gson here despite the non-null
         * property type.
         */
        @SerializedName("MOODS")
        MOODS("MOODS")
    }

}
