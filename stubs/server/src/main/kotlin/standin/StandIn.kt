// The stand-in for the app's backend (backend.example) and its other outside servers, on one
// loopback port. Each host is served under /<host>/…: the app reaches it with -Dstandin.url=http://127.0.0.1:<port>.
// Start: mvn -B -q -f stubs/server/pom.xml compile exec:java [-Dport=8090] [-Dstandin.data=standin.json]
package standin

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.contentType
import io.ktor.server.request.header
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveParameters
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.readRemaining
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.io.readByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** A running stand-in: the loopback [port] it listens on, and [stop]. */
class StandIn private constructor(
    private val server: EmbeddedServer<*, *>, val port: Int, private val backend: Backend, private val kioskPhotos: KioskPhotos,
) {
    val url: String get() = "http://127.0.0.1:$port"

    fun stop() = server.stop(100, 1000)

    /** For tests only: the institute with [instituteCode] gets an active payment account (see [Backend.readyPaymentAccount]). */
    fun readyPaymentAccount(instituteCode: String) = backend.readyPaymentAccount(instituteCode)

    /** For tests only: the kiosk of the institute with [instituteCode] sends a photo (see [KioskPhotos.taken]). */
    fun kioskPhoto(instituteCode: String, staffId: Long, action: String, date: String, takenAt: Long, photo: ByteArray) =
        kioskPhotos.taken(instituteCode, staffId, action, date, takenAt, photo, "$url/apis.files-host.example/fileManager/v1/files")

    companion object {
        /** Starts the stand-in on 127.0.0.1:[port] (0: a free port), keeping its data in [dataFile] when given. */
        fun start(port: Int = 0, dataFile: File? = null): StandIn {
            val sockets = Sockets()
            val store = Store(dataFile)
            val backend = Backend(store, sockets)
            val demos = Demos(store, backend)
            val board = FeatureBoard(store)
            val referrals = Referrals(store, demos)
            val devices = Devices(store, backend)
            val members = Members(store, backend)
            val kioskPhotos = KioskPhotos(store, backend)
            val activation = Activation()
            fun now() = System.currentTimeMillis() / 1000
            val outside = Outside()
            val server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
                install(WebSockets)
                routing {
                    val api = "/backend.example/lorriza/v5"
                    Courses(backend).routes(this)
                    post("$api/file/{kind}") {
                        val kind = call.parameters["kind"]!!
                        if (kind == "delete") return@post call.json(backend.deleteFile(call.body()))
                        upload(call, backend, kind == "uploadImage")
                    }
                    post("$api/upsert/importStudents") { upload(call, backend, urlOnly = false, importStudents = true) }
                    get("$api/demo/list") { call.json(demos.list()) }
                    post("$api/studentList/upload") { backend.studentLists.upload(call, backend) }
                    post("$api/{path...}") {
                        val path = call.parameters.getAll("path")!!.joinToString("/")
                        val body = call.body()
                        demos.beforeSignIn(path, body)
                        val reply = when {
                            path.startsWith("featureRequest/") || path.startsWith("featureOpinion/") ->
                                store.answer { board.post(backend.session(body), path.substringAfter('/'), body, now()) }
                            path.startsWith("referral/") -> store.answer { referrals.post(backend.session(body), path.removePrefix("referral/"), body, now()) }
                            path.startsWith("device/") -> store.answer { devices.post(path.removePrefix("device/"), body, now()) }
                            path.startsWith("staffMistake/") -> store.answer { members.post(path.removePrefix("staffMistake/"), body) }
                            path == "staffAttendance/kioskPhotos" -> store.answer { kioskPhotos.day(backend.session(body), body) }
                            path == "growth/activation" -> store.answer { activation.status(backend.session(body)) }
                            path.startsWith("notification/") -> outside.push(path.removePrefix("notification/"), body)
                            path.startsWith("payment/") -> backend.sessionOrNull(body).let { inst ->
                                if (inst == null) envelope(null, "Unknown institute; sign in again")
                                else outside.payment(path.removePrefix("payment/"), inst, body)
                            }
                            else -> backend.post(path, body, call.request.header("App-Version")?.toIntOrNull())
                        }
                        call.json(reply ?: notServed(path), if (reply == null) HttpStatusCode.NotFound else HttpStatusCode.OK)
                    }
                    // Some calls are GETs with the body's fields as query parameters, and one is a PUT.
                    get("$api/{path...}") {
                        backend.answer(call, JsonObject(call.request.queryParameters.entries().associate { (k, v) -> k to JsonPrimitive(v.firstOrNull()) }))
                    }
                    put("$api/{path...}") { backend.answer(call, call.body()) }
                    get("/apis.files-host.example/fileManager/v1/files/{id}") {
                        val file = backend.file(call.parameters["id"]!!)
                            ?: return@get call.respondText("No such file", status = HttpStatusCode.NotFound)
                        call.respondBytes(file.bytes, ContentType.parse(file.mimeType))
                    }
                    webSocket("/apis.chat-server.example/lorriza/ws") { sockets.serve(this) }
                    // The public pages whose links the app gives parents (FormLinks), and what their forms post: a browser's
                    // form is answered with the page again, the thanks or the refusal above it; a JSON post with the envelope.
                    get("/app.example/{form}/{code}") {
                        val page = backend.admissions.page(call.parameters["form"]!!, call.parameters["code"]!!)
                            ?: return@get call.respondText("No such page", status = HttpStatusCode.NotFound)
                        call.respondText(page, ContentType.Text.Html)
                    }
                    post("/app.example/{form}/{code}") {
                        val (form, code) = call.parameters["form"]!! to call.parameters["code"]!!
                        val browser = call.request.contentType().match(ContentType.Application.FormUrlEncoded)
                        val fields = if (!browser) call.body()
                            else backend.admissions.posted(call.receiveParameters().entries().associate { (k, v) -> k to v.firstOrNull().orEmpty() })
                        val reply = when (form) {
                            "admission" -> backend.admissions.submit(code, fields)
                            "enquiry" -> backend.admissions.enquiry(code, fields)
                            else -> notServed(form)
                        }
                        if (!browser) return@post call.json(reply)
                        val page = backend.admissions.page(form, code, reply as JsonObject)
                            ?: return@post call.respondText("No such page", status = HttpStatusCode.NotFound)
                        call.respondText(page, ContentType.Text.Html)
                    }
                    post("/documents.example/api/documents/{kind}") {
                        val kind = call.parameters["kind"]!!
                        call.json(outside.document(kind, call.body()) ?: notServed(kind))
                    }
                    post("/apis.assistant.example/aiAssistant/v3/{call}") {
                        val name = call.parameters["call"]!!
                        call.json(outside.assistant(name, call.body()) ?: notServed(name))
                    }
                    post("/whatsapp-tool.example/lorriza/v5/whatsapp-tool/{call}") { call.json(outside.whatsApp()) }
                    post("/apis.service.example/questionBank/v1/appPapers") {
                        // The stand-in holds no question papers.
                        val inst = backend.sessionOrNull(call.body())
                        call.json(if (inst == null) envelope(null, "Unknown institute; sign in again") else envelope(JsonArray(emptyList())))
                    }
                    get("/downloads.example/packages/{file}") {
                        if (call.parameters["file"]!!.endsWith(".json")) call.json(outside.updateManifest())
                        else call.respondText("No such package", status = HttpStatusCode.NotFound)
                    }
                    for (host in listOf("payments.example", "feeportal.example", "fees.example")) {
                        get("/$host/{path...}") { call.respondText(outside.paymentPage(), ContentType.Text.Html) }
                    }
                    get("/git.example/api/v1/repos/example-user/wow-backup/releases/latest") { call.json(outside.latestRelease()) }
                }
            }.start(wait = false)
            val bound = runBlocking { server.engine.resolvedConnectors().first().port }
            return StandIn(server, bound, backend, kioskPhotos)
        }
    }
}

