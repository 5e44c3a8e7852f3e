// Stand-in for the app's API server (https://nodeline-api.example), for tests and the README's start command; not the real service.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.security.KeyStore
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ApiStandIn {
    private const val PASSWORD = "changeit"

    private class ApiError(val code: Int, message: String) : Exception(message)

    private class Reply(val code: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

    private class Payment(val id: String, val plan: String, val title: String, val days: Long, val createdAt: Instant) {
        var status = "pending"
    }

    private class Account(val deviceId: String, val trialDays: Long) {
        val id: String = UUID.randomUUID().toString()
        val token: String = "tok_" + UUID.randomUUID().toString().replace("-", "")
        val referralCode: String = UUID.randomUUID().toString().replace("-", "").take(8).uppercase()
        val userId: String = UUID.randomUUID().toString()
        val startsAt: Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        val trialEndsAt: Instant = startsAt.plus(Duration.ofDays(trialDays))
        var endsAt: Instant = trialEndsAt
        val usedCodes = mutableSetOf<String>()
        val readNotifications = mutableSetOf<Int>()
        val payments = mutableListOf<Payment>()

        fun extend(days: Long) {
            endsAt = maxOf(Instant.now().truncatedTo(ChronoUnit.SECONDS), endsAt).plus(Duration.ofDays(days))
        }
    }

    /** Loaded once from `stub.data` (default stubs/api/api-data.json); edits by tests are served from then on. */
    val data: JSONObject by lazy {
        JSONObject(File(System.getProperty("stub.data", "stubs/api/api-data.json")).readText())
    }

    private val lock = Any()
    private val accountsByDevice = mutableMapOf<String, Account>()
    private val accountsByToken = mutableMapOf<String, Account>()
    private val telemetryBodies = mutableListOf<JSONObject>()
    private val serviceCheckBodies = mutableListOf<JSONObject>()
    private val listeners = mutableMapOf<Int, ServerSocket>()
    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null

    val telemetry: List<JSONObject> get() = synchronized(lock) { telemetryBodies.toList() }
    val serviceChecks: List<JSONObject> get() = synchronized(lock) { serviceCheckBodies.toList() }

    /** Starts HTTPS on port 443 (if not running) and makes the node listeners match the data's "up" flags. */
    @Synchronized
    fun start() {
        syncNodeListeners()
        if (server != null) return
        val keyStore = KeyStore.getInstance("PKCS12")
        val keyStorePath = System.getProperty("stub.keystore") ?: error("System property stub.keystore is not set")
        File(keyStorePath).inputStream().use { keyStore.load(it, PASSWORD.toCharArray()) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, PASSWORD.toCharArray()) }.keyManagers
        val ssl = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        val pool = Executors.newCachedThreadPool { task -> Thread(task, "api-stand-in").apply { isDaemon = true } }
        val https = HttpsServer.create(InetSocketAddress(443), 0)
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.createContext("/") { exchange -> serve(exchange) }
        https.executor = pool
        https.start()
        server = https
        executor = pool
    }

    /** Stops only the HTTPS server; node listeners stay open. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** Marks a pending payment paid and adds its plan's days to the paying account. */
    fun markPaid(paymentId: String): Unit = synchronized(lock) {
        for (account in accountsByToken.values) {
            val payment = account.payments.firstOrNull { it.id == paymentId } ?: continue
            if (payment.status != "paid") {
                payment.status = "paid"
                account.extend(payment.days)
            }
            return
        }
        throw IllegalArgumentException("Unknown payment $paymentId")
    }

    /** A snapshot of an account's state for tests; times are epoch millis. */
    fun account(token: String): JSONObject? = synchronized(lock) {
        val account = accountsByToken[token] ?: return null
        JSONObject()
            .put("account_id", account.id)
            .put("device_id", account.deviceId)
            .put("access_token", account.token)
            .put("referral_code", account.referralCode)
            .put("user_id", account.userId)
            .put("starts_at", account.startsAt.toEpochMilli())
            .put("trial_ends_at", account.trialEndsAt.toEpochMilli())
            .put("ends_at", account.endsAt.toEpochMilli())
            .put("used_codes", JSONArray(account.usedCodes.toList()))
            .put("read_notifications", JSONArray(account.readNotifications.toList()))
            .put("payments", JSONArray(account.payments.map {
                JSONObject().put("payment_id", it.id).put("plan", it.plan).put("title", it.title)
                    .put("days", it.days).put("status", it.status).put("created_at", it.createdAt.toEpochMilli())
            }))
    }

    private fun syncNodeListeners() {
        val upPorts = mutableSetOf<Int>()
        val nodes = data.optJSONArray("nodes") ?: JSONArray()
        for (i in 0 until nodes.length()) {
            val node = nodes.getJSONObject(i)
            if (node.optBoolean("up")) upPorts += node.optInt("port")
            val fallbacks = node.optJSONArray("fallback_proxies") ?: continue
            for (j in 0 until fallbacks.length()) {
                val fallback = fallbacks.getJSONObject(j)
                if (fallback.optBoolean("up")) upPorts += fallback.optInt("port")
            }
        }
        listeners.keys.filter { it !in upPorts }.forEach { listeners.remove(it)?.close() }
        for (port in upPorts.filter { it in 1..65535 && it !in listeners }) {
            val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(port)) }
            listeners[port] = socket
            // Each port that is "up" only accepts a TCP connection and closes it at once. A
            // connect to the port succeeds, but no protocol is spoken and nothing is relayed,
            // unlike a real proxy node.
            Thread({ while (!socket.isClosed) runCatching { socket.accept().close() } }, "node-$port")
                .apply { isDaemon = true }.start()
        }
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            route(exchange)
        } catch (e: ApiError) {
            json(e.code, JSONObject().put("error", e.message))
        } catch (e: JSONException) {
            json(400, JSONObject().put("error", "invalid JSON: ${e.message}"))
        } catch (e: Exception) {
            json(500, JSONObject().put("error", e.toString()))
        }
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun json(code: Int, body: Any) = Reply(code, body.toString().toByteArray())

    private fun ok(body: Any = JSONObject()) = json(200, body)

    private fun iso(instant: Instant) = instant.toString()

    private fun route(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        val path = exchange.requestURI.path
        val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (method == "POST") JSONObject(raw.ifBlank { "{}" }) else JSONObject()
        val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        synchronized(lock) {
            val update = data.optJSONObject("update")
            return when ("$method $path") {
                "POST /auth/anonymous" -> register(body)
                "GET /subscription" -> subscription(caller(auth))
                "GET /app/config" -> ok(JSONObject()
                    .put("telegram_url", data.optString("telegram_url"))
                    .put("api_base_urls", data.optJSONArray("api_base_urls") ?: JSONArray()))
                "GET /notifications" -> notification(caller(auth))
                "POST /notifications/read" -> markRead(caller(auth), body)
                "POST /telemetry" -> {
                    caller(auth)
                    telemetryBodies += JSONObject(raw.ifBlank { "{}" })
                    ok()
                }
                "POST /telemetry/services" -> {
                    caller(auth)
                    if (body.optString("node_id").isBlank() || body.optJSONObject("results") == null) {
                        throw ApiError(400, "node_id and results are required")
                    }
                    serviceCheckBodies += JSONObject(raw)
                    ok()
                }
                "GET /nodes" -> nodes(caller(auth))
                "POST /referrals/activate" -> activate(caller(auth), body)
                "POST /payments" -> createPayment(caller(auth), body)
                "GET /payments/history" -> history(caller(auth))
                "GET /legal/documents" -> {
                    val legal = data.optJSONObject("legal") ?: JSONObject()
                    val answer = JSONObject()
                    for (key in listOf("terms", "privacy")) legal.optJSONObject(key)?.let { answer.put(key, JSONObject(it.toString())) }
                    ok(answer)
                }
                "GET /app/update" -> {
                    update ?: throw ApiError(404, "no update")
                    ok(JSONObject()
                        .put("download_url", update.optString("download_url"))
                        .put("version_code", update.optInt("version_code"))
                        .put("version_name", update.optString("version_name"))
                        .put("notes", update.optString("notes")))
                }
                else -> if (method == "GET" && update != null && path == update.optString("download_url")) {
                    val size = update.optInt("size_bytes", 204_800)
                    // The download body is filler bytes of size_bytes length (204,800 when unset).
                    // It is not a valid package archive, although it is sent with the Android
                    // package content type.
                    Reply(200, ByteArray(size) { (it % 251).toByte() }, "application/vnd.android.package-archive")
                } else {
                    throw ApiError(404, "not found: $method $path")
                }
            }
        }
    }

    private fun caller(auth: String): Account {
        val token = auth.removePrefix("Bearer ").trim()
        return accountsByToken[token] ?: throw ApiError(401, "invalid token")
    }

    private fun register(body: JSONObject): Reply {
        val deviceId = body.optString("device_id").trim()
        if (deviceId.isEmpty()) throw ApiError(400, "device_id is required")
        val account = accountsByDevice.getOrPut(deviceId) {
            Account(deviceId, data.optLong("trial_days", 3)).also { accountsByToken[it.token] = it }
        }
        return ok(JSONObject()
            .put("account_id", account.id)
            .put("access_token", account.token)
            .put("trial_ends_at", iso(account.trialEndsAt))
            .put("referral_code", account.referralCode))
    }

    private fun subscription(account: Account): Reply {
        val paid = account.payments.any { it.status == "paid" }
        val remaining = Duration.between(Instant.now(), account.endsAt).seconds.coerceAtLeast(0)
        return ok(JSONObject()
            .put("starts_at", iso(account.startsAt))
            .put("ends_at", iso(account.endsAt))
            .put("remaining_seconds", remaining)
            .put("has_paid_subscription", paid)
            .put("access_kind", if (paid) "purchase" else "trial")
            .put("current_ends_at", iso(account.endsAt)))
    }

    private fun notification(account: Account): Reply {
        val items = data.optJSONArray("notifications") ?: JSONArray()
        val next = (0 until items.length()).map { items.getJSONObject(it) }
            .firstOrNull { it.getInt("") !in account.readNotifications }
        return ok(JSONObject().put("notification", next?.let { JSONObject(it.toString()) } ?: JSONObject.NULL))
    }

    private fun markRead(account: Account, body: JSONObject): Reply {
        if (!body.has("notification_id")) throw ApiError(400, "notification_id is required")
        val id = body.getInt("notification_id")
        val items = data.optJSONArray("notifications") ?: JSONArray()
        if ((0 until items.length()).none { items.getJSONObject(it).getInt("") == id }) {
            throw ApiError(404, "unknown notification $id")
        }
        account.readNotifications += id
        return ok()
    }

    private fun nodes(account: Account): Reply {
        val source = data.optJSONArray("nodes") ?: JSONArray()
        val catalog = JSONArray()
        for (i in 0 until source.length()) {
            val node = JSONObject(source.getJSONObject(i).toString())
            node.remove("up")
            val fallbacks = node.optJSONArray("fallback_proxies") ?: JSONArray()
            for (j in 0 until fallbacks.length()) fallbacks.optJSONObject(j)?.remove("up")
            node.put("fallback_proxies", fallbacks)
            node.put("user_id", account.userId)
            catalog.put(node)
        }
        return ok(catalog)
    }

    private fun activate(account: Account, body: JSONObject): Reply {
        val code = body.optString("code").trim().uppercase()
        if (code.isEmpty()) throw ApiError(400, "code is required")
        val days = data.optJSONObject("codes")?.optLong(code, 0) ?: 0
        if (days <= 0) throw ApiError(404, "unknown code")
        if (code in account.usedCodes) throw ApiError(409, "code already used")
        account.usedCodes += code
        account.extend(days)
        return ok(JSONObject().put("days", days).put("ends_at", iso(account.endsAt)))
    }

    private fun createPayment(account: Account, body: JSONObject): Reply {
        val plan = body.optString("plan")
        val info = data.optJSONObject("plans")?.optJSONObject(plan) ?: throw ApiError(400, "unknown plan '$plan'")
        val payment = Payment(
            id = UUID.randomUUID().toString(),
            plan = plan,
            title = info.optString("title", plan),
            days = info.optLong("days"),
            createdAt = Instant.now().truncatedTo(ChronoUnit.SECONDS),
        )
        account.payments += payment
        return ok(JSONObject()
            .put("payment_id", payment.id)
            .put("redirect_url", "https://pay.nodeline-api.example/checkout/${payment.id}"))
    }

    private fun history(account: Account): Reply {
        val payments = account.payments.asReversed().map {
            JSONObject().put("title", it.title).put("plan", it.plan).put("status", it.status)
                .put("created_at", iso(it.createdAt))
        }
        return ok(JSONObject().put("payments", JSONArray(payments)))
    }
}

