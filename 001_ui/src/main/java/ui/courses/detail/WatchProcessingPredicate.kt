/*
 * Returns true for every video-status state except LOADING, so failures pass as well as successes.
 */
package ui.courses.detail

import data.network.DataState
import data.network.Status
import data.network.dto.CourseVideoStatusDto

internal class WatchProcessingPredicate {
    operator fun invoke(it: DataState<List<CourseVideoStatusDto>>): Boolean = it.status != Status.LOADING
}