private fun notServed(what: String) = envelope(null, "$what is not served by the stand-in")

/** Answers a call on the backend's [Backend.post] with [body]. */
private suspend fun Backend.answer(call: ApplicationCall, body: JsonObject) {
    val path = call.parameters.getAll("path")!!.joinToString("/")
    val reply = post(path, body, call.request.header("App-Version")?.toIntOrNull())
    call.json(reply ?: notServed(path), if (reply == null) HttpStatusCode.NotFound else HttpStatusCode.OK)
}

private suspend fun ApplicationCall.body(): JsonObject =
    runCatching { Json.parseToJsonElement(receiveText()) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())

private suspend fun ApplicationCall.json(reply: JsonElement, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(reply.toString(), ContentType.Application.Json, status)

/**
 * A multipart upload: form fields adminId and instituteCode, and one file part. Answers with
 * FileUploadResponse {fileId, url, originalName, mimeType}, or with only the url when [urlOnly].
 */
private suspend fun upload(call: ApplicationCall, backend: Backend, urlOnly: Boolean, importStudents: Boolean = false) {
    val fields = HashMap<String, JsonElement>()
    var file: Triple<String, String, ByteArray>? = null
    call.receiveMultipart(formFieldLimit = 512L * 1024 * 1024).forEachPart { part ->
        when (part) {
            is PartData.FormItem -> fields[part.name.orEmpty()] = JsonPrimitive(part.value)
            is PartData.FileItem -> file = Triple(
                part.originalFileName ?: "file", part.contentType?.toString() ?: "application/octet-stream",
                part.provider().readRemaining().readByteArray(),
            )
            else -> {}
        }
        part.dispose()
    }
    val inst = backend.sessionOrNull(JsonObject(fields)) ?: return call.json(envelope(null, "Unknown institute; sign in again"))
    val (name, mime, bytes) = file ?: return call.json(envelope(null, "No file in the upload"))
    if (importStudents) return call.json(backend.importStudents(inst, bytes))
    val id = backend.keepFile(inst, name, mime, bytes)
    val url = "http://${call.request.header("Host")}/apis.files-host.example/fileManager/v1/files/$id"
    call.json(envelope(if (urlOnly) JsonPrimitive(url) else buildJsonObject {
        put("fileId", JsonPrimitive(id)); put("url", JsonPrimitive(url))
        put("originalName", JsonPrimitive(name)); put("mimeType", JsonPrimitive(mime))
    }))
}

fun main() {
    val running = StandIn.start(System.getProperty("port")?.toInt() ?: 8090, System.getProperty("standin.data")?.let(::File))
    println("Stand-in listening on ${running.url}; start the app with -Dstandin.url=${running.url}")
    Thread.currentThread().join()
}
