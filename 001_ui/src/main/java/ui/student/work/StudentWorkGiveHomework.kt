/*
 * Callable object that, when invoked, asks the receiver to give homework.
 */
package ui.student.work

class StudentWorkGiveHomework(private val receiver: StudentWorkInterActor) : () -> Unit {
    override fun invoke() = receiver.giveHomework()
}
