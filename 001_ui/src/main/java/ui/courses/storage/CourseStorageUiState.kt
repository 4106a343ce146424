package ui.courses.storage

import data.network.dto.CourseStorageDto

/**
 * Defaults show loading with no data or error until a result arrives.
 */
data class CourseStorageUiState(
    val isLoading: Boolean = true,
    val loadError: String? = null,
    val storage: CourseStorageDto? = null,
    /**
     * True only for administrators; buying storage is allowed only when set.
     */
    val canBuy: Boolean = false,
)
