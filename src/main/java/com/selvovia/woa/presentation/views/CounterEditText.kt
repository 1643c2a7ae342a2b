/*
 * Wrapped text field with a live character counter, configured from three styled attributes: index
 * 0 hint resource, index 1 max length, index 2 single-line flag. The flag picks which layout is
 * inflated, and both layouts must contain etInput and txtCounter, which are looked up by id right
 * after inflation. Text, enabled state and touch listeners are forwarded to the inner field, while
 * one subscription keeps the counter in step with the text. That subscription is held in a
 * CompositeDisposable cleared on detach.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.selvovia.woa.R
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class CounterEditText : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        val attributes = context.obtainStyledAttributes(attrSet, R.styleable.CounterEditText, 0, 0)
        val isSingleLine = attributes.getBoolean(2, false)
        val layoutRes = if (isSingleLine) R.layout.lyt_single_line_edit_text_with_counter
        else R.layout.lyt_multi_line_edit_text_with_counter

        FrameLayout.inflate(context, layoutRes, this)

        // These lookups must follow inflate; before it the ids do not exist and lateinit access
        // would throw.
        etInput = findViewById(R.id.etInput)
        txtCounter = findViewById(R.id.txtCounter)

        etInput.hint = resources.getText(attributes.getResourceId(0, R.string.empty))
        // Zero means unlimited: no length filter is installed, though the counter is still
        // formatted with 0 as its limit.
        val maxLength = attributes.getInteger(1, 0)
        if (maxLength != 0) etInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        setupCounter(maxLength)
        // Recycled last because every attribute read above needs the array open.
        attributes.recycle()
    }

    private val disposables = CompositeDisposable()
    private lateinit var etInput: EditText
    private lateinit var txtCounter: TextView

    fun textChanges(): InitialValueObservable<CharSequence> = etInput.textChanges()
    var text: Editable
        get() = etInput.text
        set(value) {
            etInput.setText(value)
        }

    fun setText(text: String) {
        etInput.setText(text)
    }

    /**
     * The listener goes only to the inner field, so touches on the counter or padding are not
     * reported.
     */
    override fun setOnTouchListener(listener: OnTouchListener) {
        etInput.setOnTouchListener(listener)
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * The inner field is disabled too, because the frame's own state does not reach its children.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        etInput.isEnabled = enabled
    }

    private fun setupCounter(maxLength: Int) {
        if (maxLength != 0) txtCounter.text = resources.getString(R.string.char_count).format(0, maxLength)
        // The observable emits the current text on subscribe; with maxLength 140 and text "hello",
        // format receives (5, 140).
        etInput.textChanges().subscribe {
            txtCounter.text = resources.getString(R.string.char_count).format(it.length, maxLength)
        }.addTo(disposables)
    }
}
