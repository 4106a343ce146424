// Plain stand-ins for the outside services that are not rebuilt here: the document renderer
// (documents.example), the assistant (apis.assistant.example), WhatsApp sending (whatsapp-tool.example),
// push sending (the backend's notification/* calls), the question bank (apis.service.example), the
// payment pages (payments.example, feeportal.example, fees.example), the app's update packages
// (downloads.example) and the backup tool's release feed (git.example). Each only lets the app's code
// run: nothing is rendered, sent or paid.
package standin

import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull

class Outside {

    // ----- documents.example/api/documents/{png,pdf,excel,idcard}: data is the file, base64 -----

    /** The HTML's text, one line per block, for the plain page the stand-in draws instead of rendering. */
    private fun textOf(html: String): List<String> = html
        .replace(Regex("<(script|style)[^>]*>.*?</\\1>", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE)), "")
        .replace(Regex("<br\\s*/?>|</(p|div|tr|h\\d|li|table)>", RegexOption.IGNORE_CASE), "\n")
        .replace(Regex("<[^>]*>"), " ")
        .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
        .lines().map { it.replace(Regex("\\s+"), " ").trim() }.filter { it.isNotEmpty() }

    fun document(kind: String, body: JsonObject): JsonElement? {
        val bytes = when (kind) {
            "png" -> png(textOf(body.str("htmlContent").orEmpty()), 794, null)
            "idcard" -> png(textOf(body.str("htmlContent").orEmpty()), (body.long("width") ?: 324).toInt(), (body.long("height") ?: 204).toInt())
            "pdf" -> pdf(textOf(body.str("htmlContent").orEmpty()))
            "excel" -> csv(body)
            else -> return null
        }
        return envelope(JsonPrimitive(Base64.getEncoder().encodeToString(bytes)))
    }

    /** A white page with the text in black, [width] wide and as high as the text needs (or [height]). */
    private fun png(lines: List<String>, width: Int, height: Int?): ByteArray {
        val h = height ?: maxOf(200, 40 + lines.size * 18)
        val image = BufferedImage(width.coerceIn(16, 4000), h.coerceIn(16, 20000), BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.color = Color.WHITE; g.fillRect(0, 0, image.width, image.height)
        g.color = Color.BLACK
        lines.forEachIndexed { i, line -> g.drawString(line, 16, 28 + i * 18) }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** An A4 PDF with the text in Helvetica, 50 lines a page. */
    private fun pdf(lines: List<String>): ByteArray {
        val pages = lines.chunked(50).ifEmpty { listOf(emptyList()) }
        val objects = mutableListOf("<</Type/Catalog/Pages 2 0 R>>", "", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>")
        val kids = pages.map { page ->
            val text = page.joinToString(" T* ") { line ->
                "(" + line.map { c -> if (c.code in 32..126) c else '?' }.joinToString("")
                    .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj"
            }
            val stream = "BT /F1 11 Tf 14 TL 40 800 Td $text ET"
            objects += "<</Length ${stream.length}>>\nstream\n$stream\nendstream"
            objects += "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents ${objects.size} 0 R/Resources<</Font<</F1 3 0 R>>>>>>"
            "${objects.size} 0 R"
        }
        objects[1] = "<</Type/Pages/Kids[${kids.joinToString(" ")}]/Count ${pages.size}>>"
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<</Size ${objects.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** The sheet as comma-separated text: the keys, then one line per item. */
    private fun csv(body: JsonObject): ByteArray {
        val keys = body.str("keys").orEmpty().split(",").filter { it.isNotEmpty() }
        fun cell(e: JsonElement?) = ((e as? JsonPrimitive)?.contentOrNull ?: e?.toString() ?: "").let { "\"" + it.replace("\"", "\"\"") + "\"" }
        val rows = (body["data"] as? JsonArray).orEmpty().map { item -> keys.joinToString(",") { cell((item as? JsonObject)?.get(it)) } }
        return (listOf(keys.joinToString(",") { cell(JsonPrimitive(it)) }) + rows).joinToString("\r\n").toByteArray()
    }

    // ----- apis.assistant.example/aiAssistant/v3/{ask,history,feedback} -----

    private val chats = HashMap<String, MutableList<JsonObject>>()

    fun assistant(call: String, body: JsonObject): JsonElement? = synchronized(chats) {
        val userId = body.str("userId").orEmpty()
        val chat = chats.getOrPut(userId) { mutableListOf() }
        fun message(sender: String, content: String, turnId: Long) = buildJsonObject {
            put("id", JsonPrimitive("${userId}-${chat.size + 1}")); put("sender", JsonPrimitive(sender))
            put("content", JsonPrimitive(content)); put("createdAt", JsonPrimitive(Instant.now().toString())); put("turnId", JsonPrimitive(turnId))
        }
        when (call) {
            "ask" -> {
                val turnId = chat.size / 2 + 1L
                chat += message("user", body.str("message").orEmpty(), turnId)
                val reply = message("ai", "The assistant is not available on this server.", turnId)
                chat += reply
                envelope(buildJsonObject {
                    put("chatId", JsonPrimitive(userId)); put("messageId", reply["id"]!!); put("turnId", JsonPrimitive(turnId))
                    put("reply", reply["content"]!!); put("outcome", JsonPrimitive("unavailable"))
                })
            }
            "history" -> envelope(buildJsonObject { put("chatId", JsonPrimitive(userId)); put("messages", JsonArray(chat.toList())) })
            "feedback" -> envelope(JsonPrimitive(true))
            else -> null
        }
    }

    // ----- whatsapp-tool.example/lorriza/v5/whatsapp-tool/bulkMessages -----

    /** No sending tool runs here: the app falls back to sending by hand. */
    fun whatsApp(): JsonElement = envelope(null, "Tool is offline")

    // ----- backend notification/*: push sending -----

    /** Every notification sent, per adminId, oldest first: the bell's history (notification/history). */
    private val sent = HashMap<Long, MutableList<JsonObject>>()

    /**
     * No device has a push token here (the desktop app registers none), so nothing is delivered; each send
     * {adminId, type, title, message, data} is kept for notification/history, which answers newest first.
     */
    fun push(call: String, body: JsonObject): JsonElement = synchronized(sent) {
        val adminId = body.long("adminId") ?: 0L
        when {
            call.startsWith("register") || call == "unregister-token" || call == "reconcile-tokens" -> envelope(JsonPrimitive(true))
            call == "history" -> envelope(JsonArray(sent[adminId].orEmpty().reversed()))
            else -> {
                val list = sent.getOrPut(adminId) { mutableListOf() }
                list += buildJsonObject {
                    put("id", JsonPrimitive("${adminId}-${list.size + 1}")); put("title", body["title"] ?: JsonPrimitive(""))
                    put("body", body["message"] ?: JsonPrimitive("")); put("type", body["type"] ?: JsonPrimitive(""))
                    put("data", JsonPrimitive(body["data"]?.toString().orEmpty())); put("createdAt", JsonPrimitive(System.currentTimeMillis() / 1000))
                }
                buildJsonObject {
                    put("success", JsonPrimitive(true)); put("message", JsonPrimitive("No device has push notifications on"))
                    put("successCount", JsonPrimitive(0)); put("failureCount", JsonPrimitive(0))
                }
            }
        }
    }

    // ----- backend payment/*: online fee payments (billing is not rebuilt; every payment stays unpaid) -----

    private val orders = HashMap<Long, JsonObject>()

    /**
     * createOrder {studentId, batchId, feeAmount, …} opens an order the payment page can't settle;
     * status and verify {paymentId} report it as "created" (unpaid); list gives no payments; summary counts the
     * institute's orders as pending with nothing collected, and dailyCollections has no collected day; setupAccount
     * refuses, and accountStatus reports the settings row's account status ("not_created" when none was set up).
     */
    fun payment(call: String, inst: Institute, body: JsonObject): JsonElement? = synchronized(orders) {
        val adminId = inst.adminId
        fun status(id: Long?) = orders[id]?.takeIf { it.long("adminId") == adminId }?.let { order ->
            envelope(buildJsonObject {
                put("paymentId", JsonPrimitive(id)); put("status", JsonPrimitive("created"))
                put("chargedAmount", order["feeAmount"]!!); put("feeAmount", order["feeAmount"]!!)
            })
        } ?: envelope(null, "No such payment")
        when (call) {
            "createOrder" -> {
                val id = orders.size + 1L
                val amount = JsonPrimitive((body["feeAmount"] as? JsonPrimitive)?.contentOrNull?.toDoubleOrNull() ?: 0.0)
                orders[id] = buildJsonObject { put("adminId", JsonPrimitive(adminId)); put("feeAmount", amount) }
                envelope(buildJsonObject {
                    put("paymentId", JsonPrimitive(id)); put("razorpayOrderId", JsonPrimitive("order_$id")); put("razorpayKeyId", JsonPrimitive(""))
                    put("chargedAmount", amount); put("feeAmount", amount); put("platformFee", JsonPrimitive(0.0))
                    put("feeBearerType", JsonPrimitive("institute")); put("currency", JsonPrimitive("INR"))
                })
            }
            "status", "verify" -> status(body.long("paymentId"))
            "list" -> envelope(buildJsonObject { put("payments", JsonArray(emptyList())) })
            "setupAccount" -> envelope(null, "Online payment accounts can't be set up on this server")
            "accountStatus" -> envelope(buildJsonObject {
                put("status", JsonPrimitive(inst.table("settings")[1L]?.json?.str("razorpayAccountStatus") ?: "not_created"))
            })
            "summary" -> envelope(buildJsonObject { put("pendingPayments", JsonPrimitive(orders.values.count { it.long("adminId") == adminId })) })
            "dailyCollections" -> envelope(buildJsonObject { put("items", JsonArray(emptyList())) })
            else -> null
        }
    }

    // ----- payments.example/…, feeportal.example/…, fees.example/…: the hosted payment pages -----

    fun paymentPage(): String =
        "<!doctype html><html><body><h1>Payments are not available</h1>" +
            "<p>This server does not take payments. Nothing was charged and nothing was bought.</p></body></html>"

    // ----- downloads.example/packages/lorriza-{windows,macos}.json -----

    /** The release manifest, with no newer version than any installed one. */
    fun updateManifest(): JsonElement = buildJsonObject {
        put("versionCode", JsonPrimitive(0)); put("versionName", JsonPrimitive("0")); put("file", JsonPrimitive(""))
        put("size", JsonPrimitive(0)); put("sha256", JsonPrimitive(""))
    }

    // ----- git.example/api/v1/repos/example-user/wow-backup/releases/latest -----

    /** The backup tool's latest release: none newer than any installed one. */
    fun latestRelease(): JsonElement = buildJsonObject {
        put("tag_name", JsonPrimitive("0.0.0")); put("name", JsonPrimitive("0.0.0")); put("html_url", JsonPrimitive(""))
    }
}
