package ui.courses.lesson

import coursePlayer.courseDeviceLabel
import coursePlayer.coursePlatform

import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import platform.errorToast
import platform.openUrl

/** Opens the lesson's web player in the browser. Preview and student flows both
 *  request a play response; when it is "ok" with a web URL it is launched via
 *  [openUrl], otherwise the limit status is shown on the same screen. */
internal class CourseLessonOpenInBrowser(private val vm: CourseLessonViewModel) {
    suspend operator fun invoke() {
        val v = vm
        val flow = if (v.currentState.isPreview) {
            v.repository.previewPlay(v.lessonId, v.sharePref.deviceKey, coursePlatform)
        } else {
            v.repository.play(v.lessonId, v.sharePref.deviceKey, courseDeviceLabel(), coursePlatform, false)
        }
        // Only the first non-loading result is used; later emissions are ignored.
        val r = flow.first { state -> state.status != Status.LOADING }
        // isWorking is cleared before branching, so every outcome resets it.
        v._uiState.update { it.copy(isWorking = false) }
        val p = r.data
        when {
            p == null -> errorToast(r.message)
            // An "ok" status without a web URL falls through to the limit-status branch.
            p.status == "ok" && p.webUrl != null -> openUrl(p.webUrl!!)
            else -> v._uiState.update {
                // A null maxDevices keeps the previous value instead of clearing it.
                it.copy(
                    blocked = p.status,
                    unlockAt = p.unlockAt,
                    maxDevices = p.maxDevices ?: it.maxDevices,
                )
            }
        }
    }
}
