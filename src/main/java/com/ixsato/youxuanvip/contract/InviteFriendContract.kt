/*
 * Invite-friend view receives banner data as PicBean items alongside a list of strings and a
 * holder creator for BannerViewHolder pages, plus the invite code and a picture URL.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.banner.BannerViewHolder
import com.ixsato.youxuanvip.banner.MZHolderCreator
import com.ixsato.youxuanvip.bean.PicBean
import com.obrivia.mvp.framelibrary.contract.Contract
import java.util.ArrayList

interface InviteFriendContract {
    interface InviteFriendViewI : Contract.View {
        /**
         * Both lists are typed as java.util.ArrayList, so Kotlin callers must pass that concrete
         * type rather than any List.
         */
        fun setBanner(data: ArrayList<PicBean>, arrayList: ArrayList<String>, mzHolderCreator: MZHolderCreator<BannerViewHolder>)
        fun inviteCode(inviteCode: String)
        fun getPicUrl(picUrl: String)

    }

    interface InviteFriendPresentI : Contract.Presenter {

    }
}
