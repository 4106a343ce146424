/*
 * The three sections a student can switch between on the learn screen.
 */
package ui.studentApp.learn

enum class LearnSection { Homework, Classwork, Quizzes }
