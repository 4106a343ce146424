/*
 * Delegates exporting a series to the view model's Excel export.
 */
package ui.exam

internal suspend fun exportSeriesAction(viewModel: ExamsViewModel, seriesId: Int) = viewModel.exportSeriesExcel(seriesId)
