/*
 * Forwards a Boolean argument unchanged to the interactor's toggleRequired, as a function object.
 */
package ui.settings.customFields

/** Function reference to [ManageCustomFieldsInterActor.toggleRequired]. */
private class ToggleRequired(private val vm: ManageCustomFieldsInterActor) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = vm.toggleRequired(value)
}
