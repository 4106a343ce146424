package ui.enrol

import data.localDb.entity.SectionEntity
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits the sections of the selected batch, or an empty list while no batch is selected.
internal class JoinBatchViewModelFlatMapLatest(private val viewModel: JoinBatchViewModel) { suspend operator fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<List<SectionEntity>>, batchId: Int?) { val flow = if (batchId != null) viewModel.studentRepository.collectSectionsForBatch(
    batchId
) else flowOf(emptyList<SectionEntity>())
    // emitAll suspends until the chosen flow completes or collection is cancelled, so each later
    // repository update still reaches the collector.
    collector.emitAll(flow)
} }
