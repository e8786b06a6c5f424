/*
 * Stand-in for the app's server, which can't be had here: a small working server on 127.0.0.1
 * (HTTPS, OkHttp's MockWebServer) that serves the paths the app calls (see the README). It holds
 * the user, tenant, folders, stories, favorites, recents, bookmarks and catalog of stubs/server/data.json
 * and computes each answer from them and from what it is sent; sign-in, sessions, favorites and
 * recents change its state, and usage uploads are kept for a test to read. It also stands in for
 * the OAuth sign-in service (authorize redirect and token calls, under /oauth2/).
 * The story renderer (the server's web UI) is not rebuilt: a plain page stands in for it.
 */
package stubserver

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class StubServer(dataFile: File = File("stubs/server/data.json")) : Dispatcher() {

    private val data = JSONObject(dataFile.readText())
    private val user = data.getJSONObject("user")
    val userName: String = user.getString("userName")
    val password: String = user.getString("password")
    val tenantId: String = data.getJSONObject("tenant").getString("id")

    /** "basic": the server takes basic auth; "oauth": sign-in goes through the OAuth stand-in. */
    @Volatile var authMode = "basic"

    private val resources = LinkedHashMap<String, JSONObject>()
    private val favorites = LinkedHashSet<String>()
    private val recent = ArrayList<String>()
    private val sessions = HashSet<String>()
    private val codes = HashSet<String>()
    private val accessTokens = HashSet<String>()
    private val refreshTokens = HashSet<String>()
    private val csrfToken = UUID.randomUUID().toString()
    private val catalog = data.getJSONObject("catalog")
    private val cards = LinkedHashMap<String, JSONObject>()

    /** Usage payloads that arrived, as JSON. */
    val usageUploads: MutableList<JSONObject> = java.util.Collections.synchronizedList(ArrayList())

    /** Status the usage upload answers with; 200 accepts. */
    @Volatile var usageStatus = 200

    /** Status the setFav action answers with; 200 saves the favorites. */
    @Volatile var favoriteStatus = 200

    /** Every request the server got, as "METHOD path". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    private val server = MockWebServer()
    private val certificate = sharedCertificate

    init {
        val arr = data.getJSONArray("resources")
        for (i in 0 until arr.length()) {
            val r = arr.getJSONObject(i)
            resources[r.getString("resourceId")] = r
        }
        data.getJSONArray("favorites").let { for (i in 0 until it.length()) favorites += it.getString(i) }
        data.getJSONArray("recent").let { for (i in 0 until it.length()) recent += it.getString(i) }
        catalog.getJSONArray("cards").let { for (i in 0 until it.length()) it.getJSONObject(i).let { c -> cards[c.getString("resourceId")] = c } }
        server.dispatcher = this
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
    }

    /** Starts on a free port of 127.0.0.1 and makes this JVM trust the server's certificate. */
    fun start(): StubServer {
        trustCertificate()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun stop() = server.shutdown()

    /** The server URL a user types into the connection screen. */
    val url: String get() = "https://127.0.0.1:${server.port}/"

    /** Ends every session: later calls with their cookies get 401 (the session expired). */
    @Synchronized
    fun expireSessions() = sessions.clear()

    @Synchronized
    fun isFavorite(id: String) = id in favorites

    // ------------------------------------------------------------------ dispatch

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        requests += "${request.method} $path${url.encodedQuery?.let { "?$it" } ?: ""}"
        return try {
            route(request, path, url.queryParameter("action"))
        } catch (e: Exception) {
            error(500, "Stub server: ${e.message}")
        }
    }

    private fun route(request: RecordedRequest, path: String, action: String?): MockResponse = when {
        path.endsWith("/epm/mobile/authorizationinfo") ->
            if (authMode == "oauth") json(JSONObject().put("authorizationUrl", "${url}oauth2/api/v1/authorize"))
            else error(404, "OAuth is not configured")
        path.endsWith("/epm/mobile/basicauth") ->
            if (authMode == "basic") json(JSONObject().put("basicAuth", true)) else error(404, "Basic authentication is off")
        path.endsWith("/epm/session") && action == "logon" -> logon(request)
        path.endsWith("/epm/session") && action == "getServerInfo" ->
            withSession(request) { json(JSONObject().put("serverInfo", JSONObject().put("version", versionText()))) }
        path.endsWith("/epm/session") && action == "logoff" -> logoff(request)
        path.endsWith("/epm/mobile/version") -> withSession(request) {
            json(JSONObject().put("version", JSONObject(data.getJSONObject("version").toString())
                .put("extension", "").put("qrc", false)))
        }
        path.endsWith("/epm/mobile/uiconfig") -> withSession(request) { json(JSONObject().put("calteNexPath", "")) }
        path.endsWith("/epm/mobile/oauth") -> json(JSONObject().put("cloudFoundry", false).put("baseUrl", "${url}oauth2/"))
        path == "/oauth2/api/v1/authorize" -> authorize(request)
        path == "/oauth2/api/v1/token" -> token(request)
        path.endsWith("/mobileservices/sessions/v2/logout") -> MockResponse().setResponseCode(204)
        path.endsWith("/epm/contentlib") -> withSession(request) { contentLib(request) }
        path.endsWith("/vfs/v1/extended/search") -> withSession(request) { catalogSearch(request) }
        path.endsWith("/vfs/v1/facets") -> withSession(request) { json(JSONObject().put("facets", catalog.getJSONArray("facets"))) }
        path.endsWith("/enhanced-metadata") -> withSession(request) { enhancedMetadata(path) }
        path.contains("/image-service/v1/collections/") -> withSession(request) { images(path) }
        path.endsWith("/fpa/appBookmarks") -> withSession(request) { bookmarks(request) }
        path.contains("/epm/security/photo/") -> withSession(request) { photo() }
        path.endsWith("/epm/security/list/principals") -> withSession(request) { principals() }
        path.endsWith("/application/data/app2appsso") -> usage(request)
        path.endsWith("/sap/fpa/ui/calteNex.zip") -> withSession(request) { assets() }
        path.endsWith("/sap/fpa/ui/") || path.endsWith("/sap/fpa/ui") -> uiRoot(request)
        path.endsWith("/sap/fpa/ui/app.html") -> withSession(request) { storyPage() }
        else -> error(404, "No such path: $path")
    }

    // ------------------------------------------------------------------ sessions and sign-in

    private fun versionText(): String = data.getJSONObject("version").let {
        "${it.getInt("major")}.${it.getInt("minor")}.${it.getInt("revision")}"
    }

    private fun sessionOf(request: RecordedRequest): String? {
        val cookies = request.getHeader("Cookie") ?: return null
        return cookies.split(';').map { it.trim() }.firstOrNull { it.startsWith("JSESSIONID=") }
            ?.substringAfter('=')?.takeIf { it in sessions }
    }

    private fun withSession(request: RecordedRequest, answer: () -> MockResponse): MockResponse {
        if (sessionOf(request) == null) return error(401, "Session expired")
        val tenant = request.requestUrl!!.queryParameter("tenant")
        if (!tenant.isNullOrEmpty() && tenant != tenantId) return error(403, "Unknown tenant $tenant")
        return answer()
    }

    private fun newSession(response: MockResponse): MockResponse {
        val id = UUID.randomUUID().toString()
        sessions += id
        return response.addHeader("Set-Cookie", "JSESSIONID=$id; Path=/; Secure; HttpOnly")
            .addHeader("x-csrf-token", csrfToken)
    }

    private fun logon(request: RecordedRequest): MockResponse {
        val auth = request.getHeader("Authorization")
        val signedIn = when {
            auth != null && auth.startsWith("Basic ") -> {
                val (name, pwd) = String(Base64.getDecoder().decode(auth.removePrefix("Basic "))).split(':', limit = 2)
                    .let { it[0] to it.getOrElse(1) { "" } }
                authMode == "basic" && name.equals(userName, ignoreCase = true) && pwd == password
            }
            else -> sessionOf(request) != null
        }
        if (!signedIn) return error(401, "Wrong user name or password")
        val response = json(sessionJson())
        return if (sessionOf(request) != null) response.addHeader("x-csrf-token", csrfToken) else newSession(response)
    }

    private fun logoff(request: RecordedRequest): MockResponse {
        val session = sessionOf(request)
        if (session == null || request.getHeader("X-CSRF-Token") != csrfToken) return error(403, "CSRF token validation failed")
        sessions -= session
        return json(JSONObject().put("loggedOff", true))
    }

    private fun sessionJson(): JSONObject {
        fun param(name: String, value: Any) = JSONObject().put("name", name).put("value", value)
        val tenant = data.getJSONObject("tenant")
        return JSONObject()
            .put("user", JSONObject().put("userName", userName).put("parameters", JSONArray()
                .put(param("DISPLAY_NAME", user.getString("displayName")))
                .put(param("EMAIL", user.getString("email")))
                .put(param("LANGUAGE", user.getString("language")))
                .put(param("DATA_ACCESS_LANGUAGE", user.getString("language")))
                .put(param("AVATAR", user.getString("avatar")))))
            .put("session", JSONObject().put("id", UUID.randomUUID().toString().replace("-", ""))
                .put("tenant", JSONArray().put(JSONObject().put("id", tenantId).put("description", tenant.getString("description")))))
            .put("features", JSONArray().put(JSONObject().put("id", "USAGE_TRACKING_OPT_IN").put("active", true)))
            .put("config", JSONArray()
                .put(param("AR_SESSION_TIMEOUT_V2", data.getInt("sessionTimeoutSeconds")))
                .put(param("CLOUD_PLATFORM", "scpNeo"))
                .put(param("PUBLIC_FQDN", ""))
                .put(param("SYSTEM_ID", "STUB"))
                .put(param("Version", versionText()))
                .put(param("system.TENANT_GUID", tenant.getString("guid")))
                .put(param("DATA_PRIVACY_MODE", "default"))
                // A tenant that leaves the app passcode to the user (it may be skipped and turned off).
                .apply { if (data.optBoolean("appPasscodeOptional")) put(param("DISABLE_MOBILE_APP_PASSWORD", true)) })
    }

    /**
     * An authorization code is issued at once, with a 302 straight back to the given redirect_uri.
     * No sign-in page is shown, and neither the client_id nor the redirect_uri is checked against
     * a registered client. An OAuth authorization server, by contrast, authenticates the user and
     * validates both first. A request without state gets "state=null" in the redirect, whereas
     * OAuth sends state back only when the client sent one.
     */
    private fun authorize(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        if (url.queryParameter("response_type") != "code" || url.queryParameter("client_id").isNullOrEmpty()) {
            return error(400, "Invalid authorization request")
        }
        val code = UUID.randomUUID().toString()
        codes += code
        return MockResponse().setResponseCode(302).addHeader("Location",
            "${url.queryParameter("redirect_uri")}?code=$code&state=${url.queryParameter("state")}")
    }

    /**
     * Any Authorization header that starts with "Basic " passes, whatever client it names, and the
     * redirect_uri the code was issued for is not compared. An OAuth token endpoint authenticates
     * the client and, for an authorization code, checks that the redirect_uri matches.
     */
    private fun token(request: RecordedRequest): MockResponse {
        val form = request.body.readUtf8().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val valid = when (form["grant_type"]) {
            "authorization_code" -> codes.remove(form["code"])
            "refresh_token" -> refreshTokens.remove(form["refresh_token"])
            else -> false
        }
        // A failed grant answers 400 with this server's errorDetails body, not with OAuth's JSON
        // error object such as {"error": "invalid_grant"}.
        if (!valid || request.getHeader("Authorization")?.startsWith("Basic ") != true) return error(400, "invalid_grant")
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        // Access tokens are never dropped, so uiRoot accepts one for the server's whole life even
        // though expires_in says 3600 seconds. Under OAuth, a token past its lifetime is refused.
        accessTokens += access
        refreshTokens += refresh
        return json(JSONObject().put("access_token", access).put("refresh_token", refresh)
            .put("scope", "openid").put("token_type", "bearer").put("expires_in", 3600))
    }

    private fun uiRoot(request: RecordedRequest): MockResponse {
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")
        if (bearer != null && bearer in accessTokens) return newSession(html("<html><body>Story UI</body></html>"))
        return withSession(request) { html("<html><body>Story UI</body></html>") }
    }

    // ------------------------------------------------------------------ content library

    private fun privateFolder() = "PRIVATE_$userName"

    private fun parentOf(r: JSONObject): String? =
        r.optString("parent", "").takeIf { it.isNotEmpty() && it != "null" }?.let { if (it == "PRIVATE") privateFolder() else it }

    private fun childrenOf(folder: String): List<JSONObject> =
        if (folder == privateFolder()) resources.values.filter { parentOf(it) == folder || parentOf(it) == null }
        else resources.values.filter { parentOf(it) == folder }

    private fun descendantsOf(folder: String): List<JSONObject> =
        childrenOf(folder).flatMap { listOf(it) + if (it.getString("resourceType") == "FOLDER") descendantsOf(it.getString("resourceId")) else emptyList() }

    private fun ancestorNames(r: JSONObject): JSONArray {
        val names = ArrayList<String>()
        var parent = parentOf(r)
        while (parent != null) {
            val p = resources[parent]
            if (p == null) { names.add(0, "My Files"); break }
            names.add(0, p.optString("description").ifEmpty { p.getString("name") })
            parent = parentOf(p)
        }
        return JSONArray(names)
    }

    private fun view(r: JSONObject): JSONObject {
        val id = r.getString("resourceId")
        val modified = r.optString("modifiedTime", "2024-01-01T00:00:00")
        return JSONObject()
            .put("resourceId", id)
            .put("resourceType", r.getString("resourceType"))
            .put("resourceSubtype", r.optString("resourceSubtype", ""))
            .put("name", r.getString("name"))
            .put("description", r.optString("description", ""))
            .put("mobileSupport", 1)
            .put("createdBy", userName)
            .put("createdByDisplayName", user.getString("displayName"))
            .put("createdTime", r.optString("createdTime", modified))
            .put("modifiedBy", userName)
            .put("modifiedByDisplayName", user.getString("displayName"))
            .put("modifiedTime", modified)
            .put("favResId", if (id in favorites) "FAV_$id" else "")
            .put("featured", r.optInt("featured", 0))
            .put("ancestorPath", ancestorNames(r))
            .put("parentResId", parentOf(r) ?: "")
            .put("ownerType", if (parentOf(r) == privateFolder() || parentOf(r) == null) "USER" else "PUBLIC")
    }

    /** The filter of a listing: resource types to keep, and whether only the plain subtype is kept. */
    private fun applyFilter(list: List<JSONObject>, data: JSONObject): List<JSONObject> {
        val filter = data.optJSONArray("filter") ?: return list
        val types = HashSet<String>()
        var plainSubtypeOnly = false
        for (i in 0 until filter.length()) {
            val f = filter.getJSONObject(i)
            when (f.optString("keyword")) {
                "RESOURCE_TYPE" -> types += f.getString("value")
                "RESOURCE_SUBTYPE" -> plainSubtypeOnly = f.optString("value").isEmpty()
            }
        }
        return list.filter {
            (types.isEmpty() || it.getString("resourceType") in types) &&
                (!plainSubtypeOnly || it.getString("resourceType") == "FOLDER" || it.optString("resourceSubtype").isEmpty())
        }
    }

    private fun applySort(list: List<JSONObject>, data: JSONObject): List<JSONObject> {
        val sort = data.optJSONObject("options")?.optJSONObject("sort")?.optJSONObject("sortDefinition") ?: return list
        val key = sort.optString("key", "name")
        val sorted = list.sortedBy { it.optString(key, it.optString("modifiedTime")) }
        return if (sort.optString("descending") == "true") sorted.reversed() else sorted
    }

    private fun contentLib(request: RecordedRequest): MockResponse {
        val body = JSONObject(request.body.readUtf8())
        val action = body.getString("action")
        val data = body.optJSONObject("data") ?: JSONObject()
        return when (action) {
            "getRepoView" -> {
                val folder = data.getString("resourceId")
                json(JSONArray(applyFilter(childrenOf(folder), data).map { view(it) }))
            }
            "getSubNodes" -> {
                val folder = data.getString("resourceId")
                val nodes = if (folder == "FAVORITES_$userName") favorites.mapNotNull { resources[it] }
                else applySort(applyFilter(childrenOf(folder), data), data)
                json(JSONArray(nodes.map { view(it) }))
            }
            "searchAllResources" -> json(JSONObject().put("resources", JSONArray(search(data).map { view(it) })))
            "getContent" -> {
                val r = resources[data.getString("resourceId")] ?: return error(404, "No such resource")
                json(view(r))
            }
            "getResourceEx" -> {
                val id = data.getString("resourceId")
                json(resources[id]?.let { view(it) } ?: catalogLink(id)?.let { linkView(it) } ?: return error(404, "No such resource"))
            }
            "getResourcesEx" -> {
                val ids = data.getJSONArray("resourceIds")
                json(JSONArray((0 until ids.length()).mapNotNull { i ->
                    val id = ids.getString(i)
                    resources[id]?.let { view(it) } ?: catalogLink(id)?.let { linkView(it) }
                }))
            }
            "setFav" -> {
                if (favoriteStatus !in 200..299) return error(favoriteStatus, "Favorites not saved")
                val ids = data.getJSONArray("resourceIds")
                for (i in 0 until ids.length()) {
                    val id = ids.getString(i)
                    val card = cards[id]
                    if (card != null) { card.put("isFavorite", data.getBoolean("isFav")); continue }
                    if (id !in resources) return error(404, "No such resource $id")
                    if (data.getBoolean("isFav")) favorites += id else favorites -= id
                }
                json(JSONObject().put("success", true))
            }
            "notifyClientAction" -> {
                val id = data.optJSONObject("data")?.optString("resourceId")
                if (id != null && id in resources) {
                    recent.remove(id)
                    recent.add(0, id)
                }
                cards.values.filter { it.getString("resourceId") == id || linksOf(it).any { l -> l.getString("ref") == id } }
                    .forEach { it.put("viewCount", it.getInt("viewCount") + 1) }
                json(JSONObject().put("success", true))
            }
            else -> error(400, "Unknown action $action")
        }
    }

    private fun search(data: JSONObject): List<JSONObject> {
        val criteria = data.optJSONObject("searchCriteria") ?: JSONObject()
        val types = criteria.optString("resourceTypes", "STORY").split(';').toSet()
        var found: List<JSONObject> = when {
            criteria.has("recentlyAccessed") -> recent.mapNotNull { resources[it] }.take(criteria.getInt("recentlyAccessed"))
            criteria.optBoolean("featured") -> resources.values.filter { it.optInt("featured") == 1 }
            else -> {
                val roots = criteria.optJSONObject("parentResourceIds")
                val pool = if (roots == null) resources.values.toList() else roots.keys().asSequence().flatMap { root ->
                    val self = resources[root]
                    val includeSelf = roots.getJSONObject(root).optBoolean("includeSelf")
                    (if (includeSelf && self != null) listOf(self) else emptyList()) + descendantsOf(root)
                }.distinct().toList()
                val query = criteria.optString("value").lowercase()
                pool.filter { query.isEmpty() || it.getString("name").lowercase().contains(query) ||
                    it.optString("description").lowercase().contains(query) }
            }
        }
        found = found.filter { it.getString("resourceType") in types }
        return found
    }

    private fun bookmarks(request: RecordedRequest): MockResponse {
        val target = request.requestUrl!!.queryParameter("targetId")
        val all = data.getJSONArray("bookmarks")
        val list = JSONArray()
        for (i in 0 until all.length()) {
            val b = all.getJSONObject(i)
            if (b.getString("targetId") == target) list.put(b)
        }
        return json(JSONObject().put("bookmarks", list))
    }

    // ------------------------------------------------------------------ catalog

    private fun linksOf(card: JSONObject): List<JSONObject> =
        card.getJSONArray("links").let { l -> (0 until l.length()).map { l.getJSONObject(it) } }

    private fun catalogLink(ref: String): JSONObject? = cards.values.flatMap { linksOf(it) }.firstOrNull { it.getString("ref") == ref }

    private fun linkView(link: JSONObject): JSONObject = JSONObject()
        .put("resourceId", link.getString("ref")).put("name", link.getString("title"))
        .put("description", link.getString("title")).put("createdByDisplayName", user.getString("displayName"))
        .put("modifiedTime", "2024-01-01T00:00:00").put("cdata", JSONObject().put("url", link.optString("url")))

    private fun cardView(c: JSONObject): JSONObject = JSONObject()
        .put("resourceId", c.getString("resourceId")).put("name", c.getString("name")).put("desc", c.getString("desc"))
        .put("resourceType", c.getString("resourceType")).put("resourceSubType", c.getString("resourceSubType"))
        .put("viewCount", c.getInt("viewCount")).put("lastUpdated", c.getString("lastUpdated"))
        .put("tags", c.getJSONArray("tags")).put("isFavorite", c.optBoolean("isFavorite", false))
        .put("imageCollectionId", c.opt("imageCollectionId") ?: JSONObject.NULL)
        .put("auth", JSONObject().put("read", true))
        .put("links", JSONArray(linksOf(c).map { JSONObject(it.toString()).put("auth", JSONObject().put("read", true)) }))

    /** The type a card counts under: stories of subtype APPLICATION or INSIGHT count as that subtype. */
    private fun countedType(c: JSONObject): String =
        c.getString("resourceSubType").takeIf { c.getString("resourceType") == "STORY" && it in setOf("APPLICATION", "INSIGHT") }
            ?: c.getString("resourceType")

    private fun catalogSearch(request: RecordedRequest): MockResponse {
        val body = JSONObject(request.body.readUtf8())
        val query = body.optJSONArray("query")?.optString(0, "")?.lowercase() ?: ""
        val types = body.optJSONArray("resourceTypes")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()
        val chosen = body.optJSONArray("facets")?.let { groups ->
            (0 until groups.length()).map { g -> groups.getJSONArray(g).let { v -> (0 until v.length()).map { v.getString(it) } } }
        }?.filter { it.isNotEmpty() } ?: emptyList()
        var found = cards.values.filter { c ->
            (query.isEmpty() || c.getString("name").lowercase().contains(query) || c.getString("desc").lowercase().contains(query)) &&
                (types.isEmpty() || types.any { t ->
                    if (t.optString("subType") in setOf("APPLICATION", "INSIGHT")) countedType(c) == t.getString("subType")
                    else c.getString("resourceType") == t.getString("type")
                }) &&
                chosen.all { group -> c.getJSONArray("facets").let { f -> (0 until f.length()).any { f.getString(it) in group } } }
        }
        found = when (body.optString("sort", "recently-published")) {
            "view-count" -> found.sortedByDescending { it.getInt("viewCount") }
            "name-asc" -> found.sortedBy { it.getString("name").lowercase() }
            "name-desc" -> found.sortedByDescending { it.getString("name").lowercase() }
            else -> found.sortedByDescending { it.getString("lastUpdated") }
        }
        val page = found.drop(body.optInt("offset", 0)).take(body.optInt("limit", 150))
        val facetCount = JSONObject()
        val facets = catalog.getJSONArray("facets")
        for (i in 0 until facets.length()) {
            val facet = facets.getJSONObject(i)
            val counts = JSONObject()
            val values = facet.getJSONArray("values")
            for (j in 0 until values.length()) {
                val id = values.getJSONObject(j).getString("id")
                val n = found.count { c -> c.getJSONArray("facets").let { f -> (0 until f.length()).any { f.getString(it) == id } } }
                if (n > 0) counts.put(id, n)
            }
            facetCount.put(facet.getString("id"), counts)
        }
        val typeCount = JSONObject()
        found.groupingBy { countedType(it) }.eachCount().forEach { (t, n) -> typeCount.put(t, n) }
        return json(JSONObject().put("collections", JSONArray().put(JSONObject()
            .put("cards", JSONArray(page.map { cardView(it) }))
            .put("facetCount", facetCount).put("resourceTypeCount", typeCount))))
    }

    private fun enhancedMetadata(path: String): MockResponse {
        val id = path.substringAfter("/resources/").substringBefore('/')
        val c = cards[id] ?: return error(404, "No such resource $id")
        return json(JSONObject()
            .put("lastUpdatedBy", JSONObject().put("displayName", c.getString("lastUpdatedBy")))
            .put("contentLinkURL", c.optString("contentLinkURL"))
            .put("tags", c.getJSONArray("tags")).put("facets", c.getJSONArray("facets"))
            .put("links", JSONArray(linksOf(c).map { JSONObject(it.toString()).put("auth", JSONObject().put("read", true)) })))
    }

    private fun images(path: String): MockResponse {
        val rest = path.substringAfter("/collections/").split('/')
        val card = cards.values.firstOrNull { it.optString("imageCollectionId") == rest[0] } ?: return error(404, "No such collection")
        val images = card.getJSONArray("images")
        if (rest.size == 1) return json(JSONObject().put("images", images))
        val image = rest.getOrNull(2) ?: return error(404, "No such image")
        if (image != "thumbnail" && (0 until images.length()).none { images.getString(it) == image }) return error(404, "No such image")
        return png(0x0A6ED1 + image.hashCode() % 0x3F3F3F)
    }

    // ------------------------------------------------------------------ profile and usage

    private fun photo(): MockResponse = png(0x0A6ED1)

    /** A 64x64 picture: one solid disc of the colour. */
    private fun png(rgb: Int): MockResponse {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(rgb and 0xFFFFFF)
        g.fillOval(0, 0, 64, 64)
        g.dispose()
        val out = ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(out.toByteArray()))
    }

    private fun principals(): MockResponse {
        val all = JSONArray().put(JSONObject().put("id", userName).put("type", "user"))
        val others = data.getJSONArray("otherUsers")
        for (i in 0 until others.length()) all.put(JSONObject().put("id", others.getString(i)).put("type", "user"))
        return json(all)
    }

    private fun usage(request: RecordedRequest): MockResponse {
        val payload = JSONObject(request.body.readUtf8())
        if (usageStatus in 200..299) usageUploads += payload
        return MockResponse().setResponseCode(usageStatus).setHeader("Content-Type", "application/json; charset=utf-8")
            .setBody(JSONObject().put("received", usageStatus in 200..299).toString())
    }

    // ------------------------------------------------------------------ story UI

    private fun storyPage(): MockResponse = html(
        "<html><head><title>Story</title></head><body><div id=\"story\">Story UI</div>" +
            "<script>if (window.EmbedAppConfig) { EmbedAppConfig.setConfig(JSON.stringify(" +
            "{sessionKey: 'stub', embeddedAppObject: 'window.app', embeddedAppFunctionUpdateConfig: 'updateConfig', components: {}})); }" +
            "</script></body></html>")

    /** The UI asset archive: the story page's files under calteNex/. */
    private fun assets(): MockResponse {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun add(name: String, text: String) {
                val bytes = text.toByteArray()
                zip.putNextEntry(ZipEntry(name).apply { method = ZipEntry.DEFLATED; size = bytes.size.toLong() })
                zip.setLevel(Deflater.DEFAULT_COMPRESSION)
                zip.write(bytes)
                zip.closeEntry()
            }
            add("calteNex/app.html", String(storyPage().getBody()!!.readByteArray()))
            add("calteNex/version.json", JSONObject().put("version", versionText()).toString())
        }
        return MockResponse().setHeader("Content-Type", "application/zip").setBody(Buffer().write(out.toByteArray()))
    }

    // ------------------------------------------------------------------ helpers

    private fun json(value: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(value.toString())

    private fun html(text: String): MockResponse =
        MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody(text)

    private fun error(status: Int, message: String): MockResponse = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(JSONObject().put("errorDetails", JSONArray().put(JSONObject()
            .put("httpStatus", status).put("messageId", "").put("message", message))).toString())

    companion object {
        /**
         * One certificate for the stub servers of this JVM, so that it can be trusted before the
         * app's Application is created (ProcessStart), as a device trusts a server's certificate
         * before the app starts (clients the app builds at its start, e.g. Picasso's, read the
         * trust then).
         */
        private val sharedCertificate: HeldCertificate by lazy {
            HeldCertificate.Builder()
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .build()
        }

        private val trusted: Boolean by lazy { writeTrustStore(); true }

        /** Makes this JVM trust the stub servers' certificate (once). */
        @JvmStatic
        fun trustCertificate() {
            trusted
        }

        private fun writeTrustStore() {
            val store = KeyStore.getInstance("PKCS12")
            store.load(null, null)
            store.setCertificateEntry("stub-server", sharedCertificate.certificate)
            val defaultStore = File(System.getProperty("java.home"), "lib/security/cacerts")
            if (defaultStore.exists()) {
                val cacerts = KeyStore.getInstance(KeyStore.getDefaultType())
                defaultStore.inputStream().use { cacerts.load(it, null) }
                for (alias in cacerts.aliases()) store.setCertificateEntry(alias, cacerts.getCertificate(alias))
            }
            val file = File.createTempFile("stub-trust", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, "changeit".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }

        /** Runs the server alone until the process is stopped; prints the URL to type and the user. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().apply { if (args.isNotEmpty()) authMode = args[0] }.start()
            println("Stub server: ${server.url} (user ${server.userName}, password ${server.password}, tenant ${server.tenantId}, ${server.authMode} sign-in)")
            Thread.currentThread().join()
        }
    }
}
