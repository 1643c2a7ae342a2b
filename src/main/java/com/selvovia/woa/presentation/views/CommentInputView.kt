/*
 * Single-line comment box whose post button takes its label from the view's styled attribute at
 * index 0, falling back to the post string resource. The constructor inflates the layout, sets the
 * label, then subscribes to text changes so the button is enabled only while the field holds text.
 * Callers observe postClicks for the field's content and call clear after posting. Subscriptions
 * live in one CompositeDisposable that is cleared when the view leaves the window.
 */
package com.selvovia.woa.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selvovia.woa.R
import com.selvovia.woa.util.extensions.throttledClicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.lyt_input.view.*

class CommentInputView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrSet: AttributeSet?) : this(context, attrSet, 0)
    // Property initializers run after the super call and before this body, so disposables and the
    // lazy default exist by the time they are used here.
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        FrameLayout.inflate(context, R.layout.lyt_input, this)

        val attributes = context.obtainStyledAttributes(attrSet, R.styleable.CommentInputView, 0, 0).apply {
            buttonText = getString(0) ?: defaultButtonText
        }
        attributes.recycle()

        btnPost.text = buttonText
        listenToTextChanges()
    }

    private val disposables = CompositeDisposable()
    private val defaultButtonText: String by lazy { resources.getString(R.string.post) }
    private lateinit var buttonText: String

    // Each click emits whatever the field holds at that moment, so an empty field still emits if
    // the click gets through.
    fun postClicks(): Observable<CharSequence> =
        btnPost.throttledClicks()
            .map { etPost.text }

    fun clear() {
        etPost.setText(null)
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun listenToTextChanges() {
        // textChanges emits the current text on subscribe, so the button starts disabled for an
        // empty field.
        etPost.textChanges().subscribe { btnPost.isEnabled = !it.isNullOrEmpty() }.addTo(disposables)
    }

}
