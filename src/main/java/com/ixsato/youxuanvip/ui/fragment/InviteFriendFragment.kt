/*
 * Asks the presenter for the invite code and the poster list and shows the posters in a banner. On
 * share, it asks the presenter for the current poster's picture. The URL comes back in getPicUrl,
 * which opens a share dialog with this fragment as the share listener, so each outcome ends in one
 * of the toasts.
 */
package com.ixsato.youxuanvip.ui.fragment

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.ixsato.youxuanvip.R
import com.ixsato.youxuanvip.banner.BannerViewHolder
import com.ixsato.youxuanvip.banner.MZHolderCreator
import com.ixsato.youxuanvip.bean.PicBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.contract.InviteFriendContract
import com.ixsato.youxuanvip.dialog.InviteShareDialog
import com.ixsato.youxuanvip.presenter.InviteFriendPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_invite_friend.*
import java.util.ArrayList

/** 邀请好友: the user's invite code and the posters; sharing one asks the server for its picture. */
class InviteFriendFragment : BaseTitleBarFragment(), InviteFriendContract.InviteFriendViewI, UMShareListener {

    private var mPresenter: InviteFriendPresenter? = null
    /**
     * The posters behind the banner, kept so the current page can be mapped back to its pic_id.
     */
    private var pics = ArrayList<PicBean>()

    override fun getLayoutView(): View = layoutInflater.inflate(R.layout.fragment_invite_friend, null)

    override fun initialize() {
        setTitle(getString(R.string.inviteFriend))
        mPresenter = InviteFriendPresenter(this, context)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun setEvent() {
        super.setEvent()
        // Ignored until posters have arrived; the banner's page index is used directly as an index
        // into pics.
        tvShare.setOnClickListener { if (pics.isNotEmpty()) mPresenter?.invitePic(pics[banner.currentItem].pic_id) }
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.initDataResult()
    }

    override fun inviteCode(inviteCode: String) {
        tvInviteCode.text = inviteCode
    }

    /**
     * arrayList holds one entry per page and must line up with data, because sharing reads data at
     * the banner's page index.
     */
    override fun setBanner(data: ArrayList<PicBean>, arrayList: ArrayList<String>, mzHolderCreator: MZHolderCreator<BannerViewHolder>) {
        pics = data
        banner.adapter = object : PagerAdapter() {
            override fun getCount() = arrayList.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            // Each page gets a fresh holder and view. The view itself is the page key, which is
            // why isViewFromObject compares identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val holder = mzHolderCreator.createViewHolder()
                val view = holder.createView()
                container.addView(view)
                holder.onBind(arrayList[position])
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
    }

    override fun getPicUrl(picUrl: String) {
        // Throws if the fragment has no context by the time the URL arrives.
        InviteShareDialog(context!!, ShareBean(pic = picUrl), activity, this).show()
    }

    override fun onStart(platform: SHARE_MEDIA) {}

    override fun onResult(platform: SHARE_MEDIA) = toast("分享成功")

    override fun onError(platform: SHARE_MEDIA, t: Throwable) = toast("分享失败")

    override fun onCancel(platform: SHARE_MEDIA) = toast("分享取消")
}
