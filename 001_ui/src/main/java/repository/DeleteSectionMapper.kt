/*
 * Holds a suspend identity mapper returning the given CourseDetailDto as is.
 */
package repository

import data.network.dto.CourseDetailDto

private val deleteSectionMapper: suspend (CourseDetailDto) -> CourseDetailDto = { it }
