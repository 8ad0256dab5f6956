/*
 * Serves a list or grid adapter in which each cell shows an image above a text label. The isUrlImg
 * flag picks where the image comes from: URL strings in imgArray are loaded through ImageViewBind,
 * and otherwise resource ids in imgResArray are used. The item count follows whichever image list
 * is active, so stringArray must be at least that long. update swaps the URL list and the titles,
 * then asks the attached view to redraw.
 */
package com.ixsato.youxuanvip.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class DrawableTopAdapter (private var context: Context?,
                          private var imgArray: ArrayList<String> = ArrayList(),

                          private var stringArray: ArrayList<String>,
                          private var imgResArray: ArrayList<Int>? = ArrayList(),
                          private var isUrlImg:Boolean = false//图标是不是网络url
                          ,private var imgHeight:Float = 0f
                          ,private var textPaddingTop:Int = 0//文字距离头部的隔离 单位dp
) :BaseAdapter() {


    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var  v = convertView
        // Recycled rows are reused. New rows are inflated against the parent but not attached to
        // it, as the adapter contract requires.
        if (v == null){
            v = LayoutInflater.from(context).inflate(R.layout.adapter_drawable_top, parent, false)
        }
       val ivTopImg =  v!!.findViewById<ImageView>(R.id.ivTopImg)
        // imgHeight is in dp and sizes the image as a square. For example, 40f becomes dp2px(40)
        // for both width and height. The new params are LinearLayout params. At 0, the size from
        // the layout is kept.
        if (imgHeight > 0){
            ivTopImg!!.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context,imgHeight),DisplayUtils.dp2px(context,imgHeight))
        }
        val tvText = v!!.findViewById<TextView>(R.id.tvText)

        if (isUrlImg){
            ImageViewBind.setImage(context,ivTopImg,imgArray[position],imageOption = "fitCenter")
        }else{
            // In resource mode, imgResArray must be non-null and hold an entry at this position.
            // Otherwise the !! or the index lookup throws.
            ivTopImg.setImageResource(imgResArray!![position])
        }
        tvText.text = stringArray[position]
        if (textPaddingTop > 0){
            tvText.setPadding(0,DisplayUtils.dp2px(context,textPaddingTop.toFloat()),0,0)
        }
        return v!!
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        // A null resource list counts as 0 items. stringArray is not checked here, so a shorter
        // title list throws in getView.
        return if(isUrlImg) imgArray.size else imgResArray?.size ?: 0
    }

    /**
     * imgResArray is left unchanged, so this only changes the count while in URL mode.
     */
    fun  update( imgs:ArrayList<String>, titles:ArrayList<String>){
        imgArray = imgs
        stringArray = titles
        notifyDataSetChanged()
    }
}
