/*
 * Builds files and sends messages by posting JSON to two HTTP services through separately
 * configured Ktor clients. The four generate methods share one pattern: post a JSON body to an
 * endpoint of the document client, read the reply as a LorrizaResponse<String>, and let
 * executeSafeFlow hand the Base64 text to a transform that decodes it to bytes. attemptAutoSend
 * works differently. It builds its own flow, tries the WhatsApp tool client only when SharePref
 * holds an admin id, and otherwise reports a fixed failure so that callers can switch to manual
 * sending.
 */
package repository

import data.domain.model.WhatsApiData
import data.domain.model.WhatsApiMedia
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.CancellationException
import kotlin.io.encoding.Base64
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.createHttpClientEngine
import utils.SharePref

/**
 * The opt-in is needed because kotlin.io.encoding.Base64, used by every generate method's
 * transform, is an experimental API.
 */
@OptIn(kotlin.io.encoding.ExperimentalEncodingApi::class)
class DocumentRepositoryImpl(
    private val sharePref: SharePref
) : DocumentRepository {

    /**
     * Client for the document endpoints; relative paths such as "png" resolve under the default
     * path set here.
     */
    private val client = HttpClient(createHttpClientEngine()) {
        defaultRequest {
            host = "documents.example"
            url {
                protocol = URLProtocol.HTTPS
                encodedPath = "/api/documents/"
                // When the JVM system property named here is set, the whole base URL is rebuilt as
                // that value followed by the host and path, so requests go to that base instead.
                System.getProperty("standin.url")?.let { takeFrom("$it/$host$encodedPath") }
            }
            headers.append(HttpHeaders.ContentType, "application/json")
            contentType(ContentType.Application.Json)
        }
        Logging {
            logger = Logger.SIMPLE
            // HEADERS logs request and response headers only, so the HTML and Base64 payloads stay
            // out of the log.
            level = LogLevel.HEADERS
        }
        install(ContentNegotiation) {
            json(Json {
                // Unknown keys in replies are ignored, so new server fields do not break decoding
                // of LorrizaResponse.
                ignoreUnknownKeys = true
                prettyPrint = false
                isLenient = true
            })
        }
        install(HttpTimeout) {
            // Each limit is two minutes (120000 ms), allowing for slow rendering of large
            // documents.
            requestTimeoutMillis = 120000L
            socketTimeoutMillis = 120000L
            connectTimeoutMillis = 120000L
        }
    }

    /**
     * Second client with the same JSON, logging and timeout setup, pointed at the WhatsApp tool
     * path; only attemptAutoSend uses it.
     */
    private val desktopWhatsAppClient = HttpClient(createHttpClientEngine()) {
        defaultRequest {
            host = "whatsapp-tool.example"
            url {
                protocol = URLProtocol.HTTPS
                encodedPath = "/lorriza/v5/whatsapp-tool/"
                System.getProperty("standin.url")?.let { takeFrom("$it/$host$encodedPath") }
            }
            headers.append(HttpHeaders.ContentType, "application/json")
            contentType(ContentType.Application.Json)
        }
        Logging {
            logger = Logger.SIMPLE
            level = LogLevel.HEADERS
        }
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                prettyPrint = false
                isLenient = true
            })
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 120_000L
            socketTimeoutMillis = 120_000L
            connectTimeoutMillis = 120_000L
        }
    }

    override fun generatePngFile(
        htmlContent: String
    ): Flow<DataState<ByteArray>> = executeSafeFlow(
        call = {
            client.post("png") {
                // The HTML is sent as one string field, so the caller must supply a complete page.
                setBody(JsonObject(mapOf("htmlContent" to JsonPrimitive(htmlContent))))
            }.body<LorrizaResponse<String>>()
        },
        transform = { Base64.decode(it) }
    )

    override fun generatePdfFile(
        htmlContent: String,
        useA4: Boolean
    ): Flow<DataState<ByteArray>> = executeSafeFlow(
        call = {
            client.post("pdf") {
                setBody(
                    JsonObject(
                        if (useA4) {
                            // With useA4 true the flag is left out of the body; only false is sent
                            // explicitly as "useA4": false.
                            mapOf("htmlContent" to JsonPrimitive(htmlContent))
                        } else {
                            mapOf(
                                "htmlContent" to JsonPrimitive(htmlContent),
                                "useA4" to JsonPrimitive(false)
                            )
                        }
                    )
                )
            }.body<LorrizaResponse<String>>()
        },
        transform = { Base64.decode(it) }
    )

    override fun generateExcelFile(
        jsonArray: JsonArray
    ): Flow<DataState<ByteArray>> {
        // Column keys come from the first element; null when it is not an object
        val keys = if (jsonArray.isNotEmpty()) {
            (jsonArray[0] as? JsonObject)?.keys?.joinToString(",") { it }
        } else {
            ""
        }
        // For an empty array, keys is an empty string; for a first element {"name":…, "age":…} it
        // becomes "name,age", and the rows go unchanged under "data".
        return executeSafeFlow(
            call = {
                client.post("excel") {
                    setBody(
                        buildJsonObject {
                            put("keys", JsonPrimitive(keys))
                            put("data", jsonArray)
                        }
                    )
                }.body<LorrizaResponse<String>>()
            },
            transform = { Base64.decode(it) }
        )
    }

    override fun generateIdCard(
        htmlContent: String,
        width: Int,
        height: Int
    ): Flow<DataState<ByteArray>> = executeSafeFlow(
        call = {
            client.post("idcard") {
                // Width and height go as JSON numbers alongside the HTML, in the same single-field
                // style as the other generators.
                setBody(
                    JsonObject(
                        mapOf(
                            "htmlContent" to JsonPrimitive(htmlContent),
                            "width" to JsonPrimitive(width),
                            "height" to JsonPrimitive(height)
                        )
                    )
                )
            }.body<LorrizaResponse<String>>()
        },
        transform = { Base64.decode(it) }
    )

    override fun attemptAutoSend(
        docType: String,
        whatsApiData: List<WhatsApiData>,
        media: WhatsApiMedia?
    ): Flow<DataState<String>> = kotlinx.coroutines.flow.flow {
        // Loading is emitted before any network work, so collectors see it even when the desktop
        // attempt is skipped.
        emit(DataState.loading())

        // A missing admin id maps to -1, which skips the desktop attempt and leads straight to the
        // manual fallback.
        val adminId = sharePref.adminId ?: -1

        try {
            // TRY DESKTOP APP
            if (adminId != -1) {
                val response = desktopWhatsAppClient.post("bulkMessages") {
                    setBody(
                        buildJsonObject {
                            put("whatsApi", JsonPrimitive("internal-adminId-lookup"))
                            put("adminId", JsonPrimitive(adminId))
                            // A missing institute code is sent as an empty string rather than
                            // dropping the key.
                            put("instituteCode", JsonPrimitive(sharePref.instituteCode ?: ""))
                            put("docType", JsonPrimitive(docType))
                            put(
                                "messages",
                                Json.encodeToJsonElement(
                                    ListSerializer(WhatsApiData.serializer()),
                                    whatsApiData
                                )
                            )
                            // The media key is only present when an attachment exists.
                            if (media != null) {
                                put(
                                    "media",
                                    Json.encodeToJsonElement(
                                        WhatsApiMedia.serializer(),
                                        media
                                    )
                                )
                            }
                        }
                    )
                }

                // A non-2xx status skips body parsing and falls through to the manual fallback
                // without a toast.
                if (response.status.value in 200..299) {
                    val body = response.body<LorrizaResponse<String>>()
                    // Only a successful body ends the flow early. A failure message shows a
                    // five-second error toast unless it mentions "Tool is offline"; either way the
                    // flow then reports the manual fallback.
                    if (body.isSuccess) {
                        emit(DataState.success("Sent via Local Desktop App"))
                        return@flow
                    } else if (!body.message.isNullOrBlank() && !body.message!!.contains("Tool is offline")) {
                        Toast.show(ToastData(body.message!!, ToastType.Error, 5000L))
                    }
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so collector cancellation still stops the flow; any other
            // error is swallowed and ends in the manual fallback below.
            if (e is CancellationException) throw e
            // Ignore and fallback to manual
        }

        // FALLBACK TO MANUAL
        emit(DataState.failure("MANUAL_FALLBACK"))
    }
}
