/*
 * Screen state, starting as loading with no error and no captures.
 */
package ui.courses.captures

import data.network.dto.CourseCaptureDto

data class CourseCapturesUiState(
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val captures: List<CourseCaptureDto> = emptyList()
)
