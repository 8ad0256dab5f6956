package com.ixsato.youxuanvip.bean

/**
 * The envelope of every answer of the API: code SUCCESS carries data, any other code the message
 * to show.
 */
data class LoadResultBean<T>(
        var code: Int = 0,
        var msg: String = "",
        var data: T? = null
) {
    companion object {
        const val SUCCESS = 200
    }
}
