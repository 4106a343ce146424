/*
 * Student login result whose picture may be null and whose status defaults to 0.
 */
package repository

data class StudentLoginResponse(
    val studentId: Int,
    val name: String,
    val mobile: String,
    val pic: String?,
    val adminId: Int,
    val status:Int =0
)
