/*
 * Actions StudentAppViewModel implements: navigating back and contacting the developer.
 */
package ui.settings.studentApp

interface StudentAppInterActor {
    fun onBackPress()
    fun contactDeveloper()
}
