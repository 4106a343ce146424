/*
 * Serializable login payload holding an admin and a student, either possibly null.
 */
package repository

import data.network.dto.AdminDto
import data.network.dto.StudentDto
import kotlinx.serialization.Serializable

@Serializable
data class StudentLoginData( val adminUser: AdminDto?, val student: StudentDto?)
