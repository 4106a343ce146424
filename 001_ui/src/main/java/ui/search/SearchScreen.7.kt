/*
 * Lays out a search screen as a full-size column with a search bar above a scrolling result list,
 * and draws a pill-shaped single-line query field. Each keystroke records activity and hands the
 * new text to the interactor; the field only shows the query passed back in, so typed text appears
 * once that value updates.
 */
package ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import repository.ActivityLog
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.search_hint
import ui.theme.LorrizaAppTheme

@Composable
internal fun SearchScreenContent(
    uiState: SearchUiState,
    interActor: SearchInterActor,
    q: String,
    jobs: List<ui.home.model.JobKind>,
    t: Terminology,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        SearchBar(uiState.query, interActor)
        // weight(1f) gives the list all height left after the search bar, so the list scrolls
        // below the bar instead of pushing it off screen.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 24.dp),
        ) {
            // The list receives q as its own argument, apart from uiState.query, which feeds only
            // the bar.
            searchListContent(q, uiState, jobs, interActor, t)
        }
    }
}

@Composable
internal fun SearchBarContent(query: String, focus: FocusRequester, interActor: SearchInterActor) {
    // RoundedCornerShape(50) means 50 percent corners, so the box's short ends become full half
    // circles.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .background(LorrizaAppTheme.colors.searchFieldBackground)
            .padding(horizontal = 14.dp, vertical = 10.dp),
    ) {
        // Hint drawn underneath the field while nothing has been typed
        if (query.isEmpty()) Text(
            stringResource(Res.string.search_hint), color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.regular
        )
        // Declared after the hint, the field draws on top of it within the Box, and the hint
        // disappears once query is non-empty.
        androidx.compose.foundation.text.BasicTextField(
            value = query,
            onValueChange = { ActivityLog.touch(); interActor.updateQuery(it) },
            modifier = Modifier.fillMaxWidth().focusRequester(focus),
            textStyle = LorrizaAppTheme.textStyles.normal.regular.copy(color = LorrizaAppTheme.colors.textColorDark),
            singleLine = true,
            cursorBrush = androidx.compose.ui.graphics.SolidColor(LorrizaAppTheme.colors.primary),
        )
    }
}
