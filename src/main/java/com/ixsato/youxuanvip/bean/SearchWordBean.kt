/*
 * Data holder carrying a single keyword string, empty by default.
 */
package com.ixsato.youxuanvip.bean

data class SearchWordBean(
    var keyword: String = ""
)
