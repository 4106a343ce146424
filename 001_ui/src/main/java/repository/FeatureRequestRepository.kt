/*
 * Declares feature-request operations: listing, fetching, searching, creating, voting on and
 * commenting on requests. Each call returns a Flow of DataState wrapping the matching network
 * response type, which callers collect to observe the result.
 */
package repository

import data.network.DataState
import data.network.dto.CreateFeatureResponse
import data.network.dto.FeatureCommentsResponse
import data.network.dto.FeatureOkResponse
import data.network.dto.FeatureRequestDetailResponse
import data.network.dto.FeatureRequestListResponse
import data.network.dto.FeatureSearchResponse
import data.network.dto.VoteResponse
import kotlinx.coroutines.flow.Flow

interface FeatureRequestRepository {
    /** Lists feature requests; limit and offset page the results. */
    fun list(
        audience: String = "admin",
        type: String = "feature",
        sort: String = "top",
        status: String? = null,
        category: String? = null,
        filter: String? = null,
        search: String? = null,
        limit: Int? = null,
        offset: Int = 0,
    ): Flow<DataState<FeatureRequestListResponse>>

    fun get(featureRequestId: Int): Flow<DataState<FeatureRequestDetailResponse>>

    fun search(query: String): Flow<DataState<FeatureSearchResponse>>

    /**
     * description, instituteType, appVersion and platform accept null, and audience defaults to
     * "admin" as in list.
     */
    fun create(
        title: String,
        description: String?,
        type: String,
        instituteType: String?,
        appVersion: String?,
        platform: String?,
        audience: String = "admin",
    ): Flow<DataState<CreateFeatureResponse>>

    fun vote(featureRequestId: Int): Flow<DataState<VoteResponse>>

    /**
     * Comments page like list, but default to 50 per page from offset 0.
     */
    fun comments(
        featureRequestId: Int,
        limit: Int = 50,
        offset: Int = 0,
    ): Flow<DataState<FeatureCommentsResponse>>

    /**
     * Posting yields only an ok response, not the stored comment.
     */
    fun comment(
        featureRequestId: Int,
        text: String,
    ): Flow<DataState<FeatureOkResponse>>
}
