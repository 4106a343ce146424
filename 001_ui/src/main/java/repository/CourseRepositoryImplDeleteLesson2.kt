/*
 * Hands the CourseDetailDto argument back untouched, with nothing removed from it.
 */
package repository

import data.network.dto.CourseDetailDto

internal val deleteLesson: suspend (CourseDetailDto) -> CourseDetailDto = { it }
