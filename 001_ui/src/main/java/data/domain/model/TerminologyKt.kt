/*
 * Turns an institute type into a Terminology of seven display labels during Compose composition.
 * rememberTerminology takes the type from the current user's admin data, read through the
 * composition-local preferences helper, and falls back to COACHING; it then hands the type to
 * terminologyFor. terminologyFor asks seven private mapping functions for one string resource key
 * each and resolves every key with stringResource. It keeps one Terminology instance per distinct
 * set of labels. Both public functions are composable, so they can only be called while composing.
 */
@file:JvmName("TerminologyKt")

package data.domain.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.term_batch_coaching
import lorriza.composeapp.generated.resources.term_batch_computer
import lorriza.composeapp.generated.resources.term_batch_dance
import lorriza.composeapp.generated.resources.term_batch_martial
import lorriza.composeapp.generated.resources.term_batch_music
import lorriza.composeapp.generated.resources.term_batch_school
import lorriza.composeapp.generated.resources.term_batch_sports
import lorriza.composeapp.generated.resources.term_batch_study_hall
import lorriza.composeapp.generated.resources.term_batches_coaching
import lorriza.composeapp.generated.resources.term_batches_computer
import lorriza.composeapp.generated.resources.term_batches_dance
import lorriza.composeapp.generated.resources.term_batches_martial
import lorriza.composeapp.generated.resources.term_batches_music
import lorriza.composeapp.generated.resources.term_batches_school
import lorriza.composeapp.generated.resources.term_batches_sports
import lorriza.composeapp.generated.resources.term_batches_study_hall
import lorriza.composeapp.generated.resources.term_enquiries_coaching
import lorriza.composeapp.generated.resources.term_enquiries_computer
import lorriza.composeapp.generated.resources.term_enquiries_dance
import lorriza.composeapp.generated.resources.term_enquiries_martial
import lorriza.composeapp.generated.resources.term_enquiries_music
import lorriza.composeapp.generated.resources.term_enquiries_school
import lorriza.composeapp.generated.resources.term_enquiries_sports
import lorriza.composeapp.generated.resources.term_enquiries_study_hall
import lorriza.composeapp.generated.resources.term_enquiry_coaching
import lorriza.composeapp.generated.resources.term_enquiry_computer
import lorriza.composeapp.generated.resources.term_enquiry_dance
import lorriza.composeapp.generated.resources.term_enquiry_martial
import lorriza.composeapp.generated.resources.term_enquiry_music
import lorriza.composeapp.generated.resources.term_enquiry_school
import lorriza.composeapp.generated.resources.term_enquiry_sports
import lorriza.composeapp.generated.resources.term_enquiry_study_hall
import lorriza.composeapp.generated.resources.term_staff_coaching
import lorriza.composeapp.generated.resources.term_staff_computer
import lorriza.composeapp.generated.resources.term_staff_dance
import lorriza.composeapp.generated.resources.term_staff_martial
import lorriza.composeapp.generated.resources.term_staff_music
import lorriza.composeapp.generated.resources.term_staff_school
import lorriza.composeapp.generated.resources.term_staff_sports
import lorriza.composeapp.generated.resources.term_staff_study_hall
import lorriza.composeapp.generated.resources.term_student_coaching
import lorriza.composeapp.generated.resources.term_student_computer
import lorriza.composeapp.generated.resources.term_student_dance
import lorriza.composeapp.generated.resources.term_student_martial
import lorriza.composeapp.generated.resources.term_student_music
import lorriza.composeapp.generated.resources.term_student_school
import lorriza.composeapp.generated.resources.term_student_sports
import lorriza.composeapp.generated.resources.term_student_study_hall
import lorriza.composeapp.generated.resources.term_students_coaching
import lorriza.composeapp.generated.resources.term_students_computer
import lorriza.composeapp.generated.resources.term_students_dance
import lorriza.composeapp.generated.resources.term_students_martial
import lorriza.composeapp.generated.resources.term_students_music
import lorriza.composeapp.generated.resources.term_students_school
import lorriza.composeapp.generated.resources.term_students_sports
import lorriza.composeapp.generated.resources.term_students_study_hall
import ui.theme.LocalSharePrefHelper
import utils.adminData

/**
 * No state is kept here: each composition that runs this function reads the preferences helper
 * again, so a changed institute type shows up the next time this call is composed.
 */
@Composable
fun rememberTerminology(): Terminology {
    // LocalSharePrefHelper.current resolves to the helper provided above the call site in the
    // composition, so the result depends on where in the UI tree this is called.
    val prefs = LocalSharePrefHelper.current
    val adminData = prefs.currentUser.adminData
    // The safe call makes the whole chain nullable, so when adminData is null the elvis picks
    // COACHING and callers still get a complete Terminology rather than a null.
    val type = adminData?.instituteType ?: InstituteType.COACHING
    return terminologyFor(type)
}

