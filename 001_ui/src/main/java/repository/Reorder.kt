/*
 * Defines a file-private suspend function value that returns the given course detail unchanged,
 * with no reordering applied.
 */
package repository

import data.network.dto.CourseDetailDto

private val reorder: suspend (CourseDetailDto) -> CourseDetailDto = { it }
