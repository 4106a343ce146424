package ui.exam

private class ExamSeriesLoader(private val viewModel: ExamsViewModel) {
    suspend fun load() {
        // Suspends while the series flow emits; each list lands in uiState.
        viewModel.networkRepository.collectExamSeries().collect(ExamSeriesCollector(viewModel))
    }
}
