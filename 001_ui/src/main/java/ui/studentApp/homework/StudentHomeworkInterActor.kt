/*
 * Declares the single callback for a back press on the homework screen.
 */
package ui.studentApp.homework

/* ======================================================
   INTERACTOR
   ====================================================== */

interface StudentHomeworkInterActor {
    fun onBackPress()
}
