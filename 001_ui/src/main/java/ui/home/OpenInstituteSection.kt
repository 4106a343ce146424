/*
 * Function value forwarding each InstituteSection to the interactor's openSection method.
 */
package ui.home

import ui.institute.InstituteSection

internal class OpenInstituteSection(private val receiver: HomeInterActor) :
    (InstituteSection) -> Unit {
    override fun invoke(section: InstituteSection) = receiver.openSection(section)
}
