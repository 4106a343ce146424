/*
 * Immutable state of the course list screen, whose defaults describe a first load in progress with
 * no data and no manage or storage rights.
 */
package ui.courses.list

import data.network.dto.CourseDto
import data.network.dto.CourseStorageDto
import repository.CourseUpload

data class CourseListUiState(
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val courses: List<CourseDto> = emptyList(),
    val storage: CourseStorageDto? = null,
    val uploads: List<CourseUpload> = emptyList(),
    val canManage: Boolean = false,
    val canSeeStorage: Boolean = false,
)
