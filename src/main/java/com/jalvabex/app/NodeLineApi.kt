/*
 * Wraps a JSON-over-HTTPS backend in suspend calls that return Result values and fail over between
 * base URLs. Each public call hands a path, an optional JSON body and an optional bearer token to
 * request, which defers to requestText and then parses the reply into a response object.
 * requestText tries the candidates from apiCandidates in order, and it records the first one that
 * answers in activeBaseUrl so that later calls start there. updateApiBaseUrls and activeBaseUrl
 * are the only shared state, and both are volatile so that they can be replaced from any thread.
 */
package com.jalvabex.app

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object NodeLineApi {
    private val bundledBaseUrls =
        ("".split(',') + "https://nodeline-api.example")
            .map { it.trim().trimEnd(*charArrayOf()) }
            .filter { it.startsWith("https://") }
            .distinct()

    /**
     * Replaced as a whole by updateApiBaseUrls and read by apiCandidates. Assigning a new list,
     * rather than changing one in place, lets readers on other threads see either the old list or
     * the new one.
     */
    @Volatile
    private var discoveredBaseUrls: List<String> = emptyList()

    /**
     * Rewritten by requestText after every successful call, so it always names the last base URL
     * that answered.
     */
    @Volatile
    internal var activeBaseUrl: String = bundledBaseUrls.firstOrNull() ?: "https://nodeline-api.example".trimEnd(*charArrayOf())

    /**
     * fetchUpdate reads this after requestText has set activeBaseUrl, so a relative download path
     * resolves against the server that just replied.
     */
    private val baseUrl: String
        get() = activeBaseUrl

    /**
     * Uses the same https-only normalisation as the bundled list. Passing an empty list clears the
     * discovered URLs, which leaves only the active and bundled URLs as candidates.
     */
    fun updateApiBaseUrls(urls: List<String>) {
        discoveredBaseUrls = urls
            .map { it.trim().trimEnd(*charArrayOf()) }
            .filter { it.startsWith("https://") }
            .distinct()
    }

    /**
     * The order is active, then discovered, then bundled, and distinct keeps the first occurrence.
     * For example, active B, discovered [A, B] and bundled [A] give [B, A].
     */
    internal fun apiCandidates(): List<String> {
        return listOf(activeBaseUrl)
            .plus(discoveredBaseUrls)
            .plus(bundledBaseUrls)
            .distinct()
    }

    /**
     * The call is a POST because it has a body, and it sends no token. It fails if account_id,
     * access_token or trial_ends_at is missing.
     */
    suspend fun register(deviceId: String): Result<AccountResponse> {
        return request("/auth/anonymous", JSONObject().put("device_id", deviceId)) { json ->
            AccountResponse(
                accountId = json.getString("account_id"),
                accessToken = json.getString("access_token"),
                trialEndsAt = json.getString("trial_ends_at"),
                referralCode = json.optString("referral_code"),
            )
        }
    }

    /**
     * The days value is read as a Long. A missing days or ends_at field turns the whole Result
     * into a failure.
     */
    suspend fun activateReferral(token: String, code: String): Result<PromoActivationResponse> {
        return request("/referrals/activate", JSONObject().put("code", code), token) { json ->
            PromoActivationResponse(
                days = json.getLong("days"),
                endsAt = json.getString("ends_at"),
            )
        }
    }

    suspend fun createPayment(token: String, plan: String): Result<PaymentResponse> {
        return request("/payments", JSONObject().put("plan", plan), token) { json ->
            PaymentResponse(
                paymentId = json.getString("payment_id"),
                redirectUrl = json.getString("redirect_url"),
            )
        }
    }

    /**
     * The title falls back to plan and the status defaults to pending. A missing created_at in any
     * single item fails the entire list.
     */
    suspend fun fetchPaymentHistory(token: String): Result<List<PaymentHistoryItem>> {
        return request("/payments/history", null, token) { json ->
            val array = json.getJSONArray("payments")
            buildList(array.length()) {
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    add(
                        PaymentHistoryItem(
                            title = item.optString("title", item.optString("plan")),
                            status = item.optString("status", "pending"),
                            createdAt = item.getString("created_at"),
                        ),
                    )
                }
            }
        }
    }

    /**
     * The getString fallback for currentEndsAt is evaluated eagerly, so ends_at must be present
     * even when current_ends_at is sent.
     */
    suspend fun fetchSubscription(token: String): Result<SubscriptionResponse> {
        return request("/subscription", null, token) { json ->
            SubscriptionResponse(
                startsAt = json.getString("starts_at"),
                endsAt = json.getString("ends_at"),
                remainingSeconds = json.getLong("remaining_seconds"),
                hasPaidSubscription = json.optBoolean("has_paid_subscription", false),
                accessKind = json.optString("access_kind", "trial"),
                currentEndsAt = json.optString("current_ends_at", json.getString("ends_at")),
            )
        }
    }

    /**
     * Returns success(null) when the notification key is absent or does not hold an object.
     */
    suspend fun fetchNotification(token: String): Result<ServiceNotification?> {
        return request("/notifications", null, token) { json ->
            json.optJSONObject("notification")?.let { item ->
                ServiceNotification(
                    id = item.getInt(""),
                    title = item.getString("title"),
                    message = item.getString("message"),
                    createdAt = item.getString("created_at"),
                )
            }
        }
    }

    /**
     * The parser ignores the reply, but request still requires the body to parse as a JSON object,
     * or the call fails.
     */
    suspend fun markNotificationRead(token: String, notificationId: Int): Result<Unit> {
        return request("/notifications/read", JSONObject().put("notification_id", notificationId), token) { }
    }

    suspend fun sendTelemetry(
        token: String,
        telemetry: DeviceTelemetry,
    ): Result<Unit> {
        return request(
            path = "/telemetry",
            body = JSONObject()
                .put("model", telemetry.model)
                .put("manufacturer", telemetry.manufacturer)
                .put("android_version", telemetry.androidVersion)
                .put("", telemetry.abi)
                .put("app_version", telemetry.appVersion)
                .put("language", telemetry.language)
                .put("timezone", telemetry.timezone)
                .put("ip_address", telemetry.ipAddress),
            token = token,
        ) { }
    }

    /**
     * The results map is sent as a nested JSON object that maps service names to Long values.
     */
    suspend fun sendServiceChecks(
        token: String,
        nodeId: String,
        route: String,
        results: Map<String, Long>,
    ): Result<Unit> {
        return request(
            path = "/telemetry/services",
            body = JSONObject()
                .put("node_id", nodeId)
                .put("route", route)
                .put("results", JSONObject(results)),
            token = token,
        ) { }
    }

    suspend fun fetchUpdate(): Result<UpdateResponse> {
        return request("/app/update", null) { json ->
            val downloadUrl = json.getString("download_url")
            val versionCode = json.getInt("version_code")
            val versionName = json.getString("version_name")

            // If the URL is relative (no absolute origin), prepend the active base URL
            val absoluteUrl = if (downloadUrl.startsWith("http")) {
                // Any value that starts with http is kept as it is, and that includes plain http
                // URLs.
                downloadUrl
            } else {
                "$baseUrl$downloadUrl"
            }

            UpdateResponse(
                versionCode = versionCode,
                versionName = versionName,
                downloadUrl = absoluteUrl,
                notes = json.optString("notes"),
            )
        }
    }

    /**
     * Only blank entries are removed from api_base_urls here. The https filtering happens only if
     * a caller later passes the list to updateApiBaseUrls.
     */
    suspend fun fetchAppConfig(): Result<AppConfigResponse> {
        return request("/app/config", null) { json ->
            val array = json.optJSONArray("api_base_urls")
            AppConfigResponse(
                telegramUrl = json.optString("telegram_url"),
                apiBaseUrls = if (array == null) {
                    emptyList()
                } else {
                    buildList(array.length()) {
                        for (index in 0 until array.length()) {
                            add(array.optString(index))
                        }
                    }.filter { it.isNotBlank() }
                },
            )
        }
    }

    suspend fun fetchLegalDocuments(): Result<LegalDocumentsResponse> {
        return request("/legal/documents", null) { json ->
            LegalDocumentsResponse(
                terms = parseLegalDocument(json, "terms"),
                privacy = parseLegalDocument(json, "privacy"),
            )
        }
    }

    /**
     * Returns null when the key is missing. Missing inner fields become defaults from optString
     * rather than errors.
     */
    private fun parseLegalDocument(json: JSONObject, key: String): LegalDocument? {
        val item = json.optJSONObject(key) ?: return null
        return LegalDocument(
            title = item.optString("title"),
            content = item.optString("content"),
            updatedAt = item.optString("updated_at"),
        )
    }

    /**
     * Fetches the raw, unparsed `/nodes` body.
     */
    internal suspend fun fetchNodesPayload(token: String): Result<String> {
        // Calls requestText directly, so failover and the activeBaseUrl update still apply, but no
        // JSON parsing can fail here.
        return requestText("/nodes", null, token)
    }

    /**
     * Transport failures pass through unchanged. mapCatching turns an exception from JSONObject or
     * from the parser into a failure.
     */
    private suspend fun <T> request(
        path: String,
        body: JSONObject?,
        token: String? = null,
        parser: (JSONObject) -> T,
    ): Result<T> {
        return requestText(path, body, token).mapCatching { text ->
            parser(JSONObject(text))
        }
    }

    /**
     * Runs on the IO dispatcher because HttpURLConnection blocks.
     */
    private suspend fun requestText(
        path: String,
        body: JSONObject?,
        token: String? = null,
    ): Result<String> = withContext(Dispatchers.IO) {
        var lastError: Throwable = IllegalStateException("No API endpoints configured")

        // Try each candidate in order; the first one that answers becomes the active base URL
        for (baseUrl in apiCandidates()) {
            // runCatching captures timeouts, connection errors and the non-2xx exception, so any
            // of these moves the loop on to the next candidate.
            val result = runCatching {
                val connection = URL("$baseUrl$path").openConnection() as HttpURLConnection

                try {
                    connection.apply {
                        // Each candidate can spend up to 5 s connecting and 8 s on a read, so
                        // three unreachable candidates can cost about 15 s in connect timeouts
                        // alone.
                        connectTimeout = 5_000
                        readTimeout = 8_000
                        // The HTTP method follows from the body, so a null body means GET and any
                        // body means POST.
                        requestMethod = if (body == null) "GET" else "POST"
                        setRequestProperty("Accept", "application/json")
                        if (token != null) {
                            setRequestProperty("Authorization", "Bearer $token")
                        }
                        if (body != null) {
                            doOutput = true
                            setRequestProperty("Content-Type", "application/json")
                            // Writing to outputStream sends the request. Kotlin's toByteArray
                            // encodes the body as UTF-8.
                            outputStream.use { it.write(body.toString().toByteArray()) }
                        }
                    }

                    // Every non-2xx status counts as failure, so even a 401 from one server makes
                    // the loop try the next base URL.
                    if (connection.responseCode !in 200..299) {
                        throw IllegalStateException("API ${connection.responseCode}")
                    }
                    connection.inputStream.bufferedReader().use { it.readText() }
                } finally {
                    // The disconnect runs in finally, so it happens on both the success path and
                    // the failure path.
                    connection.disconnect()
                }
            }

            result
                .onSuccess {
                    // Promotes this URL so the next call tries it first. The labelled return exits
                    // withContext straight from inside the inline onSuccess lambda.
                    activeBaseUrl = baseUrl
                    return@withContext Result.success(it)
                }
                .onFailure { error ->
                    lastError = error
                }
        }

        Result.failure(lastError)
    }
}
