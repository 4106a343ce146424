/*
 * Streams exam series from the network repository into the view model's UI state.
 */
package ui.exam

internal class ExamSeriesLoader(private val viewModel: ExamsViewModel) {
    suspend fun load() {
        viewModel.networkRepository.collectExamSeries().collect(ExamsSeriesListCollector(viewModel))
    }
}
