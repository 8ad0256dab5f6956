/*
 * Builds a full-screen transparent popup holding a grid of message entries, each made by
 * MsgPopAdapter from the paired image and string lists. The two init blocks run in order: size and
 * background first, then the content view.
 */
package com.ixsato.youxuanvip.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.MsgPopAdapter

/**消息弹窗
 */
@SuppressLint("InflateParams")
class MsgPopWindow(context: Context,imageList:ArrayList<Int>,stringList:ArrayList<String>,onItemClickListener: AdapterView.OnItemClickListener)
    : BasePopWindow(context) {

    init {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.setBackgroundDrawable(context.resources.getDrawable(R.color.transparent))
    }

    init {
        val msgContent= LayoutInflater.from(context).inflate(R.layout.pop_msg_window,null)
        contentView=msgContent

        //消息信息
        val gridView=msgContent.findViewById<GridView>(R.id.msgGridView)
        gridView.adapter=MsgPopAdapter(context,imageList,stringList)
        // Item taps go only to the caller's listener; a tap that reaches the root view dismisses
        // the popup.
        gridView.onItemClickListener=onItemClickListener

        msgContent.setOnClickListener {
            dismiss()
        }
    }

}
