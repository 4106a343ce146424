/*
 * Defines a suspend mapper returning its CourseInsightsDto input without any conversion.
 */
package repository

import data.network.dto.CourseInsightsDto

private val insightsMapper: suspend (CourseInsightsDto) -> CourseInsightsDto = { it }
