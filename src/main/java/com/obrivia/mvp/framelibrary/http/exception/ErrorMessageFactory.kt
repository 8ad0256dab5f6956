package com.obrivia.mvp.framelibrary.http.exception

/**
 * The text shown for an error code; a code with no text here shows nothing.
 */
class ErrorMessageFactory {
    fun getErrorMessage(code: Int): String = when (code) {
        BaseException.API_ERROR -> "服务器异常，请稍后重试"
        BaseException.NETWORK_ERROR -> "网络异常，请检查网络"
        BaseException.JSON_ERROR -> "数据解析错误"
        BaseException.SOCKET_TIMEOUT_ERROR, BaseException.ERROR_HTTP_504 -> "连接超时，请稍后重试"
        BaseException.SOCKET_ERROR -> "连接已断开，请检查网络"
        BaseException.ERROR_HTTP_400 -> "参数错误"
        BaseException.ERROR_HTTP_404 -> "未找到指定接口"
        BaseException.ERROR_HTTP_405 -> "请求方法禁止"
        BaseException.ERROR_HTTP_500 -> "服务器发生错误"
        BaseException.ERROR_API_TOKEN -> "身份认证错误"
        else -> ""
    }
}
