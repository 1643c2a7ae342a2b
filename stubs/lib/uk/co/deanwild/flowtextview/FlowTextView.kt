// Stand-in for FlowTextView (not served here): a RelativeLayout that draws its text word by word around
// its child views, each word in the caller's typeface for its bold / italic style.
package uk.co.deanwild.flowtextview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spanned
import android.text.TextPaint
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.RelativeLayout

class FlowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var typefaces: Map<Int, Typeface> = emptyMap()
    private var textHeight = 0

    var text: CharSequence = ""
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    init {
        setWillNotDraw(false)
    }

    fun setTextSize(size: Float) {
        paint.textSize = size
        requestLayout()
        invalidate()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** One typeface per style (Typeface.NORMAL, BOLD, ITALIC, BOLD_ITALIC). */
    fun setTypeface(typefaces: Map<Int, Typeface>) {
        this.typefaces = typefaces
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (textHeight > measuredHeight) {
            setMeasuredDimension(measuredWidth, resolveSize(textHeight, heightMeasureSpec))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The text's height is known only once the children are placed; measure again if it changed.
        val height = flow(null)
        if (height != textHeight) {
            textHeight = height
            post { requestLayout() }
        }
    }

    override fun onDraw(canvas: Canvas) {
        flow(canvas)
    }

    /**
     * Places the words line by line in the widest gap the visible children leave beside each line,
     * drawing them on [canvas] when given. Returns the height the text takes.
     */
    private fun flow(canvas: Canvas?): Int {
        val fullWidth = width - paddingLeft - paddingRight
        if (fullWidth <= 0) return 0
        paint.typeface = typefaceFor(Typeface.NORMAL)
        val lineHeight = paint.fontSpacing
        val baseline = -paint.ascent()
        var top = paddingTop.toFloat()
        var gap = widestGap(top, top + lineHeight)
        var x = gap.first
        var bottom = 0f
        for (word in Regex("\n|\\S+").findAll(text)) {
            if (word.value == "\n") {
                top += lineHeight
                gap = widestGap(top, top + lineHeight)
                x = gap.first
                continue
            }
            val style = (text as? Spanned)?.getSpans(word.range.first, word.range.first + 1, StyleSpan::class.java)
                ?.fold(Typeface.NORMAL) { style, span -> style or span.style } ?: Typeface.NORMAL
            paint.typeface = typefaceFor(style)
            val wordWidth = paint.measureText(word.value)
            var space = if (x > gap.first) paint.measureText(" ") else 0f
            // A word that does not fit goes to the next line, and further down while a child narrows
            // the line too much for it.
            while (x + space + wordWidth > gap.second && (x > gap.first || gap.second - gap.first < fullWidth)) {
                top += lineHeight
                gap = widestGap(top, top + lineHeight)
                x = gap.first
                space = 0f
            }
            canvas?.drawText(text, word.range.first, word.range.last + 1, x + space, top + baseline, paint)
            x += space + wordWidth
            bottom = top + lineHeight
        }
        return if (bottom > 0) (bottom + paddingBottom).toInt() else 0
    }

    private fun typefaceFor(style: Int) = typefaces[style] ?: Typeface.defaultFromStyle(style)

    /** The widest horizontal span between the visible children that reach into the band [top, bottom]. */
    private fun widestGap(top: Float, bottom: Float): Pair<Float, Float> {
        val blocks = (0 until childCount).map { getChildAt(it) }
            .filter { it.visibility != GONE && it.top < bottom && it.bottom > top }
            .sortedBy { it.left }
        var best = 0f to 0f
        var start = paddingLeft.toFloat()
        for (child in blocks + null) {
            val end = child?.left?.toFloat() ?: (width - paddingRight).toFloat()
            if (end - start > best.second - best.first) best = start to end
            if (child != null) start = maxOf(start, child.right.toFloat())
        }
        return best
    }
}
