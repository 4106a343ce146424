/*
 * Course screen actions: reloading, toggling the about section, sharing the certificate and
 * opening a lesson.
 */
package ui.courses.learner.course

import data.network.dto.StudentLessonDto

import utils.BaseInterActor

interface StudentCourseInterActor : BaseInterActor {
    fun refresh()
    fun toggleAbout()
    fun shareCertificate()
    fun openLesson(lesson: StudentLessonDto)
}
