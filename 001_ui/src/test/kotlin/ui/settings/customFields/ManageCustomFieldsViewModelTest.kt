package ui.settings.customFields

import androidx.compose.ui.ImageComposeScene
import data.domain.model.FieldType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.settings.reload
import ui.student.StandInSchool
import ui.theme.AppTheme
import ui.theme.LorrizaTheme
import utils.ScreenType
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Student fields added through the custom-fields screen's view model (a nameless one refused): saved on the stand-in, a filter, shown, then one removed. */
class ManageCustomFieldsViewModelTest {
    private val standIn = StandInSchool()
    private val pref = standIn.school.sharePref

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aChoiceFieldIsAddedAsAFilterAndRemoved() = runBlocking {
        standIn.signIn("owner@fields.example")
        val fields = standIn.running(ManageCustomFieldsViewModel(standIn.network, standIn.school.navigator, pref))
        fields.interActor.openAdd()
        fields.interActor.updateLabel("Blood group")
        // The field type is chosen by its position in FieldType.
        fields.interActor.updateFieldTypeIndex(FieldType.SELECT.ordinal)
        // Options are split on commas and trimmed, and the empty entry between the two commas is
        // dropped, as the next assertion shows.
        fields.interActor.updateOptionsText("A+, B+ ,, O-")
        fields.interActor.save()
        // The key "blood_group" is expected from the label "Blood group", and the field must also
        // appear among the filter keys.
        val added = withTimeout(20_000) { fields.uiState.first { !it.showEditor && it.fields.isNotEmpty() && "blood_group" in it.filterKeys } }
        assertEquals(listOf("A+", "B+", "O-"), added.fields.single().options.map { it.label })
        // The filter reaches the stored config on its own, so the loop waits for it there before
        // the next add.
        withTimeout(20_000) { while (pref.featureConfig?.studentFilterFields?.contains("blood_group") != true) kotlinx.coroutines.delay(50) }
        fields.interActor.openAdd()
        // Saved with no label, so the editor stays open and shows a label error.
        fields.interActor.save()
        withTimeout(20_000) { fields.uiState.first { it.showEditor && it.editLabelError != null } }
        fields.interActor.updateLabel("House")
        fields.interActor.save()
        val two = withTimeout(20_000) { fields.uiState.first { !it.showEditor && it.fields.size == 2 } }
        // Renders the screen once with both fields, so any failure while drawing fails the test;
        // the scene is closed after rendering.
        ImageComposeScene(800, 1200) { LorrizaTheme(false) { AppTheme(ScreenType.Desktop) { ManageCustomFieldsScreen(two, fields.interActor) } } }
            .let { scene -> scene.render().also { scene.close() } }

        standIn.reload("owner@fields.example")
        val again = standIn.running(ManageCustomFieldsViewModel(standIn.network, standIn.school.navigator, pref))
        val field = withTimeout(20_000) { again.uiState.first { it.fields.size == 2 } }.fields.first { it.fieldKey == "blood_group" }
        assertEquals(FieldType.SELECT, field.fieldType)
        assertTrue("blood_group" in again.uiState.value.filterKeys)

        again.interActor.confirmDelete(field)
        again.interActor.delete()
        withTimeout(20_000) { again.uiState.first { it.fields.size == 1 } }
        standIn.reload("owner@fields.example")
        // After the delete and a reload, only "house" is left on the server.
        assertEquals(listOf("house"), standIn.network.collectCustomFields(1).first().map { it.fieldKey })
    }
}
