/*
 * Adapts an interactor's backPress call into a no-argument function object.
 */
package ui.settings.customFields

/** Function reference to [ManageCustomFieldsInterActor.backPress]. */
private class BackPress(private val vm: ManageCustomFieldsInterActor) : () -> Unit {
    override fun invoke() = vm.backPress()
}
