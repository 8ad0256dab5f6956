/*
 * Shows team members as rows in a vlayout section: each row has avatar, nickname and phone, and
 * unless siteType is 2 it also has a contact button and an arrow that opens an order panel. Taps
 * go to the TeamContract presenter, which gets the member's wx_account or the member's uid with
 * the row position. updateOrder takes an order result and that position, finds the row by its view
 * tag and fills the panel.
 */
package com.ixsato.youxuanvip.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.bean.UserOrderBean
import com.ixsato.youxuanvip.contract.TeamContract
import com.ixsato.youxuanvip.utils.ImageViewBind
import com.ixsato.youxuanvip.utils.RxView
import com.ixsato.youxuanvip.utils.TimeUtils

class TeamAdapter(private var context: Context, private var data: ArrayList<UserInfoBean>, private val mHelp: LayoutHelper, private var mPresenter: TeamContract.TeamItemPresenterI, private val siteType: Int)
    : DelegateAdapter.Adapter<TeamAdapter.TeamHolder>() {

    /**
     * Holds the most recently created holder.
     */
    private lateinit var holder: TeamHolder
    /**
     * Every holder this adapter creates, kept so updateOrder can find whichever row is currently
     * bound to a given position.
     */
    private val listHolder = ArrayList<TeamHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_team_adapter, parent, false)
        holder = TeamHolder(view)
        listHolder.add(holder)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    override fun onBindViewHolder(holder: TeamHolder, position: Int) {
        val userInfo = data[position]
        // The position tag is how updateOrder matches a reply to this row; rebinding the holder to
        // another position moves the tag with it.
        holder.itemView.tag = position
        holder.tvNick.text = userInfo.nickname
        holder.tvPhone.text = "手机号:" + userInfo.mobile
        // A recycled row starts closed, without the figures of the member it showed before.
        holder.llOrder.visibility = View.GONE
        holder.ivPoint.setImageResource(R.mipmap.icon_team_close)
        ImageViewBind.setImage(context, holder.ivAvatar, userInfo.headimg, null, "circleCrop")
        // siteType 2 hides both the contact button and the arrow, so those rows cannot open the
        // order panel; any other value shows them.
        if (siteType == 2) {
            holder.tvContract.visibility = View.GONE
            holder.llPoint.visibility = View.GONE
        } else {
            holder.tvContract.visibility = View.VISIBLE
            holder.llPoint.visibility = View.VISIBLE
        }
        // One listener serves both views and branches on the clicked view's id; it captures
        // userInfo and position from this bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.tvContract -> {
                        if (!TextUtils.isEmpty(userInfo.wx_account)) mPresenter.getContract(userInfo.wx_account)
                        else Toast.makeText(context, "他还未设置微信号", Toast.LENGTH_SHORT).show()
                    }
                    R.id.llPoint -> {
                        // The arrow icon switches to "open" only when updateOrder runs, after the
                        // presenter replies. Closing switches it right away.
                        // Each row opens or closes by its own order panel.
                        if (holder.llOrder.visibility == View.GONE) {
                            // The position goes along with uid so the presenter's reply can be
                            // routed back to this row through updateOrder.
                            mPresenter.getUserOrder(userInfo.uid, position)
                        } else {
                            holder.ivPoint.setImageResource(R.mipmap.icon_team_close)
                        }
                        // Runs in both branches, so on opening the panel becomes visible at once,
                        // before the order figures arrive.
                        isShowDetail(holder.llOrder)
                    }
                }
            }
        }, holder.llPoint, holder.tvContract)
    }

    /**
     * size is the count of items added at the end. With 30 items and 10 new, positions 20 to 29
     * are inserted; a whole new list (a refresh, which may be shorter) redraws every row.
     */
    fun update(data: ArrayList<UserInfoBean>, size: Int) {
        this.data = data
        // With size 0 and a non-empty list, an empty range is inserted at the end, so no row is
        // redrawn.
        if (size == data.size) notifyDataSetChanged() else notifyItemRangeInserted(data.size - size, size)
    }

    /**
     * Fills the first created holder whose tag equals position and sets its arrow to open; if none
     * carries that tag, the reply is dropped.
     */
    fun updateOrder(teamOrder: UserOrderBean, position: Int) {
        val holder = listHolder.firstOrNull { it.itemView.tag == position } ?: return
        holder.ivPoint.setImageResource(R.mipmap.icon_team_open)

        // Counts become text by concatenating with an empty string, and amounts get a ￥ prefix;
        // the pairs are today, this month and last month.
        holder.tvOrderNum.text = "" + teamOrder.todayPayNum
        holder.tvMoney.text = "￥" + teamOrder.todayCommission

        holder.tvTOrderNum.text = "" + teamOrder.thisMonthPayNum
        holder.tvTMoney.text = "￥" + teamOrder.thisMonthCommission

        holder.tvLOrderNum.text = "" + teamOrder.lastMonthPayNum
        holder.tvLMoney.text = "￥" + teamOrder.lastMonthCommission

        holder.tvInvite.text = Html.fromHtml("共邀请粉丝<font color='#ff2346'>" + teamOrder.userNum + "</font>人")
        holder.tvDate.text = "邀请日期:" + TimeUtils.getDateYMD(teamOrder.reg_time)
    }

    inner class TeamHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvNick: TextView = itemView.findViewById(R.id.tvNick)
        val tvPhone: TextView = itemView.findViewById(R.id.tvPhone)
        val tvContract: TextView = itemView.findViewById(R.id.tvContract)
        //小箭头
        val llPoint: LinearLayout = itemView.findViewById(R.id.llPoint)
        val ivPoint: ImageView = itemView.findViewById(R.id.ivPoint)
        val llOrder: LinearLayout = itemView.findViewById(R.id.llOrder)
        val tvOrderNum: TextView = itemView.findViewById(R.id.tvOrderNum)
        val tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
        val tvTOrderNum: TextView = itemView.findViewById(R.id.tvTOrderNum)
        val tvTMoney: TextView = itemView.findViewById(R.id.tvTMoney)
        val tvLOrderNum: TextView = itemView.findViewById(R.id.tvLOrderNum)
        val tvLMoney: TextView = itemView.findViewById(R.id.tvLMoney)
        val tvInvite: TextView = itemView.findViewById(R.id.tvInvite)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    /**
     * Flips between GONE and VISIBLE; a view that is INVISIBLE counts as not GONE and becomes
     * GONE.
     */
    fun isShowDetail(view: LinearLayout) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

}
