/*
 * Renders the details tab of a student profile as a stack of wide groups, reading only from
 * StudentProfileUiState and the Student. The status and start date are shown read-only, and every
 * fitness-test action is sent to StudentProfileInterActor instead of changing local state.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.model.Student
import ui.kit.KitWideGroup
import ui.student.profile.components.FitnessTestSection

@Composable
private fun DetailsTab(
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
    s: Student,
) {
    // Group 1
    KitWideGroup {
    }

    // Group 2: Estatus + Fecha inicial (read-only)
    KitWideGroup {
        // The status colors come from uiState, while the date side always uses fixed cream and ink
        // colors, with startDate formatted by toSpanishDate.
        QuickStatsRow(
            statusValue = uiState.stateName,
            statusLabel = "Estatus",
            statusBg = uiState.statusBg,
            statusText = uiState.statusText,
            dateValue = s.startDate.toSpanishDate(),
            dateLabel = "Fecha inicial",
            dateBg = SubyouCream,
            dateText = SubyouInk,
        )
    }

    // Group 3
    KitWideGroup {
    }

    // Group 4
    KitWideGroup {
    }

    // Group 5: Pruebas Fisicas (gate por uiState.fitnessTestEnabled)
    KitWideGroup {
        // When the flag is false the group is still emitted but left empty, so no fitness data is
        // read and no callbacks are wired.
        if (uiState.fitnessTestEnabled) {
            Box(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Most handlers are passed as method references, and only two use lambdas because
                // they must adapt their arguments.
                FitnessTestSection(
                    canEdit = uiState.canEditFitnessTest,
                    tests = uiState.fitnessTests,
                    addEdit = uiState.addEditFitnessTest,
                    showDeleteDialog = uiState.showDeleteFitnessTestDialog,
                    onEdit = interActor::editFitnessTest,
                    onSelect = interActor::selectFitnessTestForEdit,
                    onAdd = interActor::addOrUpdateFitnessTest,
                    onDeleteClick = interActor::deleteFitnessTest,
                    onExerciseChange = { cardIdx ->
                        interActor.updateAddEditFitnessTest {
                            // Rebuilds the cards list and resets exerciseId only at cardIdx. For
                            // example, cardIdx 1 with three cards changes the second card and
                            // keeps the others as they are, and an index outside the list changes
                            // nothing.
                            copy(
                                cards = cards.mapIndexed { i, c ->
                                    if (i == cardIdx) c.copy(exerciseId = "") else c
                                },
                            )
                        }
                    },
                    onDismissDeleteDialog = { interActor.toggleDeleteFitnessTestDialog(null) },
                    onConfirmDelete = interActor::confirmDeleteFitnessTest,
                )
            }
        }
    }
}
