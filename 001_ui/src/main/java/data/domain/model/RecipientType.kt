/*
 * Serializable kinds of recipient: one student, a batch, all students, or the admin system.
 */
package data.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class RecipientType {
    INDIVIDUAL_STUDENT,
    BATCH,
    ALL_STUDENTS,
    ADMIN_SYSTEM
}
