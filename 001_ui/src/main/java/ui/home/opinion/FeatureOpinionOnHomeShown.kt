package ui.home.opinion

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.koin.core.component.get
import platform.versionCode
import utils.SharePref
import java.util.concurrent.CancellationException

/**
 * When Home opens: after a short wait, ask the server for today's feature opinion and show it
 * as an ask card, unless the rating ask has already been made this run.
 */
suspend fun featureOpinionOnHomeShown(sharePref: SharePref) {
    delay(1500)
    if (HomeAsks.ratingAskedThisRun) return // rating already asked → no call
    val dto = try {
        val response: LorrizaResponse<FeatureOpinion.TodayDto> = FeatureOpinion.get<HttpClient>().post("featureRequest/opinion/today") {
            setBody(buildJsonObject {
                put("adminId", JsonPrimitive(sharePref.adminId!!))
                put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
                put("staffId", JsonPrimitive(FeatureOpinion.staffId(sharePref)))
                put("locale", JsonPrimitive(sharePref.languageSelection.name.lowercase()))
                put("appVersion", JsonPrimitive(versionCode.toString()))
            })
        }.body<LorrizaResponse<FeatureOpinion.TodayDto>>()
        if (response.isSuccess) response.data else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any failure, including a null adminId or instituteCode throwing at !!, leaves no card.
        null
    }
    // An unsuccessful response or missing ask returns here without a card.
    val ask = dto?.ask ?: return
    if (ask.text.isBlank()) return
    // Checked again because the rating ask may have been made while the request was in flight.
    if (HomeAsks.ratingAskedThisRun) return
    HomeAsks.opinionShownThisRun = true
    FeatureOpinion._state.value = FeatureOpinion.CardState.Ask(ask.askId, ask.text)
}
