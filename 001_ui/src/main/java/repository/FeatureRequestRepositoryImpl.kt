/*
 * Wraps each feature-request server operation as a Flow of DataState. Every public method builds a
 * JSON body, posts it to one featureRequest endpoint through the shared HttpClient, and hands that
 * request lambda to executeSafeFlow. Each body starts with adminId and instituteCode, read from
 * SharePref only when the lambda runs, so both must be stored before a returned flow runs its
 * request. Responses are decoded into LorrizaResponse of the matching DTO, and the trailing lambda
 * returns its argument unchanged. No state is held beyond the injected client and preferences.
 */
package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.CreateFeatureResponse
import data.network.dto.FeatureCommentsResponse
import data.network.dto.FeatureOkResponse
import data.network.dto.FeatureRequestDetailResponse
import data.network.dto.FeatureRequestListResponse
import data.network.dto.FeatureSearchResponse
import data.network.dto.VoteResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref

/**
 * Stateless apart from its two dependencies, so one instance can serve concurrent callers, each
 * getting its own flow per call.
 */
class FeatureRequestRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : FeatureRequestRepository {

    private fun base(): JsonObject = buildJsonObject {
        put("adminId", sharePref.adminId!!)
        put("instituteCode", sharePref.instituteCode!!)
    }

    /**
     * Builds the filtered, paged listing request. Required fields are always sent; optional ones
     * are sent only when given. For example, audience "all", type "feature", sort "top", status
     * null, limit 20 and offset 0 yield a body with limit 20 and offset 0 but no status key.
     */
    override fun list(
        audience: String,
        type: String,
        sort: String,
        status: String?,
        category: String?,
        filter: String?,
        search: String?,
        limit: Int?,
        offset: Int,
    ): Flow<DataState<FeatureRequestListResponse>> = executeSafeFlow(
        request = {
            client.preparePost("featureRequest/list") {
                setBody(
                    buildJsonObject {
                        // The non-null assertions throw inside the request lambda if either
                        // preference is unset, before any network call is made.
                        put("adminId", sharePref.adminId!!)
                        put("instituteCode", sharePref.instituteCode!!)
                        put("audience", audience)
                        put("type", type)
                        put("sort", sort)
                        // Null optional arguments add no key at all rather than a JSON null, so
                        // the server sees the field as absent.
                        status?.let { put("status", it) }
                        category?.let { put("category", it) }
                        filter?.let { put("filter", it) }
                        search?.let { put("search", it) }
                        limit?.let { put("limit", it) }
                        // Offset is always sent, even when it is 0, while limit may be left out
                        // entirely.
                        put("offset", offset)
                    }
                )
            }.execute().body<LorrizaResponse<FeatureRequestListResponse>>()
        }
    ) { it }

    /**
     * Fetches one request's details by id; the body holds only the two identity fields plus
     * featureRequestId.
     */
    override fun get(featureRequestId: Int): Flow<DataState<FeatureRequestDetailResponse>> =
        executeSafeFlow(
            request = {
                client.preparePost("featureRequest/get") {
                    setBody(
                        buildJsonObject {
                            put("adminId", sharePref.adminId!!)
                            put("instituteCode", sharePref.instituteCode!!)
                            put("featureRequestId", featureRequestId)
                        }
                    )
                }.execute().body<LorrizaResponse<FeatureRequestDetailResponse>>()
            }
        ) { it }

    /**
     * The query goes out under the key "q" as given, so an empty or untrimmed string reaches the
     * server unchanged.
     */
    override fun search(query: String): Flow<DataState<FeatureSearchResponse>> =
        executeSafeFlow(
            request = {
                client.preparePost("featureRequest/search") {
                    setBody(
                        buildJsonObject {
                            put("adminId", sharePref.adminId!!)
                            put("instituteCode", sharePref.instituteCode!!)
                            put("q", query)
                        }
                    )
                }.execute().body<LorrizaResponse<FeatureSearchResponse>>()
            }
        ) { it }

    /**
     * Title, type and audience are always sent; description, instituteType, appVersion and
     * platform appear only when non-null.
     */
    override fun create(
        title: String,
        description: String?,
        type: String,
        instituteType: String?,
        appVersion: String?,
        platform: String?,
        audience: String,
    ): Flow<DataState<CreateFeatureResponse>> = executeSafeFlow(
        request = {
            client.preparePost("featureRequest/create") {
                setBody(
                    buildJsonObject {
                        put("adminId", sharePref.adminId!!)
                        put("instituteCode", sharePref.instituteCode!!)
                        put("title", title)
                        description?.let { put("description", it) }
                        put("type", type)
                        instituteType?.let { put("instituteType", it) }
                        appVersion?.let { put("appVersion", it) }
                        platform?.let { put("platform", it) }
                        put("audience", audience)
                    }
                )
            }.execute().body<LorrizaResponse<CreateFeatureResponse>>()
        }
    ) { it }

    /**
     * Sends the same body shape as get, but to the vote endpoint, and decodes a VoteResponse
     * instead.
     */
    override fun vote(featureRequestId: Int): Flow<DataState<VoteResponse>> = executeSafeFlow(
        request = {
            client.preparePost("featureRequest/vote") {
                setBody(
                    buildJsonObject {
                        put("adminId", sharePref.adminId!!)
                        put("instituteCode", sharePref.instituteCode!!)
                        put("featureRequestId", featureRequestId)
                    }
                )
            }.execute().body<LorrizaResponse<VoteResponse>>()
        }
    ) { it }

    /**
     * Unlike list, both limit and offset are required here, so every comments page request carries
     * an explicit size.
     */
    override fun comments(
        featureRequestId: Int,
        limit: Int,
        offset: Int,
    ): Flow<DataState<FeatureCommentsResponse>> = executeSafeFlow(
        request = {
            client.preparePost("featureRequest/comments") {
                setBody(
                    buildJsonObject {
                        put("adminId", sharePref.adminId!!)
                        put("instituteCode", sharePref.instituteCode!!)
                        put("featureRequestId", featureRequestId)
                        put("limit", limit)
                        put("offset", offset)
                    }
                )
            }.execute().body<LorrizaResponse<FeatureCommentsResponse>>()
        }
    ) { it }

    /**
     * Posts the comment text unchanged alongside the request id; the reply is decoded as a
     * FeatureOkResponse.
     */
    override fun comment(
        featureRequestId: Int,
        text: String,
    ): Flow<DataState<FeatureOkResponse>> = executeSafeFlow(
        request = {
            client.preparePost("featureRequest/comment") {
                setBody(
                    buildJsonObject {
                        put("adminId", sharePref.adminId!!)
                        put("instituteCode", sharePref.instituteCode!!)
                        put("featureRequestId", featureRequestId)
                        put("text", text)
                    }
                )
            }.execute().body<LorrizaResponse<FeatureOkResponse>>()
        }
    ) { it }
}
