package ui.fee.feeList

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.settings.settingRepository.SettingRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals

/** Fee kinds: one saved through the add dialog on the stand-in backend is listed, opened for editing and deleted from the list. */
class FeeCategoryListViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val pref = SharePref(InMemorySettings())
    private val network = NetworkRepositoryImpl(db, client, pref)

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun savedKindIsListedEditedAndDeleted() = runBlocking {
        val startUp = StartUpRepositoryImpl(client, pref, network, db)
        val signUp = startUp.signUpAdmin("Fee School", "Owner", "9000000000", "fees@example.com", "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)

        // Saved through the add dialog, then listed and deleted through the screen's view model.
        val viewModel = standIn.running(FeeCategoryListViewModel(SettingRepositoryImpl(db), Navigator(), network, pref))
        viewModel.interActor.addFeeCategory()
        viewModel.addFeeCategoryDialogInterActor.updateFeeCategoryName("Tuition")
        viewModel.addFeeCategoryDialogInterActor.updateFeeAmount("1500")
        viewModel.addFeeCategoryDialogInterActor.saveFeeCategory()
        val listed = withTimeout(10_000) { viewModel.uiState.first { s -> s.feeList.any { it.feeCategoryName == "Tuition" } } }
        val tuition = listed.feeList.single { it.feeCategoryName == "Tuition" }
        assertEquals(1500.0, tuition.defaultAmount)

        // Editing opens the dialog on the kind's own values.
        viewModel.interActor.editFeeCategory(tuition)
        val dialog = viewModel.uiState.value.addFeeCategoryDialogUiState!!
        assertEquals("Tuition" to "1500.0", dialog.categoryName to dialog.categoryAmount)
        viewModel.addFeeCategoryDialogInterActor.dismiss()

        // A kind that no student uses can be deleted.
        viewModel.interActor.showDeleteFeeCategoryDialog(tuition.feeCategoryId)
        withTimeout(5_000) { viewModel.uiState.first { it.deleteFeeCategoryId == tuition.feeCategoryId } }
        viewModel.interActor.deleteFeeCategory()
        withTimeout(10_000) { viewModel.uiState.first { s -> s.feeList.none { it.feeCategoryName == "Tuition" } } }
        Unit
    }
}
