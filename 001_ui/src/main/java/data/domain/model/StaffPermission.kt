/*
 * Ties a staff id to a PermissionHolder, which defaults to a newly constructed one; the id
 * defaults to null.
 */
package data.domain.model

data class StaffPermission(
    val permissionId: Int? = null,
    val staffId: Int,
    val permissionHolder: PermissionHolder = PermissionHolder(),
    val lastModified: Long
)
