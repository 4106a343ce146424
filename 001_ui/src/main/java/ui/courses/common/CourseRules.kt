package ui.courses.common

import data.domain.model.FeatureConfig
import utils.User

/** Courses show only where the institute has them turned on. */
fun FeatureConfig?.coursesOn(): Boolean = this?.coursesEnabled == true

@JvmName("coursesOnFor")
fun coursesOn(config: FeatureConfig?): Boolean = config.coursesOn()

/** Students see their courses; staff need the courses view right (admins have every right). */
val User.canViewCourses: Boolean get() = this is User.StudentUser || permissions.view.courses
val User.canManageCourses: Boolean get() = this !is User.StudentUser && permissions.add.courses
val User.canDeleteCourses: Boolean get() = this !is User.StudentUser && permissions.delete.courses
