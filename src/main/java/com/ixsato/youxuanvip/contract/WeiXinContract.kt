/*
 * A single view interface whose one callback, saved, takes no arguments.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface WeiXinContract {
    interface WeiXinViewI : Contract.View {
        fun saved()
    }
}
