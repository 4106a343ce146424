/*
 * One recipient; batchIds lets the screen filter students by batch.
 */
package ui.chatTools.broadcast

data class BroadcastStudent(
    val studentId: Int,
    val name: String,
    val father: String?,
    val batchIds: Set<Int>,
    val batchName: String,
)
