package screenshot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldEntityType
import data.domain.model.CustomFieldOption
import data.domain.model.FieldType
import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.StaffAttendanceStatus
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import ui.batch.BatchDays
import ui.batch.BatchFormInterActor
import ui.batch.BatchFormScreen
import ui.batch.BatchFormUiState
import ui.batch.BatchesInterActor
import ui.batch.BatchesScreen
import ui.batch.BatchesUiState
import ui.institute.InstituteSection
import ui.institute.InstituteTabFrame
import ui.settings.studentApp.StudentAppInterActor
import ui.settings.studentApp.StudentAppScreen
import ui.staff.StaffListInterActor
import ui.staff.StaffListScreen
import ui.staff.StaffListUiState
import ui.student.StudentFieldFilter
import ui.student.StudentFilter
import ui.student.StudentFiltersSheet
import ui.student.StudentsInterActor
import ui.student.StudentsScreen
import ui.student.StudentsUiState
import ui.student.add.AddStudentInterActor
import ui.student.add.AddStudentScreen
import ui.student.add.AddStudentUiState

/** Students tab with a pending fee amount. */
@Composable
private fun StudentsTabScreenshot() {
    // Every section is passed so the full tab row is drawn, with Students selected.
    InstituteTabFrame(InstituteSection.entries, InstituteSection.Students) {
        StudentsScreen(
            state = StudentsUiState(
                students = students(),
                feeStatusMap = mapOf(1 to 4100.0),
                canAdd = true,
                canEdit = true,
                isLoading = false,
            ),
            interActor = fakeInterActor(),
        )
    }
}

/** Students tab with the filter sheet open — custom-field filter chips. */
@Composable
private fun StudentFiltersScreenshot() {
    // The first element of each pair is the option key. "obc" is the key the filter below selects.
    val category = CustomFieldDef(
        id = 1,
        entityType = CustomFieldEntityType.STUDENT,
        name = "category",
        label = "Category",
        fieldType = FieldType.SELECT,
        options = listOf("sc" to "SC", "st" to "ST", "obc" to "OBC", "open" to "Open")
            .map { CustomFieldOption(it.first, it.second) },
    )
    // sortOrder 1 and 2 for this field and the next match their order in fieldFilters below.
    val bus = CustomFieldDef(
        id = 2,
        entityType = CustomFieldEntityType.STUDENT,
        name = "uses_bus",
        label = "Uses school bus",
        fieldType = FieldType.BOOLEAN,
        sortOrder = 1,
    )
    val blood = CustomFieldDef(
        id = 3,
        entityType = CustomFieldEntityType.STUDENT,
        name = "blood_group",
        label = "Blood group",
        fieldType = FieldType.TEXT,
        sortOrder = 2,
    )
    // customValues is keyed by the field's name ("category"), not its label, and holds option
    // keys, so "obc" marks the OBC chip as selected. The dismiss lambda is wrapped in remember so
    // the same instance is passed on every recomposition.
    StudentFiltersSheet(
        state = StudentsUiState(
            students = students(),
            fieldFilters = listOf(StudentFieldFilter(category), StudentFieldFilter(bus), StudentFieldFilter(blood)),
            filter = StudentFilter(customValues = mapOf("category" to setOf("obc"))),
            canAdd = true,
            canEdit = true,
            isLoading = false,
        ),
        openFilterCount = 2,
        interActor = fakeInterActor(),
        onDismiss = remember { {} },
    )
}

/** Add Student form filled in, with the student-app toggle on and a login PIN. */
@Composable
private fun AddStudentScreenshot() {
    AddStudentScreen(
        state = AddStudentUiState(
            name = "Aarav Patel",
            age = "14",
            birthDate = LocalDate(2011, 3, 9),
            currentClass = "9",
            school = "St. Xavier's",
            parentName = "Rakesh Patel",
            motherName = "Meena Patel",
            phone = "9800000000",
            enableStudentApp = true,
            selectedParentId = 7,
            loginPin = "4821",
        ),
        interActor = fakeInterActor(),
    )
}

/** Add Student with a sibling's name shown and the student-app toggle off. */
@Composable
private fun AddStudentWithDiyaScreenshot() {
    // Fields not passed here keep their AddStudentUiState defaults. Only the name, phone, sibling
    // and PIN are set.
    AddStudentScreen(
        state = AddStudentUiState(
            name = "Aarav Patel",
            phone = "9800000000",
            siblingName = "Diya Patel",
            loginPin = "4821",
        ),
        interActor = fakeInterActor(),
    )
}

/** Batches tab with this month's collection. */
@Composable
private fun BatchesTabScreenshot() {
    InstituteTabFrame(InstituteSection.entries, InstituteSection.Batches) {
        BatchesScreen(
            state = BatchesUiState(
                batches = batchDays(),
                collectedThisMonth = mapOf(1 to 21000.0),
                canAdd = true,
                canEdit = true,
                isLoading = false,
            ),
            interActor = fakeInterActor(),
        )
    }
}

/** Add-batch screen with days + timing filled in. */
@Composable
private fun BatchFormScreenshot() {
    // The days are a bitmask: OR-ing the bits for Monday, Wednesday and Friday selects all three
    // at once. startMin is 9 * 60 = 540, nine hours expressed in minutes.
    BatchFormScreen(
        state = BatchFormUiState(
            name = "Class 9 Maths",
            days = BatchDays.bit(DayOfWeek.MONDAY) or BatchDays.bit(DayOfWeek.WEDNESDAY) or BatchDays.bit(DayOfWeek.FRIDAY),
            startMin = 9 * 60,
        ),
        interActor = fakeInterActor(),
    )
}

/** Staff tab with today's attendance. */
@Composable
private fun StaffTabScreenshot() {
    // Staff 3 has no todayStatus entry and an empty phone, so the list shows one row with no
    // attendance mark next to rows marked Present and Absent.
    InstituteTabFrame(InstituteSection.entries, InstituteSection.Staff) {
        StaffListScreen(
            state = StaffListUiState(
                staff = listOf(
                    StaffListItem(1, null, "Meera Joshi", "Maths teacher", "9800000001", ""),
                    StaffListItem(2, null, "Rakesh Patel", "Science", "9800000002", ""),
                    StaffListItem(3, null, "Sunita Rao", "Office", "", ""),
                ),
                todayStatus = mapOf(1 to StaffAttendanceStatus.Present, 2 to StaffAttendanceStatus.Absent),
                canAdd = true,
                canEdit = true,
                isLoading = false,
            ),
            interActor = fakeInterActor(),
        )
    }
}

/** Settings → Student app screen. */
@Composable
private fun StudentAppScreenshot() {
    // No state is passed; the screen is given only the fake interActor.
    StudentAppScreen(interActor = fakeInterActor())
}
