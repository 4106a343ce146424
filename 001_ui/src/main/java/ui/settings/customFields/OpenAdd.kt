/*
 * Adapts an interactor's openAdd call into a no-argument function object.
 */
package ui.settings.customFields

/** Function reference to [ManageCustomFieldsInterActor.openAdd]. */
private class OpenAdd(private val vm: ManageCustomFieldsInterActor) : () -> Unit {
    override fun invoke() = vm.openAdd()
}
