/*
 * Binds a fixed id to onOpen, giving a no-argument callback that passes that id on each call.
 */
package ui.settings.idCardDesign

internal class MissingPhotosOpenAction(
    val onOpen: (Int) -> Unit,
    val id: Int,
) : () -> Unit {
    override fun invoke() {
        onOpen.invoke(id)
    }
}
