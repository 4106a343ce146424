/*
 * Identity over CourseDetailDto: whatever detail object goes in comes straight back out.
 */
package repository

import data.network.dto.CourseDetailDto

internal val findOne: suspend (CourseDetailDto) -> CourseDetailDto = { it }
