/*
 * Holds one page of items, a total count and a last-page flag.
 */
package com.obrivia.mvp.framelibrary.bean

import java.util.ArrayList

data class PageBean<T>(
    var endPage: Boolean,
    var total: Int = 0,
    var list: ArrayList<T>
)
