/*
 * Loads the staff record being edited once, keeps it as the original and fills the form state from
 * its fields.
 */
package ui.staff.add

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import ui.staff.PaidLeaveRules

// ‚îÄ‚îÄ Staff loading (edit mode) ‚îÄ‚îÄ

internal class StaffLoader(private val viewModel: AddStaffViewModel) {
    suspend operator fun invoke() {
        // Exits when editingId is null; otherwise waits for the first non-null record.
        val st = viewModel.staffRepository.collectStaffById(viewModel.editingId ?: return).first { it != null } ?: return
        viewModel.original = st
        // A blank or duplicate second mobile means same WhatsApp, so the WhatsApp field stays
        // empty.
        val whatsSame = st.mobile2.isBlank() || st.mobile2 == st.mobile
        viewModel._uiState.update {
            // Salary is truncated to whole units and shown empty unless positive: 1500.7 gives
            // "1500", 0.0 gives "". Extra fields open when qualification or address has text.
            it.copy(
                name = st.name,
                phone = st.mobile,
                whatsApp = if (whatsSame) "" else st.mobile2,
                sameWhatsApp = whatsSame,
                gender = st.gender,
                role = st.position ?: "",
                joined = st.startDate,
                salaryType = st.salaryType,
                salary = st.salary.toLong().takeIf { s -> s > 0L }?.toString() ?: "",
                pin = st.password,
                pic = st.pic ?: "",
                showMore = !(st.qualification.isNullOrBlank() && st.address.isNullOrBlank()),
                qualification = st.qualification ?: "",
                address = st.address ?: "",
                leftOn = st.endDate,
                customFieldValues = st.customFields,
                paidLeaveDays = st.paidLeaveDays?.let { days -> PaidLeaveRules.daysText(days) } ?: "",
                paidLeavePer = st.paidLeavePer ?: it.schoolPaidLeavePer,
                isLoaded = true,
            )
        }
    }
}
