/*
 * Wraps the view model's admit-card generation as one suspending action.
 */
package ui.exam.seriesBatchDetail

internal class GenerateAdmitCardsAction(
    private val model: SeriesBatchDetailViewModel
) {
    suspend fun invoke() {
        model.doGenerateAdmitCards()
    }
}
