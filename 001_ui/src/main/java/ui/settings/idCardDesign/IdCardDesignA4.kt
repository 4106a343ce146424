package ui.settings.idCardDesign

import utils.IdCardDesign
import utils.documentHelper.idCardsPerA4

/** How many cards fit on one A4 page for the design's orientation. */
object IdCardDesignA4 {
    /**
     * Only orientation affects the count, and no other design field changes it.
     */
    fun perPage(design: IdCardDesign): Int = idCardsPerA4(design.isPortrait)
}
