/*
 * Stores the student sort choice in SharePref as one boolean, true meaning sort by name.
 */
package ui.student.model

import utils.SharePref

fun SharePref.studentSortBy(): StudentShortBy =
    if (sortStudentsByName) StudentShortBy.Name else StudentShortBy.RollNumber

fun SharePref.setStudentSortBy(shortBy: StudentShortBy) {
    sortStudentsByName = shortBy == StudentShortBy.Name
}
