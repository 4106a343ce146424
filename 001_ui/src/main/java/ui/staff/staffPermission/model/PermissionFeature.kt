package ui.staff.staffPermission.model

import data.domain.model.FeatureConfig
import data.domain.model.Permission
import org.jetbrains.compose.resources.StringResource

// One row in the permission grid, read from and written to a [Permission].
class PermissionFeature(
    val key: String,
    val label: StringResource,
    val get: (Permission) -> Boolean,
    val set: (Permission, Boolean) -> Permission,
    // Only offer this feature when the institution actually uses it.
    val used: (FeatureConfig?) -> Boolean = { true },
    // rows that only ever get "see" access.
    val seeOnly: Boolean = false,
)
