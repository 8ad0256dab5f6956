package com.ixsato.youxuanvip.banner

/** Makes one holder for each page of a banner. */
abstract class MZHolderCreator<VH> {
    abstract fun createViewHolder(): VH
}
