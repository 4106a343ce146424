package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ReferralApplyDto
import data.network.dto.ReferralSummaryDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import platform.InstallReferrerRead
import platform.isAndroid
import platform.readInstallReferrer
import utils.DemoAccount
import utils.SharePref
import utils.User

/**
 * Referral repository: the owner's summary, manual code apply, and the
 * background install-referrer steps.
 *
 * Ownership: the app-facing endpoints send `{ adminId, instituteCode }` from
 * SharePref in the body.
 *
 * The source feed and the auto-apply never run for the demo account.
 */
class ReferralRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ReferralRepository {

    private val running = Mutex()

    override fun summary(): Flow<DataState<ReferralSummaryDto>> = executeSafeFlow({
        client.post("referral/me") {
            setBody(ownerBody())
        }.body<LorrizaResponse<ReferralSummaryDto>>()
    }, true) { it }

    override fun apply(code: String): Flow<DataState<ReferralApplyDto>> = executeSafeFlow({
        client.post("referral/apply") {
            setBody(
                ownerBody {
                    // Normalised before sending, so " abc12 " goes out as "ABC12".
                    put("code", JsonPrimitive(code.trim().uppercase()))
                    put("source", JsonPrimitive("manual"))
                    put("installId", JsonPrimitive(sharePref.deviceKey))
                }
            )
        }.body<LorrizaResponse<ReferralApplyDto>>()
    }, true) { it }

    override suspend fun backgroundWork() {
        // tryLock does not wait: a call made while another run holds the lock returns at once and
        // leaves the work to the run in progress or a later call.
        if (!running.tryLock()) return // never overlap runs
        try {
            // Not wrapped in runSafely: if reading the referrer throws, the remaining steps are
            // skipped until a later call.
            readReferrerOnce()
            runSafely { sendFirstOpenIfDue() }
            runSafely { sendSourceIfDue() }
            // Also unwrapped, so a failure here skips autoApplyIfDue for this run; auto-apply only
            // proceeds once the install post succeeded or was sent earlier.
            sendInstallIfDue()
            autoApplyIfDue()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; only ordinary
            // failures are swallowed.
            throw e
        } catch (_: Exception) {
            // failures are ignored; the steps run again on a later call
        } finally {
            // Unlocking in finally matters; a lock left held after a failure or cancellation would
            // make every later call return without doing anything.
            running.unlock()
        }
    }

    // Owner pair + optional extra fields.
    private fun ownerBody(extra: JsonObjectBuilder.() -> Unit = {}) =
        buildJsonObject {
            // Both values must be set before summary, apply or the source step build a body; a
            // null here throws.
            put("adminId", JsonPrimitive(sharePref.adminId!!))
            put("instituteCode", JsonPrimitive(sharePref.instituteCode!!))
            extra()
        }

    // ---------------------------------------------------------------

    /**
     * Reads the install referrer raw string once per install and caches it.
     *
     * - Done       → store raw + parsed code, mark read.
     * - RetryLater → store the attempt count, mark read only once tries >= 5.
     */
    private suspend fun readReferrerOnce() {
        if (sharePref.referralReferrerRead) return
        when (val read = readInstallReferrer()) {
            is InstallReferrerRead.Done -> {
                sharePref.referralRawReferrer = read.raw.orEmpty()
                sharePref.referralInstallCode = parseReferralCode(read.raw)
                sharePref.referralReferrerRead = true
            }

            InstallReferrerRead.RetryLater -> {
                val nextTries = sharePref.referralReadTries + 1
                sharePref.referralReadTries = nextTries
                // After five RetryLater results the read is given up: the install code is never
                // set on this path, so the install and auto-apply steps stay idle, while
                // first-open can still be sent.
                if (nextTries >= 5) {
                    sharePref.referralReferrerRead = true
                }
            }
        }
    }

