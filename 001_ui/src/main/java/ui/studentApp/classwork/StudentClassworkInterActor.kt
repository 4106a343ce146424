/*
 * Interface for user actions; back navigation is its only action.
 */
package ui.studentApp.classwork

interface StudentClassworkInterActor {
    fun onBackPress()
}
