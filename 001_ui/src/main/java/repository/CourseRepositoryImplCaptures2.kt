/*
 * Suspending lambda that returns its CourseCaptureDto list argument itself, with no filtering or
 * copying.
 */
package repository

import data.network.dto.CourseCaptureDto

internal val findAllCaptures: suspend (List<CourseCaptureDto>) -> List<CourseCaptureDto> = { it }
