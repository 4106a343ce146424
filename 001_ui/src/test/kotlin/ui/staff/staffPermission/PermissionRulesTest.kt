/*
 * Checks PermissionRules and clampedTo on plain PermissionHolder values, with no database or
 * network. Switching Add on for a feature also grants See, and switching See off removes Add. A
 * preset is recognised by matching until one more access is toggled. clampedTo lets an editor
 * change only the access the editor holds. The fee and student features are looked up by key;
 * first throws if a key is missing.
 */
package ui.staff.staffPermission

import data.domain.model.Permission
import data.domain.model.PermissionHolder
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import ui.staff.staffPermission.model.clampedTo
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class PermissionRulesTest {
    private val fee = PermissionRules.features.first { it.key == "fee" }
    private val student = PermissionRules.features.first { it.key == "student" }

    @Test
    fun addForcesSeeAndSeeOffClearsTheRest() {
        val withAdd = PermissionRules.toggle(PermissionHolder(), fee, Access.Add)
        assertTrue(PermissionRules.has(withAdd, fee, Access.See))
        val cleared = PermissionRules.toggle(withAdd, fee, Access.See)
        assertFalse(PermissionRules.has(cleared, fee, Access.Add))
        val desk = PermissionRules.preset(PermissionHolder(), PermissionPreset.FrontDesk)
        assertEquals(PermissionPreset.FrontDesk, PermissionRules.matching(desk))
        // One extra Delete on fee makes the holder match no preset, so matching gives null instead
        // of FrontDesk.
        assertEquals(null, PermissionRules.matching(PermissionRules.toggle(desk, fee, Access.Delete)))
    }

    @Test
    fun anEditorChangesOnlyWhatTheyMayGrant() {
        val editor = PermissionHolder(view = Permission(student = true))
        val current = PermissionHolder(view = Permission(fee = true))
        val wanted = PermissionHolder(view = Permission(student = true), add = Permission(fee = true))
        // The editor holds only student See. Student See is taken from wanted, and fee See stays
        // as current has it. The fee Add that the editor lacks is not granted.
        val saved = current.clampedTo(wanted, editor)
        assertTrue(PermissionRules.has(saved, student, Access.See))
        assertTrue(PermissionRules.has(saved, fee, Access.See))
        assertFalse(PermissionRules.has(saved, fee, Access.Add))
        // With no editor, nothing is clamped and wanted is returned as is.
        assertEquals(wanted, current.clampedTo(wanted, null))
    }
}
