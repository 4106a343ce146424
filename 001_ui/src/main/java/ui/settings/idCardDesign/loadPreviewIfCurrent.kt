/*
 * Asks the interactor for a preview of design d, together with the current value of back, but only
 * while page is the pager's current page.
 */
package ui.settings.idCardDesign

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import utils.IdCardDesign

internal suspend fun loadPreviewIfCurrent(
    pager: PagerState,
    page: Int,
    interActor: IdCardDesignInterActor,
    d: IdCardDesign,
    back: MutableState<Boolean>,
) {
    // Pages other than the current one return without loading anything.
    if (pager.currentPage != page) return
    interActor.loadPreview(d, back.value)
}
