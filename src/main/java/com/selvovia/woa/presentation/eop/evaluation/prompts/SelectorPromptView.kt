/*
 * Presents a single-choice evaluation question as a spinner whose first entry is a placeholder,
 * and writes the chosen option into a JSON answer object under the question's name. fillWithData
 * builds the option list and resets the selection to the placeholder. The change listener clears
 * any shown error on each selection. inputValid and collectInput both treat position 0 as no
 * answer.
 */
package com.selvovia.woa.presentation.eop.evaluation.prompts

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.JsonObject
import com.selvovia.woa.R
import com.selvovia.woa.data.evaluation.EvaluationQuestion
import com.selvovia.woa.util.extensions.formatHtml

class SelectorPromptView(context: Context) : PromptView(context) {

    override val layoutId: Int = R.layout.lyt_prompt_selector

    private var adapter: ArrayAdapter<String>? = null

    override fun fillWithData(question: EvaluationQuestion) {
        findViewById<TextView>(R.id.txtTitle).text = question.prompt.formatHtml()

        val options = mutableListOf<String>()
        // The placeholder takes index 0, so question option i sits at spinner position i + 1; for
        // example, options [A, B] become [placeholder, A, B].
        options.add(context.getString(R.string.spinner_placeholder))
        options.addAll(question.options)

        // The placeholder at position 0 cannot be picked
        val customAdapter = object : ArrayAdapter<String>(
                context,
                android.R.layout.simple_dropdown_item_1line,
                options
        ) {
            override fun getCount(): Int = options.size
            override fun isEnabled(position: Int): Boolean = position > 0
        }
        findViewById<Spinner>(R.id.spinner).adapter = customAdapter
        adapter = customAdapter

        // Starting on the placeholder means a required question fails inputValid until the user
        // picks a real option.
        findViewById<Spinner>(R.id.spinner).setSelection(0)
    }

    override fun setupChangeListeners() {
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any new selection removes an error shown earlier; clearError is inherited from
                // PromptView.
                clearError()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * When the placeholder is still selected, a blank answer is written; callers should
     * check inputValid first.
     */
    override fun collectInput(json: JsonObject): JsonObject {
        val spinner = findViewById<Spinner>(R.id.spinner)
        json.addProperty(question.name, if (spinner.selectedItemPosition < 1) "" else spinner.selectedItem as String)
        return json
    }

    override fun inputValid(): Boolean {
        if (question.isRequired) {
            // Position -1 (nothing selected) and position 0 (the placeholder) both count as
            // unanswered.
            if (findViewById<Spinner>(R.id.spinner).selectedItemPosition < 1) {
                return false
            }
        }
        return true
    }


}
