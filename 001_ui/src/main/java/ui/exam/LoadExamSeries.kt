package ui.exam

/** Collects the exam series into the UI state. */
internal suspend fun loadExamSeries(viewModel: ExamFormViewModel) {
    // Suspends until the series flow completes, so callers wait here.
    viewModel.networkRepository.collectExamSeries().collect(ExamSeriesCollector(viewModel))
}
