package ui.revenue.overview

import kotlinx.datetime.LocalDate
import utils.BaseInterActor

/**
 * Overview actions; pick takes a nullable start, and moveMonth takes a signed step count.
 */
interface OverviewInterActor : BaseInterActor {
    /** Move the shown month by [by] steps. */
    fun moveMonth(by: Int)

    /** Set the overview scale. */
    fun setScale(scale: OverviewScale)

    /** Pick the period starting at [start]. */
    fun pick(start: LocalDate?)
}
