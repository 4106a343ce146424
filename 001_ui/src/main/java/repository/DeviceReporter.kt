/*
 * Collects account, app and device facts into one JSON report and posts it to the server once per
 * day for each role and account pair. A stored date per role and account holds that limit, and it
 * is set only after the server returns a successful response. Each call runs in a fixed order: the
 * profile report, then the upload of finished activity days, then pending referral work.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import platform.ComposeDeviceTraits
import platform.collectPlatformDeviceInfo
import platform.ioDispatcher
import platform.platformType
import platform.versionCode
import utils.DateFormat
import utils.SharePref
import utils.User
import utils.getStringFromDate
import utils.newLocalDate

/**
 * Sends a device report at most once per calendar day (per role + account), uploads finished
 * [ActivityLog] days and drains pending referral work.
 */
class DeviceReporter(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val referral: ReferralRepository,
) {

    /**
     * Failures inside the profile report are caught there, so the activity upload and referral
     * steps still run when the report fails.
     */
    suspend fun reportIfDue() {
        reportProfileIfDue()
        ActivityLog.uploadFinishedDays(client)
        // Also drain any pending referral work.
        referral.backgroundWork()
    }

    private suspend fun reportProfileIfDue() {
        val user = sharePref.currentUser
        val role: String
        val accountId: Int?
        when (user) {
            is User.StudentUser -> { role = "student"; accountId = user.profile.studentId }
            is User.StaffUser -> { role = "staff"; accountId = user.staff.staffId }
            is User.AdminUser -> { role = "admin"; accountId = user.admin.adminUserId }
            // With no signed-in user there is nothing to report.
            User.None -> return
        }
        // A missing admin id, institute code or account id skips the report without recording the
        // day. An account id of 0 or a blank institute code counts as missing.
        val adminId = user.adminId ?: return
        val instituteCode = user.instituteCode ?: return
        if (accountId == null || accountId == 0 || instituteCode.isBlank()) return

        // Today's date string is the key compared with the stored value, so the report runs at
        // most once per date.
        val today = getStringFromDate(newLocalDate(), DateFormat.YYYY_MM_DD_SQL)
        // The stored date is kept per role and account, so another account on the same device
        // still reports on the same day.
        if (sharePref.deviceReportedOn(role, accountId) == today) return

        try {
            // Device info is gathered on the IO dispatcher, which keeps that work off the caller's
            // dispatcher.
            val info = withContext(ioDispatcher) { collectPlatformDeviceInfo() }
            val body = buildJsonObject {
                put("adminId", adminId)
                put("instituteCode", instituteCode)
                put("role", role)
                put("accountId", accountId)
                put("deviceKey", sharePref.deviceKey)
                // app/device facts gathered in common code
                put("platform", platformType.name)
                put("appVersion", versionCode)
                put("appLanguage", sharePref.languageSelection.name)
                put("darkMode", ComposeDeviceTraits.darkMode)
                put("fontScale", ComposeDeviceTraits.fontScale)
                // OS / hardware facts from the platform device info
                put("osVersion", info.osVersion)
                put("manufacturer", info.manufacturer)
                put("model", info.model)
                put("appPackage", info.appPackage)
                put("deviceLocale", info.deviceLocale)
                put("timezone", info.timezone)
                put("simCountry", info.simCountry)
                put("carrier", info.carrier)
                put("screenWidthDp", info.screenWidthDp)
                put("screenHeightDp", info.screenHeightDp)
                put("isTablet", info.isTablet)
                put("ramMb", info.ramMb)
                put("lowRam", info.lowRam)
                put("freeStorageMb", info.freeStorageMb)
                put("notificationsEnabled", info.notificationsEnabled)
                put("installSource", info.installSource)
                put("firstInstallAt", info.firstInstallAt)
            }
            val resp = client.preparePost("device/report") { setBody(body) }.execute()
            val result = resp.body<LorrizaResponse<JsonElement>>()
            // Only a successful response marks the day, so an error response leaves the report due
            // again on a later call.
            if (result.isSuccess) {
                sharePref.setDeviceReportedOn(role, accountId, today)
            }
        } catch (c: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not swallow it and stop the
            // coroutine from being cancelled.
            throw c
        } catch (_: Exception) {
            // best-effort; the day stays unreported, so a later call tries again
        }
    }
}
