/*
 * Builds Ktor POST requests for the certificate endpoints and runs each through executeSafeFlow,
 * which returns a Flow of DataState. Every request body holds adminId and instituteCode from
 * SharePref, plus a nested "data" object specific to the call. issue and given use !! on those
 * credentials and throw when either is null, while designs and mine send 0 and "" instead. designs
 * also reads and writes a cached design list in SharePref, so its request and its result depend on
 * earlier calls.
 */
package repository

import data.domain.model.CertDesignList
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref
import utils.staffData

class CertificateRepositoryImpl(private val client: HttpClient, private val sharePref: SharePref) :
    CertificateRepository {
    override fun issue(
        kind: String,
        forLine: String,
        design: String,
        issuedOn: String,
        prefix: String,
        items: List<Pair<Int, String>>
    ) = executeSafeFlow<List<IssuedCertificateDto>, List<IssuedCertificateDto>>(networkCall = {
        client.post("certificates/issue") {
            setBody(buildJsonObject {
                put("adminId", sharePref.adminId!!)
                put("instituteCode", sharePref.instituteCode!!)
                // staffId is sent only when the current user has staff data with a staffId;
                // otherwise the key is left out.
                sharePref.currentUser.staffData?.staffId?.let { put("staffId", it) }
                put("data", buildJsonObject {
                    put("kind", kind)
                    // Only the first 200 characters are sent, so a 250-character line is cut to
                    // 200.
                    put("forLine", forLine.take(200))
                    put("design", design)
                    put("issuedOn", issuedOn)
                    put("prefix", prefix)
                    // Each (studentId, data) pair becomes one object, in list order; an empty list
                    // sends [].
                    put("items", JsonArray(items.map { (sid, data) ->
                        buildJsonObject {
                            put("studentId", sid); put("data", data)
                        }
                    }))
                })
            })
        }.body<LorrizaResponse<List<IssuedCertificateDto>>>()
    }) { it }

    /**
     * Example: if version 3 is cached and the server returns no designs, the cached version 3 list
     * is emitted. With nothing cached, an empty result is stored and emitted.
     */
    override fun designs(): Flow<DataState<CertDesignList>> = executeSafeFlow(networkCall = {
        client.post("certificates/designs") {
            setBody(buildJsonObject {
                put("adminId", sharePref.adminId ?: 0)
                put("instituteCode", sharePref.instituteCode ?: "")
                // Sends the cached version, or 0 when nothing is cached.
                put("data", buildJsonObject { put("version", sharePref.certDesigns?.version ?: 0) })
            })
        }.body<LorrizaResponse<CertDesignList>>()
    }, mapper = { fresh ->
        // An empty list keeps the cached designs; anything else replaces the cache.
        val kept = sharePref.certDesigns
        if (fresh.designs.isEmpty() && kept != null) kept
        else fresh.also { sharePref.certDesigns = it }
    })

    override fun given(): Flow<DataState<List<GivenCertificateDto>>> = executeSafeFlow(networkCall = {
        client.post("certificates/list") {
            setBody(buildJsonObject {
                put("adminId", sharePref.adminId!!)
                put("instituteCode", sharePref.instituteCode!!)
                // The nested data object is empty; only adminId and instituteCode are sent.
                put("data", buildJsonObject {})
            })
        }.body<LorrizaResponse<List<GivenCertificateDto>>>()
    }) { it }

    override fun mine(studentId: Int): Flow<DataState<List<GivenCertificateDto>>> =
        executeSafeFlow(networkCall = {
            client.post("certificates/mine") {
                setBody(buildJsonObject {
                    put("adminId", sharePref.adminId ?: 0)
                    put("instituteCode", sharePref.instituteCode ?: "")
                    put("data", buildJsonObject { put("studentId", studentId) })
                })
            }.body<LorrizaResponse<List<GivenCertificateDto>>>()
        }) { it }
}
