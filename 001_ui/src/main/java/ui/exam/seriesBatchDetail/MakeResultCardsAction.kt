/*
 * Wraps result-card generation and passes the view model a fixed onePdf flag.
 */
package ui.exam.seriesBatchDetail

internal class MakeResultCardsAction(
    private val model: SeriesBatchDetailViewModel,
    private val onePdf: Boolean
) {
    suspend fun invoke() {
        model.doMakeResultCards(onePdf)
    }
}
