/*
 * Holds a second suspend identity mapper over CoursePlayDto that returns its input.
 */
package repository

import data.network.dto.CoursePlayDto

private val previewPlayMapper: suspend (CoursePlayDto) -> CoursePlayDto = { it }
