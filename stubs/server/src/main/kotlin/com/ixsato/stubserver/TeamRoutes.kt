package com.ixsato.stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Locale

/** The signed-in user's team (fans from users.invited_by), a fan's orders, and the invite posters (table invite). */
object TeamRoutes {
    fun register(server: StubServer) {
        fun users() = server.list("users").map { it.asJsonObject }
        fun fansOf(uids: List<Int>) = users().filter { it["invited_by"].asInt in uids }

        /** siteType as the team tabs send it: 0 direct fans, 1 their fans, 2 direct fans not activated (soft_id "0"). */
        server.route("GET", "user/teamuser") { req ->
            val uid = server.user(req)["uid"].asInt
            val direct = fansOf(listOf(uid))
            val team = when (req.int("siteType")) {
                0 -> direct
                1 -> fansOf(direct.map { it["uid"].asInt })
                2 -> direct.filter { it["soft_id"].asString == "0" }
                else -> throw ApiError(40001, "粉丝类型错误")
            }
            val keyword = req.str("keyword")
            server.page(team.filter { keyword.isEmpty() || it["nickname"].asString.contains(keyword) || it["mobile"].asString.contains(keyword) }, req.int("p", 1))
        }

        /** A fan's paid and settled orders (status 0, 1) by creation day, with what they earn the user: team_money from a direct fan, subsidy_money from a fan's fan. */
        server.route("GET", "user/teamprofit") { req ->
            val uid = server.user(req)["uid"].asInt
            val fan = users().firstOrNull { it["uid"].asInt == req.int("userId") } ?: throw ApiError(40004, "粉丝不存在")
            val inviter = fan["invited_by"].asInt
            val share = when {
                inviter == uid -> "team_money"
                users().any { it["uid"].asInt == inviter && it["invited_by"].asInt == uid } -> "subsidy_money"
                else -> throw ApiError(40004, "粉丝不存在")
            }
            val orders = server.list("orders").map { it.asJsonObject }.filter { it["uid"] == fan["uid"] && it["status"].asInt in 0..1 }
            val day = { o: JsonObject -> Instant.ofEpochSecond(o["create_time"].asLong).atZone(ZoneId.systemDefault()).toLocalDate() }
            val month = YearMonth.now()
            val period = { name: String, inPeriod: (LocalDate) -> Boolean ->
                val list = orders.filter { inPeriod(day(it)) }
                listOf("${name}PayNum" to list.size.toString(), "${name}Commission" to String.format(Locale.ROOT, "%.2f", list.sumOf { it[share].asDouble }))
            }
            (period("today") { it == LocalDate.now() } + period("thisMonth") { YearMonth.from(it) == month } +
                    period("lastMonth") { YearMonth.from(it) == month.minusMonths(1) }).toMap() +
                    mapOf("userNum" to fansOf(listOf(fan["uid"].asInt)).size.toString(), "reg_time" to (fan["reg_time"]?.asString ?: ""))
        }

        server.route("GET", "user/invite") { server.user(it); server.table("invite") }

        /** The poster picture of pic_id, made out for the user's invite code. */
        server.route("GET", "user/invitepic") { req ->
            val user = server.user(req)
            val pic = server.list("invite").map { it.asJsonObject }.firstOrNull { it["pic_id"].asInt == req.int("pic_id") } ?: throw ApiError(40004, "海报不存在")
            pic["img"].asString + "?type=" + req.str("type") + "&invite_code=" + user["invite_code"].asString
        }
    }
}
