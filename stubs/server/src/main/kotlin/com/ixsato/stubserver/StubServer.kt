package com.ixsato.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.ZoneId

/** An answer that the app reads as a failed envelope: its code and message. */
class ApiError(val code: Int, message: String) : Exception(message)

/** One request: its query and form fields in [params], the signed-in user's id in [uid] (0: none). */
class Request(val method: String, val path: String, val params: Map<String, String>, val uid: Int, val body: ByteArray) {
    fun str(name: String) = params[name] ?: ""
    fun int(name: String, default: Int = 0) = params[name]?.toIntOrNull() ?: default
}

/**
 * Stand-in of the app's HTTP API: `/v1/<path>` answers with the envelope {code, msg, data} from
 * the routes that each area registers, over tables loaded from the JSON files of the data folder
 * (held in memory, so a run starts from the files each time); `/img/<name>` serves the pictures
 * the data names, `/page/<name>` its web pages and video, `/download/<name>` the update package.
 * Text "@/" in the data stands for this server's own address; "@day:N" (N days from today) and
 * "@month:M:D" (day D of the month M months from this one) for 10:00 of that day in epoch seconds.
 */
class StubServer(private val dataDir: File, port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = HashMap<String, (Request) -> Any?>()
    val tables = HashMap<String, JsonElement>()
    /** Pictures uploaded while it runs, served under /img/ by name. */
    val uploads = HashMap<String, ByteArray>()
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/v1/"

    init {
        reset()
        Areas.register(this)
        server.createContext("/v1/") { handle(it) }
        server.createContext("/img/") { image(it) }
        server.createContext("/page/") { image(it, "page/", if (it.requestURI.path.endsWith(".mp4")) "video/mp4" else "text/html; charset=utf-8") }
        server.createContext("/download/") { image(it, "download/", "application/vnd.android.package-archive") }
    }

    /** Registers the handler of `METHOD path`, e.g. route("GET", "ad"). */
    fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes["$method $path"] = handler
    }

    /** Loads every table anew from the data files. */
    fun reset() {
        val root = "http://127.0.0.1:$port/"
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.forEach {
            tables[it.name.removeSuffix(".json")] = JsonParser.parseString(dates(it.readText().replace("@/", root)))
        }
    }

    private fun dates(text: String) = Regex("\"@(day|month):(-?\\d+)(?::(\\d+))?\"").replace(text) {
        val (kind, n, d) = it.destructured
        val today = LocalDate.now()
        val day = if (kind == "day") today.plusDays(n.toLong()) else today.withDayOfMonth(1).plusMonths(n.toLong()).withDayOfMonth(d.toInt())
        day.atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond().toString()
    }

    fun table(name: String): JsonElement = tables.getValue(name)

    fun list(name: String): JsonArray = table(name).asJsonArray

    /** The signed-in user of the request; none fails as the app's "not logged in" code. */
    fun user(req: Request): JsonObject = list("users").map { it.asJsonObject }
            .firstOrNull { req.uid != 0 && it["uid"].asInt == req.uid } ?: throw ApiError(20001, "请先登录")

    /** Page p (from 1) of [items], PAGE_SIZE a page, as the app's PageBean. */
    fun page(items: List<JsonElement>, p: Int): Map<String, Any> {
        val from = ((p.coerceAtLeast(1) - 1) * PAGE_SIZE).coerceAtMost(items.size)
        val to = (from + PAGE_SIZE).coerceAtMost(items.size)
        return mapOf("endPage" to (to >= items.size), "total" to items.size, "list" to items.subList(from, to))
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/v1/")
        val body = exchange.requestBody.readBytes()
        val params = HashMap<String, String>()
        parse(exchange.requestURI.rawQuery, params)
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
            parse(String(body, Charsets.UTF_8), params)
        }
        val uid = exchange.requestHeaders.getFirst("uid")?.toIntOrNull() ?: 0
        val handler = routes["${exchange.requestMethod} $path"]
        val envelope = HashMap<String, Any?>()
        if (handler == null) {
            send(exchange, 404, "{}".toByteArray(), "application/json")
            return
        }
        try {
            envelope["data"] = handler(Request(exchange.requestMethod, path, params, uid, body))
            envelope["code"] = 200
            envelope["msg"] = ""
        } catch (e: ApiError) {
            envelope["code"] = e.code
            envelope["msg"] = e.message
        }
        println("${exchange.requestMethod} /v1/$path $params uid=$uid -> ${envelope["code"]}")
        send(exchange, 200, gson.toJson(envelope).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
    }

    private fun image(exchange: HttpExchange, dir: String = "img/", type: String = "image/png") {
        val name = exchange.requestURI.path.removePrefix("/$dir")
        val bytes = (if (dir == "img/") uploads[name] else null) ?: File(dataDir, dir + name).takeIf { it.isFile }?.readBytes()
        if (bytes != null) send(exchange, 200, bytes, type) else send(exchange, 404, ByteArray(0), "text/plain")
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            into[key] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    companion object {
        const val PAGE_SIZE = 10
        val gson = Gson()
    }
}

/** Starts the server: `<data folder> [port]`, port 8085 by default. */
fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(0) { "data" }), args.getOrElse(1) { "8085" }.toInt()).start()
    println("stub server on ${server.baseUrl}")
}
