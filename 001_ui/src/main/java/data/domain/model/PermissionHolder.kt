/*
 * Groups kotlinx-serializable add, view and delete permissions with an optional full-access flag
 * and optional staff id list.
 */
package data.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from decoded input take the defaults: a fresh Permission(), or null for the last
 * two fields.
 */
@Serializable
data class PermissionHolder(
    @SerialName("add")
    val add: Permission = Permission(),
    @SerialName("view")
    val view: Permission = Permission(),
    @SerialName("delete")
    val delete: Permission = Permission(),
    @SerialName("fullAccess")
    val fullAccess: Boolean? = null,
    @SerialName("allowedStaffIds")
    val allowedStaffIds: List<Int>? = null
)
