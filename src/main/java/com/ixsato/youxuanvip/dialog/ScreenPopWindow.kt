/*
 * Shows a full-screen filter popup on a translucent backdrop, listing ClassifyBean entries in a
 * two-column grid through ScreenAdapter. Both the adapter and the reset button talk to the
 * search-result presenter. Reset calls resetData and leaves the popup open, while a tap on the
 * backdrop tells the presenter to close its filter state before dismissing. update swaps in a new
 * list after construction.
 */
package com.ixsato.youxuanvip.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.adapter.ScreenAdapter
import com.ixsato.youxuanvip.bean.ClassifyBean
import com.ixsato.youxuanvip.contract.SearchResultContract
import com.ixsato.youxuanvip.utils.RxView

/**筛选弹窗
 */
@SuppressLint("InflateParams")
class ScreenPopWindow(var context: Context,var list:ArrayList<ClassifyBean>,var presenterI: SearchResultContract.SearchResultPresentI)
    : BasePopWindow(context) {
    /**
     * Assigned in init, so update can be called at any time after construction.
     */
    private lateinit var adapter: ScreenAdapter

    init {
        val viewContent = LayoutInflater.from(context).inflate(R.layout.pop_screen_window, null)
        contentView = viewContent

        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.setBackgroundDrawable(context.resources.getDrawable(R.color.trans80))

        val screenList=contentView.findViewById<RecyclerView>(R.id.screenList)
        val tvReset=contentView.findViewById<TextView>(R.id.tvReset)

        val mLayoutManager= GridLayoutManager(context,2)
        adapter=ScreenAdapter(context,list,presenterI)
        screenList.layoutManager=mLayoutManager
        screenList.adapter=adapter

        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(v: View?) {
                presenterI.resetData()
            }
        },tvReset)

        viewContent.setOnClickListener {
            // Runs before dismiss, so the presenter hears of the close while the popup is still
            // showing.
            presenterI.closeScreenPopState()
            dismiss()
        }

    }

    fun update(list:ArrayList<ClassifyBean>){
        this.list=list
        adapter.update(list)
    }
}
