package com.ixsato.stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

/**
 * The signed-in user's goods records (user_goods: type 0 favourite, 1 footprint, 2 coupon), their
 * settlements from the orders table, withdrawals (status 1 under review, 2 paid), Alipay account,
 * password (kept apart from the user, as a salted SHA-256 in table passwords), growth value and the
 * upgrade to the team level.
 */
object AccountRoutes {
    private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    /** Epoch seconds of a time given as seconds or as "yyyy-MM-dd HH:mm:ss". */
    private fun seconds(t: JsonElement) = t.asString.toLongOrNull() ?: LocalDateTime.parse(t.asString, TIME).atZone(ZoneId.systemDefault()).toEpochSecond()

    private fun money(v: Double) = String.format(Locale.ROOT, "%.2f", v)

    fun register(server: StubServer) {
        fun uid(req: Request) = server.user(req)["uid"].asInt
        fun records(uid: Int, type: Int) = server.list("user_goods").filter { it.asJsonObject.let { r -> r["uid"].asInt == uid && r["type"].asInt == type } }
        fun goods(id: Int) = server.list("goods").map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

        // Newest first; a record whose goods are gone is not listed.
        server.route("GET", "user/goods") { req ->
            val list = records(uid(req), req.int("type")).map { it.asJsonObject }
                    .sortedWith(compareBy({ -seconds(it["addtime"]) }, { -it["lid"].asInt }))
                    .mapNotNull { r ->
                        goods(r["id"].asInt)?.deepCopy()?.apply {
                            addProperty("lid", r["lid"].asString); addProperty("iid", get("num_iid").asString)
                            addProperty("gtype", r["gtype"].asInt); addProperty("addtime", seconds(r["addtime"]).toString())
                        }
                    }
            server.page(list, req.int("p", 1))
        }
        // lid: the record ids comma-joined, or "0" for all of the type; answers the removed records.
        server.route("POST", "user/delgoods") { req ->
            val lids = req.str("lid").split(',').toSet()
            records(uid(req), req.int("type")).filter { "0" in lids || it.asJsonObject["lid"].asString in lids }
                    .onEach { server.list("user_goods").remove(it) }
        }
        // One settlement a day: the user's settled orders (own, a fan's, a fan's fan's) of that settle day.
        server.route("GET", "user/earning") { req ->
            val uid = uid(req)
            val users = server.list("users").map { it.asJsonObject }
            val fans = users.filter { it["invited_by"].asInt == uid }.map { it["uid"].asInt }
            val level = mapOf(uid to 0) + fans.associateWith { 1 } + users.filter { it["invited_by"].asInt in fans }.associate { it["uid"].asInt to 2 }
            val share = listOf("user_money", "team_money", "subsidy_money")
            val day = { o: JsonObject -> Instant.ofEpochSecond(o["earning_time"].asLong).atZone(ZoneId.systemDefault()).toLocalDate() }
            val list = server.list("orders").map { it.asJsonObject }.filter { it["status"].asInt == 1 && it["uid"].asInt in level }
                    .groupBy(day).toSortedMap(reverseOrder()).map { (date, orders) ->
                        val sum = { l: Int -> orders.filter { level[it["uid"].asInt] == l }.sumOf { it[share[l]].asDouble } }
                        mapOf("addtime" to orders.maxOf { it["earning_time"].asLong }.toString(), "earning_date" to date.toString(),
                                "earning_money" to money(sum(0) + sum(1) + sum(2)), "user_money" to money(sum(0)),
                                "team_money" to money(sum(1)), "teams_money" to money(sum(2))).let { StubServer.gson.toJsonTree(it) }
                    }
            server.page(list, req.int("p", 1))
        }
        // Takes the money from the balance when it suffices and files a request under review.
        server.route("POST", "user/withdrawal") { req ->
            val user = server.user(req)
            val money = req.str("money").toBigDecimalOrNull() ?: throw ApiError(40001, "请输入提现金额")
            val balance = user["money"].asBigDecimal
            if (money.signum() <= 0 || money > balance) throw ApiError(40001, "余额不足")
            user.addProperty("money", balance.subtract(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
            val all = server.list("withdrawals")
            all.add(JsonObject().apply {
                addProperty("id", (all.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1); addProperty("uid", user["uid"].asInt)
                addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()); addProperty("status", 1)
                addProperty("remark", "审核中"); addProperty("addtime", (System.currentTimeMillis() / 1000).toString())
            })
            user
        }
        // status 0: all.
        server.route("GET", "user/withdrawal") { req ->
            val uid = uid(req)
            val status = req.int("status")
            server.page(server.list("withdrawals").map { it.asJsonObject }
                    .filter { it["uid"].asInt == uid && (status == 0 || it["status"].asInt == status) }
                    .sortedByDescending { seconds(it["addtime"]) }, req.int("p", 1))
        }
        server.route("POST", "user/alipay") { req ->
            if (req.str("alipayName").isBlank() || req.str("alipayAccount").isBlank()) throw ApiError(40001, "请填写支付宝姓名和账号")
            server.user(req).apply { addProperty("alipay_name", req.str("alipayName")); addProperty("alipay_account", req.str("alipayAccount")) }
        }
        server.route("POST", "user/password") { req ->
            val password = req.str("password")
            if (!Regex("^[A-Za-z0-9]{6,16}$").matches(password)) throw ApiError(40001, "密码为6-16位字母或数字")
            val user = server.user(req)
            val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val hash = MessageDigest.getInstance("SHA-256").apply { update(salt) }.digest(password.toByteArray(Charsets.UTF_8))
            val encoder = Base64.getEncoder()
            server.table("passwords").asJsonObject.addProperty(user["uid"].asString, encoder.encodeToString(salt) + ":" + encoder.encodeToString(hash))
            user
        }
        fun growth(user: JsonObject) = user["growup_num"].asString.toIntOrNull() ?: 0
        fun level() = server.table("growup").asJsonObject["levelValue"].asInt
        // The growth value counts up to the level's value.
        server.route("GET", "user/growup") { req ->
            server.table("growup").asJsonObject.deepCopy().apply { addProperty("growthValue", minOf(growth(server.user(req)), level())) }
        }
        server.route("POST", "user/upteam") { req ->
            val user = server.user(req)
            if (user["is_team"].asInt == 1) throw ApiError(40001, "您已是超级VIP")
            if (growth(user) < level()) throw ApiError(40001, "成长值不足")
            user.apply { addProperty("is_team", 1) }
        }
    }
}
