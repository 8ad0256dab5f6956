package com.ixsato.stubserver

import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Locale

/** The signed-in user, their earnings from the orders table, the user-centre menu and the notice. */
object UserRoutes {
    fun register(server: StubServer) {
        server.route("GET", "user/info") { server.user(it) }
        server.route("GET", "user/profit") { profit(server, server.user(it)) }
        server.route("GET", "sys/usernav") { server.table("usernav") }
        server.route("GET", "sys/notice") { server.table("notice") }
    }

    private fun day(o: JsonObject, field: String) = Instant.ofEpochSecond(o[field].asLong).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun money(v: Double) = String.format(Locale.ROOT, "%.2f", v)

    /**
     * Orders earn their buyer user_money, the buyer's inviter team_money and that one's inviter
     * subsidy_money. Estimates count the paid and settled orders made in a period (not invalid -1
     * or disputed 2), settled sums the settled orders by their settle day.
     */
    private fun profit(server: StubServer, user: JsonObject): Map<String, Any> {
        val uid = user["uid"].asInt
        val users = server.list("users").map { it.asJsonObject }
        val fans = users.filter { it["invited_by"].asInt == uid }.map { it["uid"].asInt }
        val subFans = users.filter { it["invited_by"].asInt in fans }.map { it["uid"].asInt }
        val level = { o: JsonObject -> o["uid"].asInt.let { if (it == uid) 0 else if (it in fans) 1 else if (it in subFans) 2 else -1 } }
        val share = listOf("user_money", "team_money", "subsidy_money")
        val orders = server.list("orders").map { it.asJsonObject }.filter { level(it) >= 0 }
        val earn = { o: JsonObject -> o[share[level(o)]].asDouble }
        val made = { inPeriod: (LocalDate) -> Boolean -> orders.filter { it["status"].asInt in 0..1 && inPeriod(day(it, "create_time")) } }
        val settled = { inPeriod: (LocalDate) -> Boolean -> money(orders.filter { it["status"].asInt == 1 && inPeriod(day(it, "earning_time")) }.sumOf(earn)) }
        val item = { inPeriod: (LocalDate) -> Boolean ->
            val list = made(inPeriod)
            listOf("own", "team", "teamSubsidy").withIndex().flatMap { (i, name) ->
                val mine = list.filter { level(it) == i }
                listOf("${name}PayNum" to mine.size.toString(), "${name}Commission" to money(mine.sumOf(earn)))
            }.toMap()
        }
        val today = LocalDate.now()
        val month = YearMonth.now()
        val isToday = { d: LocalDate -> d == today }
        val thisMonth = { d: LocalDate -> YearMonth.from(d) == month }
        val lastMonth = { d: LocalDate -> YearMonth.from(d) == month.minusMonths(1) }
        return mapOf(
            "money" to user["money"].asString,
            "tabLastMonth" to settled(lastMonth),
            "tabThisMonth" to settled(thisMonth),
            "tabAll" to settled { true },
            "todayEstimate" to money(made(isToday).sumOf(earn)),
            "thisMonthEstimate" to money(made(thisMonth).sumOf(earn)),
            "today" to item(isToday),
            "yesterday" to item { it == today.minusDays(1) },
            "thisMonth" to item(thisMonth),
            "lastMonth" to item(lastMonth))
    }
}
