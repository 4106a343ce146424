package ui.settings.customFields

import data.domain.model.FieldType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import ui.settings.reload
import ui.student.StandInSchool
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** A student field added through the custom-fields view model: saved on the stand-in, a filter, then removed. */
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
        fields.interActor.updateFieldTypeIndex(FieldType.SELECT.ordinal)
        fields.interActor.updateOptionsText("A+, B+ ,, O-")
        fields.interActor.save()
        val added = withTimeout(20_000) { fields.uiState.first { !it.showEditor && it.fields.isNotEmpty() && "blood_group" in it.filterKeys } }
        assertEquals(listOf("A+", "B+", "O-"), added.fields.single().options.map { it.label })
        withTimeout(20_000) { while (pref.featureConfig?.studentFilterFields?.contains("blood_group") != true) kotlinx.coroutines.delay(50) }

        standIn.reload("owner@fields.example")
        val again = standIn.running(ManageCustomFieldsViewModel(standIn.network, standIn.school.navigator, pref))
        val field = withTimeout(20_000) { again.uiState.first { it.fields.isNotEmpty() } }.fields.single()
        assertEquals("blood_group" to FieldType.SELECT, field.fieldKey to field.fieldType)
        assertTrue("blood_group" in again.uiState.value.filterKeys)

        again.interActor.confirmDelete(field)
        again.interActor.delete()
        withTimeout(20_000) { again.uiState.first { it.fields.isEmpty() } }
        standIn.reload("owner@fields.example")
        assertTrue(standIn.network.collectCustomFields(1).first().isEmpty())
    }
}
