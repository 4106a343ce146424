/*
 * Posts the user's answer to an opinion ask and updates the shared card state: success shows a
 * thanks card, failure restores the ask with an error, and "closed" changes nothing.
 */
package ui.home.opinion

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import utils.SharePref

object FeatureOpinion : KoinComponent {
    suspend fun answer(sharePref: SharePref, answer: String, current: CardState.Ask) {
        val data = try {
            val client: HttpClient = get()
            val response = client.post("featureRequest/opinion/answer") {
                setBody(buildJsonObject {
                    // A null adminId or instituteCode throws here, is caught below, and counts as
                    // a failed request.
                    put("adminId", sharePref.adminId!!)
                    put("instituteCode", sharePref.instituteCode!!)
                    put("askId", current.askId)
                    put("answer", answer)
                })
            }.body<LorrizaResponse<OkDto>>()
            if (response.isSuccess) response.data else null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val ok = data != null

        // A "closed" answer leaves the card state untouched
        if (answer == "closed") return

        _state.value = if (ok) {
            // Thanks only records whether the answer was "need".
            CardState.Thanks(answer = answer == "need")
        } else {
            current.copy(error = true, busy = false)
        }
    }
}
