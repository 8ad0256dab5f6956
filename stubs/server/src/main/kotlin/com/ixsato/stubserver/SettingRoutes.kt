package com.ixsato.stubserver

import com.google.gson.JsonNull
import com.google.gson.JsonParser

/** Settings: avatar upload, nickname, WeChat binding and account, checking the current phone's code, the about page. */
object SettingRoutes {
    fun register(server: StubServer) {
        server.route("POST", "user/headimg") { req ->
            val user = server.user(req)
            val bytes = picture(req.body) ?: throw ApiError(40001, "请选择图片")
            val name = "upload/head${user["uid"].asInt}-${System.nanoTime()}.png"
            server.uploads[name] = bytes
            (server.baseUrl.removeSuffix("v1/") + "img/" + name).also { user.addProperty("headimg", it) }
        }
        server.route("POST", "user/nickname") { req ->
            if (req.str("nickname").isBlank()) throw ApiError(40001, "请输入昵称！")
            server.user(req).apply { addProperty("nickname", req.str("nickname")) }
        }
        server.route("POST", "user/wxaccount") { req ->
            if (req.str("wxAccount").isBlank()) throw ApiError(40001, "请输入微信号")
            server.user(req).apply { addProperty("wx_account", req.str("wxAccount")) }
        }
        server.route("POST", "user/bindingwx") { req ->
            val user = server.user(req)
            val unionId = req.str("wxdata").takeIf { it.startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject["unionid"]?.asString }
                    ?: throw ApiError(40003, "微信授权失败")
            if (server.list("users").any { it !== user && it.asJsonObject["union_id"].let { u -> !u.isJsonNull && u.asString == unionId } })
                throw ApiError(40008, "该微信已绑定其他账号")
            user.apply { addProperty("union_id", unionId) }
        }
        server.route("POST", "user/untyingWx") { req -> server.user(req).apply { add("union_id", JsonNull.INSTANCE) } }
        server.route("GET", "user/valimobile") { req ->
            val mobile = req.str("mobile")
            if (mobile != server.user(req)["mobile"].asString) throw ApiError(40009, "手机号与当前账号不符")
            val codes = server.table("smscode").asJsonObject
            if (req.str("smsCode").isEmpty() || codes[mobile]?.asString != req.str("smsCode")) throw ApiError(40002, "验证码错误")
            codes.remove(mobile)
            mapOf("mobile" to mobile)
        }
        server.route("GET", "sys/about") {
            server.table("about").asJsonObject.deepCopy().apply {
                server.tables["version"]?.asJsonObject?.let { v -> listOf("updata", "newv", "url").forEach { add(it, v[it]) } }
            }
        }
    }

    /** The bytes of the first file part of a multipart body, whose first line is its boundary. */
    private fun picture(body: ByteArray): ByteArray? {
        val text = String(body, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n").takeIf { it.startsWith("--") } ?: return null
        val part = text.split(boundary).firstOrNull { it.contains("filename=") } ?: return null
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1).takeIf { it.isNotEmpty() }
    }
}
