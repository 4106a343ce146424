/*
 * Posts the institute code, with the password sent under the key studentKey, to login/student and
 * decodes the reply as a LorrizaResponse of StudentLoginData.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Declared as an extension so it can use the repository's internal client.
 */
internal suspend fun StudentAuthRepositoryImpl.postStudentLogin(
    instituteCode: String,
    password: String,
): LorrizaResponse<StudentLoginData> = client.post("login/student") {
    setBody(
        JsonObject(
            mapOf(
                "instituteCode" to JsonPrimitive(instituteCode),
                "studentKey" to JsonPrimitive(password),
            ),
        ),
    )
}.body()
