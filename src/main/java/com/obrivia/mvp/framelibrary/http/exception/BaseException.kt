package com.obrivia.mvp.framelibrary.http.exception

/**
 * A BaseException reaching SimpleObserver is recoded as API_ERROR, and only its displayMessage is
 * kept.
 */
class BaseException() : Exception() {
    /**
     * 获取错误编号
     *
     * @return 错误编号
     */
    /**
     * 设置错误编号
     *
     * @param code 错误编号
     */
    var code: Int = 0
    /**
     * 获取显示的信息
     *
     * @return 显示的信息
     */
    /**
     * 设置内容
     *
     * @param displayMessage 显示的信息
     */
    var displayMessage: String?= "" // 显示给用户的信息

    /**
     * Constructors
     */

    constructor(code: Int, displayMessage: String?) : this() {
        this.code = code
        this.displayMessage = displayMessage
    }

    companion object {
        // HTTP错误信息
        val API_ERROR = 0 // 服务器原因
        val NETWORK_ERROR = 1 // 网络异常
        val JSON_ERROR = 3// JSON解析异常
        val UNKNOWN_ERROR = 4// 未知错误
        val SOCKET_TIMEOUT_ERROR = 7 // 请求超时
        val SOCKET_ERROR = 8 // soket 断开

        /**
         * These are raw HTTP status codes, because SimpleObserver stores HttpException.code()
         * unchanged, e.g. 404.
         */
        val ERROR_HTTP_400 = 400 //参数错误
        val ERROR_HTTP_404 = 404 // 未找到指定接口
        val ERROR_HTTP_405 = 405 // 请求方法禁止
        val ERROR_HTTP_500 = 500 // 服务器发生错误
        val ERROR_HTTP_504 = 504 // 连接超时
        val ERROR_API_TOKEN = 401 //身份认证错误

        // 服务器错误信息
        val NOLOGIN = 20001 //未登录
        val NO_SOFT_ID = 20009 //未返回软件id
    }
}
