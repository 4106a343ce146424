package ui.home.opinion

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.koin.core.component.get
import utils.SharePref

/**
 * Sends the opt-out request for the current staff member. On success the card moves to
 * OptedOut; on any failure the ask card is kept and marked as failed.
 */
suspend fun FeatureOpinion.optOut(sharePref: SharePref, current: FeatureOpinion.CardState.Ask) {
    val client: HttpClient = get<HttpClient>()
    val url = "featureRequest/opinion/optOut"
    // A null adminId or instituteCode makes the !! throw inside this try, so it ends up as a
    // failed card rather than a crash.
    val ok = try {
        val resp: HttpResponse = client.post(url) {
            setBody(buildJsonObject {
                put("adminId", JsonPrimitive(sharePref.adminId!!))
                put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
                put("staffId", JsonPrimitive(staffId(sharePref)))
            })
        }
        val body: LorrizaResponse<FeatureOpinion.OkDto> = resp.body()
        // Both a success flag and a non-null data payload are needed to count as opted out.
        body.isSuccess() && body.data != null
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        false
    }
    _state.value = if (ok) FeatureOpinion.CardState.OptedOut else current.copy(busy = false, failed = true)
}
