/*
 * A view interface with three no-argument callbacks and no presenter interface.
 */
package com.ixsato.youxuanvip.contract

import com.obrivia.mvp.framelibrary.contract.Contract

interface UpdatePhoneContract {
    interface UpdatePhoneViewI : Contract.View {
        fun codeSent()
        fun checked()
        fun bound()
    }
}
