/*
 * Presents a free-text evaluation question. fillWithData sets the HTML-formatted prompt, a text
 * watcher clears any shown error after each edit, and collectInput stores the typed text under the
 * question's name in the JSON answer object. inputValid rejects only an empty field on a required
 * question.
 */
package com.selvovia.woa.presentation.eop.evaluation.prompts

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.util.extensions.formatHtml

class TextboxPromptView(context: Context) : PromptView(context) {

    override val layoutId: Int = R.layout.lyt_prompt_textbox


    override fun fillWithData(question: EvaluationQuestion) {
        findViewById<TextView>(R.id.txtTitle).text = question.prompt.formatHtml()
    }

    override fun setupChangeListeners() {
        findViewById<EditText>(R.id.etAnswer).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                clearError()
            }

        })
    }

    override fun collectInput(json: JsonObject): JsonObject {
        // The text is stored exactly as typed, so an optional question left blank writes an empty
        // string.
        json.addProperty(question.name, findViewById<EditText>(R.id.etAnswer).text.toString() )
        return json
    }

    override fun inputValid(): Boolean {
        if (question.isRequired) {
            // Text made only of spaces is not empty, so it passes this check.
            if (findViewById<EditText>(R.id.etAnswer).text.isEmpty()) {
                return false
            }
        }
        return true
    }
}
