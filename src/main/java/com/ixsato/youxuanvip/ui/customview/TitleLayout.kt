/*
 * A title bar view that inflates its layout into itself from every constructor. It offers setters
 * for the left title text and the right icon, and returns the right-hand container to the caller.
 */
package com.ixsato.youxuanvip.ui.customview

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R

class TitleLayout : LinearLayout {


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_title, this)
    }


    fun setLeftTitle(text: String) {
        // The ?. skips the update when the inflated layout has no tvTitle view.
        findViewById<TextView>(R.id.tvTitle)?.setText(text)
    }


    fun setRightImageResoiurse(@DrawableRes imgRes: Int) {
        findViewById<ImageView>(R.id.ivRight)?.setImageResource(imgRes)
    }

    public  fun getRightLL():LinearLayout{
       // Returns the container itself, so whatever the caller attaches to it lives on this view.
       return findViewById(R.id.llRight)
    }
}
