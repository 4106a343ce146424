/*
 * Builds the rows of a Compose lazy list for a course detail screen from a course, its sections
 * and the UI state, with button clicks sent to the interActor. courseDetailItems does all the
 * work, and the three private wrappers only fix its part argument.
 */
package ui.courses.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.CourseDto
import data.network.dto.CourseSectionDto

// Adds the course header, the section entries, the add-section entry and the bottom spacer
// to the lazy list. part: 0 = everything, 1 = header only, 2 = everything except the header.
// The bottom spacer is always added.
internal fun LazyListScope.courseDetailItems(
    course: CourseDto,
    sections: List<CourseSectionDto>,
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor,
    part: Int
) {
    // The header shows whenever part is not 2, so any value other than 1 or 2, for example 5, acts
    // like 0.
    if (part != 2) item("header") {
        CourseHeaderCard(course = course, uiState = uiState, interActor = interActor)
    }

    if (part != 1) {
        // Item keys come from sectionId, and lazy-list keys must be unique, so two sections with
        // the same sectionId would clash. The index is the position in the list, starting at 0.
        sections.forEachIndexed { index, section ->
            item("section-${section.sectionId}") {
                SectionItem(
                    section = section,
                    index = index,
                    sections = sections,
                    uiState = uiState,
                    interActor = interActor
                )
            }
        }

        // The add button is emitted only when canManage is true, and it comes after the last
        // section.
        if (uiState.canManage) item("add-section") {
            // Clicks go straight to the interActor through a method reference, with no local
            // handling.
            OutlinedButton(onClick = interActor::openAddSection, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Filled.Add, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Add Section")
            }
        }
    }

    item("bottom-space") { Spacer(Modifier.height(24.dp)) }
}

/**
 * Fixes part to 1, so this adds the header and the bottom spacer only.
 */
private fun LazyListScope.courseItemsPart1(
    course: CourseDto,
    sections: List<CourseSectionDto>,
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor
) = courseDetailItems(
    course = course,
    sections = sections,
    uiState = uiState,
    interActor = interActor,
    part = 1
)

/**
 * Fixes part to 2, so this adds the sections, the add button and the spacer, with no header.
 */
private fun LazyListScope.courseItemsPart2(
    course: CourseDto,
    sections: List<CourseSectionDto>,
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor
) = courseDetailItems(
    course = course,
    sections = sections,
    uiState = uiState,
    interActor = interActor,
    part = 2
)

/**
 * Fixes part to 0, so this adds every item.
 */
private fun LazyListScope.courseItemsPart0(
    course: CourseDto,
    sections: List<CourseSectionDto>,
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor
) = courseDetailItems(
    course = course,
    sections = sections,
    uiState = uiState,
    interActor = interActor,
    part = 0
)
