package ui.staff

import data.domain.model.Staff

// Resolves the direct conversation with this staff member and opens it.
internal class MessagePersonLambda(
    private val viewModel: StaffProfileViewModel, private val staff: Staff,
    private val interActor: StaffProfileInterActor
) {
    suspend operator fun invoke() {
        val repository = viewModel.chatRepository

        // Throws if the staff member has no staffId; "staff" names the other participant's type.
        val flow = repository.getOrCreateDirectConversation("staff", staff.staffId!!)
        flow.collect(MessagePersonCollector(staff, interActor))
    }
}
