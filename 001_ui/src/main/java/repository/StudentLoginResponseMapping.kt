/*
 * Flattens login data into StudentLoginResponse; a missing student, adminUser, studentId or
 * adminUserId throws NullPointerException through !!.
 */
package repository

internal fun StudentLoginData.toStudentLoginResponse(): StudentLoginResponse {
    val student = student!!
    val admin = adminUser!!
    return StudentLoginResponse(
        studentId = student.studentId!!,
        name = student.name,
        mobile = student.mobileW,
        pic = student.pic,
        adminId = admin.adminUserId!!,
        status = student.status,
    )
}
