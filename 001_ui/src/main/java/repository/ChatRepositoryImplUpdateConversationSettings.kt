package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// ═══════════════════════════════════════════════════════════════
// ChatRepositoryImpl — कन्वर्सेशन सेटिंग्स सेव करें
// फ़ंक्शन: updateConversationSettings()
//   POST chat/conversation/settings
//   admin जानकारी + sender जानकारी के साथ allowStudentReply बदलता है
//   सर्वर पर सेटिंग सेव करता है और सफलता LorrizaResponse<Boolean> लौटता है
// ═══════════════════════════════════════════════════════════════


    /**
     * कन्वर्सेशन सेटिंग्स सेव करें
     */
    suspend fun ChatRepositoryImpl.updateConversationSettings(
        adminId: Int, instituteCode: String, conversationId: Int,
        senderType: String, senderId: Int, allowStudentReply: Boolean,
    ): LorrizaResponse<Boolean> = client.post("chat/conversation/settings") {
        // The keys below are the request contract; renaming one changes what the server receives.
        // The reply is decoded into LorrizaResponse<Boolean>.
        setBody(
            buildJsonObject {
                put("adminId", adminId); put("instituteCode", instituteCode)
                put("conversationId", conversationId); put("senderType", senderType)
                // allowStudentReply goes out as a JSON boolean, while ConversationDto reads it
                // back as a number where any non-zero value means true.
                put("senderId", senderId); put("allowStudentReply", allowStudentReply)
            }
        )
    }.body()
