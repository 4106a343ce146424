package ui.studentApp.home

import data.localDb.ActiveCloseStatusTypeConverter
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.Status
import utils.StudentProfile

/**
 * Re-checks the resumed student's account state.
 *
 * Two failure modes drive a force-logout:
 *
 * - `status != Active` in the auth response.
 * - The auth call FAILED with a "Not Found" message.
 */
internal suspend fun StudentHomeViewModel.onResume(profile: StudentProfile) {
    // Re-authenticates with the stored credentials; collect suspends until the flow completes.
    studentAuthRepository.studentLogin(
        profile.instituteCode,
        profile.password
    ).collect { resp ->
        when (resp.status) {
            Status.SUCCESS -> {
                val parsed = ActiveCloseStatusTypeConverter.toStatus(resp.data?.status)
                // Any parsed value other than Active, whatever a missing status maps to, forces
                // logout.
                if (parsed != ActiveCloseStatus.Active) {
                    interActor.forceLogout()
                } else {
                    // Update the saved profile with the values returned
                    // by the server.
                    resp.data?.let { auth ->
                        refreshSavedProfile(auth.studentId, auth.pic, auth.name)
                    }
                }
            }
            Status.FAILURE -> {
                // A null message becomes empty and so never forces logout.
                val msg = resp.message.orEmpty()
                // Case-insensitive substring match; other failures leave the session intact.
                if (msg.contains("Not Found", ignoreCase = true)) interActor.forceLogout()
            }
            // Loading emissions decide nothing; only success or failure act.
            Status.LOADING -> Unit
        }
    }
}
