/*
 * Models the signed-in user as a serializable sealed hierarchy, where each subtype is tagged by
 * its serial name and exposes an admin id, an institute code and a permission set. None and
 * student users get a default-constructed PermissionHolder. Admins always get the super-admin set.
 * Staff get the super-admin set only when their own holder has fullAccess set to true.
 */
package utils

import data.domain.model.Admin
import data.domain.model.PermissionHolder
import data.domain.model.Staff
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Grants every permission a super admin holds; the set is made by PermissionHolder.Companion.createSuperAdmin.
fun createSuperAdmin(
    permissionHolderCompanion: PermissionHolder.Companion
) = permissionHolderCompanion.createSuperAdmin()

@Serializable
sealed class User {
    abstract val adminId: Int?
    abstract val instituteCode: String?
    abstract val permissions: PermissionHolder

    @Serializable
    @SerialName("none")
    data object None: User() {
        override val adminId: Int? = null
        override val instituteCode: String? = null
        override val permissions: PermissionHolder = PermissionHolder()
    }

    @Serializable
    @SerialName("student")
    data class StudentUser(
        val profile: StudentProfile
    ): User() {
        /**
         * Student overrides narrow the nullable base types to non-null Int and String, taken from
         * the profile.
         */
        override val adminId: Int = profile.adminId
        override val instituteCode: String = profile.instituteCode
        override val permissions: PermissionHolder = PermissionHolder()
    }

    @Serializable
    @SerialName("staff")
    data class StaffUser(
        val admin: Admin,
        val staff: Staff,
        val permissionHolder: PermissionHolder
    ): User() {
        override val adminId: Int? = admin.adminUserId
        override val instituteCode: String? = admin.instituteCode
        /**
         * Comparing with true makes a null fullAccess behave like false, so the staff member keeps
         * their own holder.
         */
        override val permissions: PermissionHolder =
            if (permissionHolder.fullAccess == true) createSuperAdmin(PermissionHolder.Companion) else permissionHolder
    }

    @Serializable
    @SerialName("admin")
    data class AdminUser(
        val admin: Admin
    ): User() {
        override val adminId: Int? = admin.adminUserId
        override val instituteCode: String? = admin.instituteCode
        override val permissions: PermissionHolder = createSuperAdmin(PermissionHolder.Companion)
    }
}
