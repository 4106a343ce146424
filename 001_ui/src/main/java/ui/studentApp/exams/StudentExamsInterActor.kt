/*
 * Only onBackPress must be implemented; the other two callbacks default to empty bodies.
 */
package ui.studentApp.exams

interface StudentExamsInterActor {
    fun onBackPress()
    fun openResultCard() {}
    fun openCertificates() {}
}
