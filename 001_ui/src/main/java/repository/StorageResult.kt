package repository

import data.network.dto.CourseStorageDto

// Result step of storage; hands its input back unchanged.
private suspend fun storageResult(
    storage: CourseStorageDto,
): CourseStorageDto = storage
