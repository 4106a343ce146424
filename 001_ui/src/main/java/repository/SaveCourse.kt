/*
 * Defines a file-private suspend function value that returns the given course detail unchanged, as
 * the same object.
 */
package repository

import data.network.dto.CourseDetailDto

private val saveCourse: suspend (CourseDetailDto) -> CourseDetailDto = { it }
