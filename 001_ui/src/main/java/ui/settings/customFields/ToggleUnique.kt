/*
 * Forwards a Boolean argument unchanged to the interactor's toggleUnique, as a function object.
 */
package ui.settings.customFields

/** Function reference to [ManageCustomFieldsInterActor.toggleUnique]. */
private class ToggleUnique(private val vm: ManageCustomFieldsInterActor) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = vm.toggleUnique(value)
}
