/*
 * Draws a course detail page: a top bar with back navigation and a menu, then a body chosen by the
 * load state. With no course yet, the body shows a loading skeleton, a retry error, or nothing.
 * Once a course exists, one remembered builder wraps courseDetailItems and is called with a part
 * number. Wide pages split the list into two side-by-side columns (parts 1 and 2); other pages
 * show one centred column (part 0).
 */
package ui.courses.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.network.dto.CourseDto
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.courses.common.CourseLoadError
import ui.kit.KitTopBar
import ui.kit.isWidePage

@Composable
internal fun courseDetailScreenContent(
    course: CourseDto?,
    interActor: CourseDetailInterActor,
    uiState: CourseDetailUiState,
) {
    Column(Modifier.fillMaxSize()) {
        // Remembered on interActor so the top bar gets the same lambda instance until the
        // interactor changes.
        val onUp: () -> Unit = remember(interActor) { { interActor.backPress() } }
        KitTopBar(
            title = course?.title.orEmpty(),
            onBack = onUp,
            actions = { CourseTopBarMenu(course, uiState, interActor) },
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Loading is checked before the error, so a stale error stays hidden during a reload;
            // with neither flag set the body is left blank.
            if (course == null) {
                if (uiState.isLoading) {
                    LoadingSkeleton(kind = SkeletonKind.Cards, count = 3)
                } else if (uiState.loadError != null) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        val onRetry: () -> Unit = remember(interActor) {
                            { interActor.refresh() }
                        }
                        CourseLoadError(uiState.loadError, onRetry)
                    }
                }
            } else {
                // A missing detail or section list becomes an empty list, so items still render
                // without sections.
                val allSections = uiState.detail?.sections.orEmpty()
                // Keyed on every value it captures, so a change to course, state, interactor or
                // sections builds a fresh closure; the Int is passed through to courseDetailItems
                // as its part argument.
                val courseItems:
                        (LazyListScope, Int) -> Unit = remember(course, uiState, interActor, allSections) {
                    { scope, part ->
                        scope.courseDetailItems(course, allSections, uiState, interActor, part)
                    }
                }
                if (isWidePage()) {
                    Row(modifier = Modifier.fillMaxSize()) {
                        // Depends only on courseItems, so both pane builders are rebuilt exactly
                        // when the shared builder changes.
                        val courseLeftItems:
                                LazyListScope.() -> Unit = remember(courseItems) { 
                            { courseItems(this, 1) }
                        }
                        LazyColumn(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            content = courseLeftItems,
                        )
                        val courseRightItems:
                                LazyListScope.() -> Unit = remember(courseItems) { 
                            { courseItems(this, 2) }
                        }
                        // Weights 1 and 1.4 split the row 1:1.4, so on 960dp the left pane gets
                        // 400dp and this one 560dp.
                        LazyColumn(
                            modifier = Modifier.weight(1.4f).fillMaxHeight(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            content = courseRightItems,
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        val courseNarrowItems:
                                LazyListScope.() -> Unit = remember(courseItems) { 
                            { courseItems(this, 0) }
                        }
                        // The list fills the width up to 840dp; beyond that, TopCenter centres it,
                        // so a 900dp box leaves 30dp on each side.
                        LazyColumn(
                            modifier = Modifier
                                .widthIn(max = 840.dp)
                                .fillMaxWidth(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            content = courseNarrowItems,
                        )
                    }
                }
            }
        }
    }
}
