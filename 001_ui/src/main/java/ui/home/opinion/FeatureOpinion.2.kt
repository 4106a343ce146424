package ui.home.opinion

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import utils.DemoAccount
import utils.SharePref
import utils.staffData

/*
 * Holds the home-screen opinion card's state and the API calls behind it.
 */
object FeatureOpinion : KoinComponent {

    /**
     * The opinion card's visible state:
     *
     *  - [None] — nothing to show.
     *  - [Ask] — a question with its text; [Ask.sending] while a send is in flight, [Ask.failed] after a failed send.
     *  - [Thanks] — the thanks shown after an answer.
     *  - [OptedOut] — the user asked not to be asked again.
     */
    sealed interface CardState {
        data object None : CardState
        data class Ask(val askId: Int, val text: String, val sending: Boolean = false, val failed: Boolean = false) : CardState
        data class Thanks(val need: Boolean) : CardState
        data object OptedOut : CardState
    }

    internal val _state = MutableStateFlow<CardState>(CardState.None)
    val state: StateFlow<CardState> = _state

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** How long the thanks state stays before the card hides. */
    private const val RATING_FIRST_MS = 1_500L

    /**
     * Show a given state directly, without any network — for screenshots.
     */
    fun showForScreenshot(s: CardState) { _state.value = s }

    /**
     * Called when the home screen becomes visible: clears the card unless an ask is live, then
     * fetches today's ask if this user may see one.
     */
    fun onHomeShown() {
        // Only a live Ask is preserved in place.
        if (_state.value is CardState.Ask) return
        _state.value = CardState.None
        // With no SharePref available the card simply stays hidden.
        val pref = runCatching { get<SharePref>() }.getOrNull() ?: return
        if (!allowedHere(pref)) return
        scope.launch {
            // A failed fetch or a day with no ask leaves the card at None.
            val ask = call<TodayDto>("featureOpinion/getToday", pref) {}?.ask ?: return@launch
            _state.value = CardState.Ask(ask.askId, ask.text)
        }
    }

    /**
     * The user tapped a card button. `closed` dismisses the card at once; any other answer keeps
     * the card in its sending state until the send resolves. The answer is sent in both cases.
     */
    fun answer(answer: String) {
        val current = _state.value as? CardState.Ask ?: return
        // Repeat taps while a send is in flight are ignored, so one ask never gets two concurrent
        // answers.
        if (current.sending) return
        val pref = runCatching { get<SharePref>() }.getOrNull() ?: return
        if (answer == "closed") {
            _state.value = CardState.None
        } else {
            // Stay on the card (sending = disabled) until the send resolves.
            _state.value = current.copy(sending = true, failed = false)
        }
        scope.launch {
            val result = call<OkDto>("featureOpinion/answer", pref) {
                put("askId", JsonPrimitive(current.askId))
                put("answer", JsonPrimitive(answer))
                put("staffId", JsonPrimitive(staffId(pref)))
            }
            // The card was already cleared when the button was tapped, so the outcome of a
            // `closed` send is never shown.
            if (answer == "closed") return@launch
            if (result?.ok == true) {
                // `need` is true only for the card's `need` answer.
                _state.value = CardState.Thanks(need = answer == "need")
                delay(RATING_FIRST_MS)
                // Only a Thanks still showing after the delay is hidden; any state set meanwhile
                // is left alone.
                if (_state.value is CardState.Thanks) _state.value = CardState.None
            } else {
                // Falls back to the ask captured at tap time, re-enabled with the failure flag so
                // the user can retry.
                _state.value = current.copy(sending = false, failed = true)
            }
        }
    }

    /**
     * Opts the user out of further asks.
     */
    fun optOut() {
        val current = _state.value as? CardState.Ask ?: return
        val pref = runCatching { get<SharePref>() }.getOrNull() ?: return
        _state.value = current.copy(sending = true, failed = false)
        scope.launch {
            val result = call<OkDto>("featureOpinion/optOut", pref) {
                put("askId", JsonPrimitive(current.askId))
                put("staffId", JsonPrimitive(staffId(pref)))
            }
            // On failure the ask comes back enabled and marked failed.
            _state.value = if (result?.ok == true) CardState.OptedOut else current.copy(sending = false, failed = true)
        }
    }

    // ---- internals ----------------------------------------------------------------------------

    /** Gate by role / disable flag / demo. */
    private fun allowedHere(pref: SharePref): Boolean {
        // Admin + staff only.
        if (!(pref.isAdmin || pref.isStaff)) return false
        if (DemoAccount.isDemo(pref.instituteCode)) return false
        // Default ON — only an explicit disable flag hides it.
        if (pref.featureConfig?.featureOpinionEnabled == false) return false
        // `call` dereferences both of these with `!!`, so an ask is only fetched when both are
        // present.
        return pref.adminId != null && pref.instituteCode != null
    }

    /** staffId when the signed-in user is staff; 0 otherwise. */
    internal fun staffId(pref: SharePref): Int =
        if (pref.isStaff) pref.currentUser.staffData?.staffId ?: 0 else 0

    /** Posts the auth fields plus [extra] to [path]; returns the response data, or null on any failure. */
    private suspend inline fun <reified T> call(
        path: String,
        sharePref: SharePref,
        extra: JsonObjectBuilder.() -> Unit,
    ): T? = try {
        val client = get<HttpClient>()
        val response = client.post(path) {
            setBody(buildJsonObject {
                // A null here throws inside the try and makes the whole call return null.
                put("adminId", JsonPrimitive(sharePref.adminId!!))
                put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
                extra()
            })
        }.body<LorrizaResponse<T>>()
        // A response marked unsuccessful yields null even if it carries data.
        if (response.isSuccess) response.data else null
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    /**
     * Defaults let a response missing these fields still decode.
     */
    @Serializable
    private data class AskDto(
        @SerialName("askId") val askId: Int,
        @SerialName("text") val text: String = "",
        @SerialName("featureRequestId") val featureRequestId: Int = 0,
    )

    @Serializable
    private data class OkDto(
        @SerialName("ok") val ok: Boolean = false,
    )

    /**
     * A missing `ask` decodes to null, which means no card today.
     */
    @Serializable
    private data class TodayDto(
        @SerialName("ask") val ask: AskDto? = null,
    )
}
