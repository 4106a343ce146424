/*
 * Suspending identity over List<CourseDto> that returns the caller's list without change.
 */
package repository

import data.network.dto.CourseDto

internal val findAll: suspend (List<CourseDto>) -> List<CourseDto> = { it }
