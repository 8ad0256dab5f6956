package com.ixsato.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlin.random.Random

/** Sign-in: SMS codes (table smscode: mobile -> code), phone and WeChat login, phone binding and invite codes. */
object LoginRoutes {
    private val smsTypes = setOf("login", "bindMobile", "valiMobile", "wxLoginMobile")

    fun register(server: StubServer) {
        fun users() = server.list("users").map { it.asJsonObject }
        fun codes() = server.table("smscode").asJsonObject
        fun checkCode(req: Request) {
            val mobile = req.str("mobile")
            if (codes()[mobile]?.asString != req.str("smsCode") || req.str("smsCode").isEmpty()) throw ApiError(40002, "验证码错误")
            codes().remove(mobile)
        }
        fun wx(req: Request): JsonObject? = req.str("wxdata").takeIf { it.startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
        fun inviter(code: String) = users().firstOrNull { code.isNotEmpty() && (it["invite_code"].asString == code || it["mobile"].asString == code) }
                ?: throw ApiError(40004, "邀请人不存在")

        server.route("POST", "login/smscode") { req ->
            val mobile = req.str("mobile")
            if (!Regex("1\\d{10}").matches(mobile)) throw ApiError(40001, "手机号码格式不正确")
            if (req.str("smsType") !in smsTypes) throw ApiError(40001, "短信类型错误")
            val code = "%06d".format(Random.nextInt(1000000))
            codes().addProperty(mobile, code)
            // In this stub the code is only printed to the server's console, whereas a real
            // SMS-code service texts it to the phone. Anyone testing a login must read it from
            // this output. It stays in smscode until a matching checkCode removes it, or until a
            // new request for the same mobile overwrites it.
            println("SMS code for $mobile (${req.str("smsType")}): $code")
            mapOf("mobile" to mobile)
        }
        server.route("POST", "login/mobile") { req ->
            checkCode(req)
            val mobile = req.str("mobile")
            val user = users().firstOrNull { it["mobile"].asString == mobile } ?: JsonObject().apply {
                val uid = users().maxOf { it["uid"].asInt } + 1
                var invite: String
                do invite = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("") while (users().any { it["invite_code"].asString == invite })
                addProperty("uid", uid); addProperty("nickname", "用户" + mobile.takeLast(4)); addProperty("name", "用户" + mobile.takeLast(4))
                addProperty("headimg", ""); addProperty("mobile", mobile); addProperty("soft_id", "0"); addProperty("is_team", 0)
                addProperty("growup_num", "0"); addProperty("money", "0"); addProperty("tb_pid", ""); addProperty("invite_code", invite)
                addProperty("wx_account", ""); addProperty("alipay_name", ""); addProperty("alipay_account", "")
                add("union_id", null); addProperty("invited_by", 0); addProperty("read_num", 0)
                addProperty("reg_time", (System.currentTimeMillis() / 1000).toString())
                server.list("users").add(this)
            }
            wx(req)?.let { w ->
                user.addProperty("union_id", w["unionid"].asString)
                if (user["headimg"].asString.isEmpty()) user.addProperty("headimg", w["iconurl"]?.asString ?: "")
            }
            user
        }
        server.route("POST", "login/wx") { req ->
            val w = wx(req)?.takeIf { it.has("unionid") } ?: throw ApiError(40003, "微信授权失败")
            val unionId = w["unionid"].asString
            users().firstOrNull { it["union_id"]?.takeIf { u -> !u.isJsonNull }?.asString == unionId }
                    ?: mapOf("uid" to 0, "nickname" to (w["name"]?.asString ?: ""), "name" to (w["name"]?.asString ?: ""),
                            "headimg" to (w["iconurl"]?.asString ?: ""), "mobile" to "", "soft_id" to "0", "union_id" to unionId)
        }
        server.route("POST", "user/mobile") { req ->
            val user = server.user(req)
            checkCode(req)
            if (users().any { it["mobile"].asString == req.str("mobile") && it !== user }) throw ApiError(40005, "该手机号已被绑定")
            user.addProperty("mobile", req.str("mobile"))
            user
        }
        server.route("GET", "inviteCode") { req -> inviter(req.str("inviteCode")) }
        server.route("POST", "inviteCode") { req ->
            val user = server.user(req)
            if (user["soft_id"].asString != "0") throw ApiError(40006, "已绑定邀请人")
            val inviter = inviter(req.str("inviteCode"))
            if (inviter["uid"].asInt == user["uid"].asInt) throw ApiError(40007, "不能绑定自己的邀请码")
            user.addProperty("invited_by", inviter["uid"].asInt)
            user.addProperty("soft_id", (users().maxOf { it["soft_id"].asString.toIntOrNull() ?: 0 } + 1).toString())
            user
        }
    }
}