    /**
     * Runs a step and swallows any failure except cancellation, so one failing
     * step does not stop the following ones.
     */
    private suspend inline fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // ignored
        }
    }

    /**
     * Android only: posts the first-open event once the referrer has been read,
     * and marks it sent on a successful response.
     */
    private suspend fun sendFirstOpenIfDue() {
        if (!isAndroid() || !sharePref.referralReferrerRead || sharePref.referralFirstOpenSent) return
        val response = client.post("https://apis.sample.example/referral/v1/first-open") {
            setBody(
                buildJsonObject {
                    put("app", JsonPrimitive("main"))
                    put("installId", JsonPrimitive(sharePref.deviceKey))
                    // Capped at 500 characters so a long referrer string cannot grow the payload.
                    put("referrer", JsonPrimitive(sharePref.referralRawReferrer.take(500)))
                }
            )
        }
        if (response.status.isSuccess()) {
            sharePref.referralFirstOpenSent = true
        }
    }

    /**
     * Android only: reports the install source once per admin account, after the
     * first-open event was sent.
     */
    private suspend fun sendSourceIfDue() {
        // Waits for a successful first-open, so the source report never precedes it.
        if (!isAndroid() || !sharePref.referralFirstOpenSent) return
        if (sharePref.currentUser !is User.AdminUser) return // admin accounts only
        val adminId = sharePref.adminId ?: return
        val instituteCode = sharePref.instituteCode
        if (instituteCode.isNullOrBlank() || DemoAccount.isDemo(instituteCode)) return // demo account skipped entirely
        // Keyed per adminId, since one device can carry several accounts.
        if (sharePref.referralSourceSent(adminId)) return

        val response = client.post("referral/source") {
            setBody(ownerBody { put("installId", JsonPrimitive(sharePref.deviceKey)) })
        }
        if (response.status.isSuccess()) {
            sharePref.setReferralSourceSent(adminId)
        }
    }

    /**
     * Posts the referrer's code to the install feed once; only runs if the
     * referrer carried a code.
     */
    private suspend fun sendInstallIfDue() {
        val code = sharePref.referralInstallCode ?: return
        if (sharePref.referralInstallSent) return
        client.post("https://apis.sample.example/referral/v1/install") {
            setBody(
                buildJsonObject {
                    put("code", JsonPrimitive(code))
                    put("app", JsonPrimitive("main"))
                    put("installId", JsonPrimitive(sharePref.deviceKey))
                }
            )
        }.body<LorrizaResponse<JsonElement>>()
        // Set only when both the post and the body parse complete without throwing; the response's
        // own success field is not checked.
        sharePref.referralInstallSent = true
    }

    /**
     * Applies the referrer's code for an eligible admin account. Success or a
     * final refusal marks it done; anything else (a non-2xx, another message)
     * leaves the flag unset so a later run tries again.
     */
    private suspend fun autoApplyIfDue() {
        val code = sharePref.referralInstallCode ?: return
        if (sharePref.referralAutoApplyDone) return
        if (sharePref.currentUser !is User.AdminUser) return
        if (sharePref.adminId == null) return
        val instituteCode = sharePref.instituteCode
        if (instituteCode.isNullOrBlank()) return
        if (DemoAccount.isDemo(sharePref.instituteCode)) return

        val http = client.post("referral/apply") {
            setBody(
                ownerBody {
                    put("code", JsonPrimitive(code))
                    put("source", JsonPrimitive("install_referrer"))
                    put("installId", JsonPrimitive(sharePref.deviceKey))
                }
            )
        }

        if (!http.status.isSuccess()) return
        val response = http.body<LorrizaResponse<ReferralApplyDto>>()

        if (response.isSuccess) {
            sharePref.referralAutoApplyDone = true
            // Records which admin account consumed the install code.
            sharePref.referralCodeUsed = sharePref.adminId
        } else if (isFinalRefusal(response.message)) {
            sharePref.referralAutoApplyDone = true
        }
    }

    /**
     * Whether the server message starts with one of the known final-refusal
     * prefixes (case-insensitive).
     */
    private fun isFinalRefusal(message: String?): Boolean {
        // A null message becomes empty, matches no prefix, and the step is retried later.
        val text = (message ?: "").trim()
        return FINAL_REFUSALS.any { text.startsWith(it, ignoreCase = true) }
    }

    private companion object {
        /**
         * Matched by prefix, so a message that starts with one of these and adds details still
         * counts as final.
         */
        val FINAL_REFUSALS =
            listOf(
                "This referral code is not valid",
                "A referral code is already added",
                "You cannot use your own referral code",
                "A referral code can be added within",
                "Referral codes are for new accounts",
                "This referral code cannot be used",
                "Invite & earn is not available on the demo",
            )
    }
}
