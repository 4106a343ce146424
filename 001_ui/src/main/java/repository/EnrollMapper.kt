/*
 * Defines a suspend mapper that passes a CourseEnrollResultDto through without changing it.
 */
package repository

import data.network.dto.CourseEnrollResultDto

private val enrollMapper: suspend (CourseEnrollResultDto) -> CourseEnrollResultDto = { it }