/**
 * Works for any type passed in, not only the signed-in user's. Each of the seven lookups runs on
 * every call, so every field of the result is always filled.
 */
@Composable
fun terminologyFor(type: InstituteType): Terminology {
    // Example: for SCHOOL, termBatch returns Res.string.term_batch_school and stringResource
    // resolves that key to its text. The six lines below follow the same pattern, each with its
    // own helper.
    val batch = stringResource(termBatch(type))
    val batches = stringResource(termBatches(type))
    val student = stringResource(termStudent(type))
    val students = stringResource(termStudents(type))
    val staff = stringResource(termStaff(type))
    val enquiry = stringResource(termEnquiry(type))
    val enquiries = stringResource(termEnquiries(type))
    // The resolved labels key this remember, so the Terminology instance is rebuilt when any label
    // changes; with the same labels, the instance built on an earlier composition is returned.
    return remember(batch, batches, student, students, staff, enquiry, enquiries) {
        // The constructor arguments are positional and all are Strings, so their order must match
        // the declaration order in Terminology; swapping two of them would still compile but would
        // show the wrong label.
        Terminology(batch, batches, student, students, staff, enquiry, enquiries)
    }
}

/**
 * This when has no else branch, so it must cover every InstituteType value. A newly added type
 * fails compilation here and in the six helpers below until it gets its own keys. The compiler
 * checks only that coverage, not that each key's suffix matches its branch.
 */
private fun termBatch(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_batch_coaching
    InstituteType.SCHOOL -> Res.string.term_batch_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_batch_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_batch_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_batch_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_batch_martial
    InstituteType.STUDY_HALL -> Res.string.term_batch_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_batch_computer
}

/**
 * Same eight-branch shape as termBatch. It selects the term_batches_* key that fills the batches
 * field, keeping the singular and plural labels separate resources.
 */
private fun termBatches(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_batches_coaching
    InstituteType.SCHOOL -> Res.string.term_batches_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_batches_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_batches_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_batches_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_batches_martial
    InstituteType.STUDY_HALL -> Res.string.term_batches_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_batches_computer
}

/**
 * Maps each type to its term_student_* key for the singular student label, with one branch per
 * type as in termBatch.
 */
private fun termStudent(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_student_coaching
    InstituteType.SCHOOL -> Res.string.term_student_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_student_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_student_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_student_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_student_martial
    InstituteType.STUDY_HALL -> Res.string.term_student_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_student_computer
}

/**
 * Plural partner of termStudent. It picks the term_students_* key that fills the students field.
 */
private fun termStudents(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_students_coaching
    InstituteType.SCHOOL -> Res.string.term_students_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_students_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_students_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_students_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_students_martial
    InstituteType.STUDY_HALL -> Res.string.term_students_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_students_computer
}

/**
 * Only a singular form exists for staff, since Terminology has no plural staff field. This returns
 * the term_staff_* key for the given type.
 */
private fun termStaff(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_staff_coaching
    InstituteType.SCHOOL -> Res.string.term_staff_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_staff_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_staff_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_staff_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_staff_martial
    InstituteType.STUDY_HALL -> Res.string.term_staff_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_staff_computer
}

/**
 * Chooses the singular term_enquiry_* key per type. It pairs with termEnquiries below for the
 * enquiry and enquiries fields.
 */
private fun termEnquiry(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_enquiry_coaching
    InstituteType.SCHOOL -> Res.string.term_enquiry_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_enquiry_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_enquiry_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_enquiry_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_enquiry_martial
    InstituteType.STUDY_HALL -> Res.string.term_enquiry_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_enquiry_computer
}

/**
 * Last of the seven mappings. It returns the term_enquiries_* key for the type, and like the
 * others it must gain a branch whenever InstituteType gains a value.
 */
private fun termEnquiries(type: InstituteType) = when (type) {
    InstituteType.COACHING -> Res.string.term_enquiries_coaching
    InstituteType.SCHOOL -> Res.string.term_enquiries_school
    InstituteType.MUSIC_ACADEMY -> Res.string.term_enquiries_music
    InstituteType.SPORTS_ACADEMY -> Res.string.term_enquiries_sports
    InstituteType.DANCE_ACADEMY -> Res.string.term_enquiries_dance
    InstituteType.MARTIAL_ARTS -> Res.string.term_enquiries_martial
    InstituteType.STUDY_HALL -> Res.string.term_enquiries_study_hall
    InstituteType.COMPUTER_INSTITUTE -> Res.string.term_enquiries_computer
}
