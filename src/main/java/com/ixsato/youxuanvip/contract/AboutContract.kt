/*
 * Pairs an About view, which receives an AboutBean to display, with a presenter that adds nothing
 * to Contract.Presenter.
 */
package com.ixsato.youxuanvip.contract

import com.ixsato.youxuanvip.bean.AboutBean
import com.obrivia.mvp.framelibrary.contract.Contract

interface AboutContract {
    interface AboutViewI : Contract.View{
        fun setAboutData(aboutBean: AboutBean)
    }
    interface AboutPresenterI : Contract.Presenter{

    }
}
