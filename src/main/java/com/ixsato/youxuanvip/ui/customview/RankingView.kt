/*
 * Fills a blue band across the view's top-left corner with a fixed path, without scaling it to the
 * view size.
 */
package com.ixsato.youxuanvip.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class RankingView : View {


    constructor(context: Context) : super(context)


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#6796f8")
        paint.style = Paint.Style.FILL
        // The path goes (0,100), (100,0), (50,0), (0,50) in pixels, a strip between two parallel
        // diagonals. Paint and path are rebuilt on every draw.
        val path = Path()
        path.moveTo(0f, 100f)
        path.lineTo(100f, 0f)
        path.lineTo(50f, 0f)
        path.lineTo(0f, 50f)
        path.close()
        canvas?.drawPath(path, paint)
    }
}
