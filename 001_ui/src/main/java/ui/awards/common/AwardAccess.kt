/*
 * Derives award feature and permission checks, letting admin access override each per-action
 * permission.
 */
package ui.awards.common

import data.domain.model.FeatureConfig
import utils.hasAdminAccess

/**
 * A missing config counts as enabled.
 */
fun FeatureConfig?.awardsOn(): Boolean = this?.awardsEnabled ?: true

val utils.User.canGiveAwards: Boolean
    get() = hasAdminAccess || permissions.add.awards

val utils.User.canRemoveAwards: Boolean
    get() = hasAdminAccess || permissions.delete.awards

/**
 * Give or remove rights also grant viewing.
 */
val utils.User.canViewBadges: Boolean
    get() = canGiveAwards || canRemoveAwards || permissions.view.awards
