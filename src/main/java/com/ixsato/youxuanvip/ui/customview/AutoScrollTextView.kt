/*
 * init has to run before startScroll, because it measures the text and takes the screen width as
 * span. While scrolling, each onDraw moves the text one dp left and redraws again about 16 ms
 * later.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.WindowManager

/** One line of text that, once started, scrolls from right to left across the screen's width, over and over. */
class AutoScrollTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var textLength = 0f
    private var span = 0f
    private var step = 0f
    private var isStarting = false

    fun init(windowManager: WindowManager) {
        textLength = paint.measureText(text.toString())
        span = windowManager.defaultDisplay.width.toFloat()
        // step equal to span puts the text at x = 0 at first.
        step = span
    }

    fun startScroll() {
        isStarting = true
        invalidate()
    }

    fun stopScroll() {
        isStarting = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = currentTextColor
        // ascent is negative, so this baseline centres the text's height within the view.
        val y = (height - paint.descent() - paint.ascent()) / 2
        canvas.drawText(text.toString(), span - step, y, paint)
        if (!isStarting) return
        step += resources.displayMetrics.density
        // x = span - step falls below -textLength once the text has left the screen, and step 0
        // restarts it at x = span. For example, span 1080 and textLength 200 wrap once step passes
        // 1280.
        if (step > span + textLength) step = 0f
        // Scheduling stops as soon as stopScroll clears isStarting.
        postInvalidateDelayed(16)
    }
}
