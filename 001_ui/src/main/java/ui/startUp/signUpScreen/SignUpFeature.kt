/*
 * Defines the fourteen features an admin can switch during sign up, groups them into two lists,
 * and builds the starting on/off map for an institute type from its FeatureConfig. That map has a
 * key for every constant, so a lookup by feature never misses.
 */
package ui.startUp.signUpScreen

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType

/** Every feature an admin can switch during sign up. */
enum class SignUpFeature {
    Homework, Classwork, Exams, Quiz, Subjects, Timetable, FitnessTest,
    Chat, LeaveManagement, Awards, OnlineTeaching, Courses, PhotoGallery, InstituteCalendar,
    ;

    /**
     * The academic and general lists hold seven constants each and together name every constant
     * exactly once.
     */
    companion object {
        /** Academic toggles. */
        val academic = listOf(Homework, Classwork, Exams, Quiz, Subjects, Timetable, FitnessTest)

        /** General toggles. */
        val general = listOf(Chat, LeaveManagement, Awards, OnlineTeaching, Courses, PhotoGallery, InstituteCalendar)

        /** The defaults for an institute type, read from FeatureConfig. */
        fun defaultsFor(type: InstituteType): Map<SignUpFeature, Boolean> {
            // Quiz is the only default read through a call that takes the type; every other entry
            // copies a flag from the config.
            val c = FeatureConfig.forType(type)
            return mapOf(
                Homework to c.homeworkEnabled,
                Classwork to c.classworkEnabled,
                Exams to c.examsEnabled,
                Quiz to c.quizOn(type),
                Subjects to c.subjectsEnabled,
                Timetable to c.timetableEnabled,
                FitnessTest to c.fitnessTestEnabled,
                Chat to c.chatEnabled,
                LeaveManagement to c.leaveManagementEnabled,
                Awards to c.awardsEnabled,
                OnlineTeaching to c.onlineTeachingEnabled,
                Courses to c.coursesEnabled,
                PhotoGallery to c.photoGalleryEnabled,
                InstituteCalendar to c.instituteCalendarEnabled,
            )
        }
    }
}
