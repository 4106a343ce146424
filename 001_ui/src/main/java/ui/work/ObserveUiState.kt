/*
 * Keeps the give-work UI state in step with the class work named by classWorkEvent. Each new event
 * restarts a merged stream for that id, combining a one-time local load with remote upsert
 * progress, and a null event yields a single empty state. Every emitted DataState is folded into
 * _uiState, and its status sets the upserting flag and the event's class work.
 */
package ui.work

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun GiveWorkViewModel.observeUiState() = uiState
    .map { it.classWorkEvent }
    .distinctUntilChanged()
    .flatMapLatest {
        // With no event, a single DataState.nothing() is emitted instead of observing anything.
        val id = it ?: return@flatMapLatest flowOf(DataState.nothing())
        channelFlow {
            // Both observers run concurrently and are cancelled when the channel closes, as
            // happens when flatMapLatest moves to a newer event.
            val classWorkObserveJob = this.launch {
                classWorkUseCase.getClassWorkOnce(id)
                    .collect { send(it) }

            }.also { job -> invokeOnClose { job.cancel() } }

            val remoteClassWorkObserveJob = this.launch {
                // Upsert progress covers all class works, so only entries for this id pass;
                // entries without data become DataState.nothing() first.
                networkRepository.observeUploadUpsertClassWorkProcess(this.scope)
                    .map { it.data ?: DataState.nothing() }
                    .filter { it.id == id }
                    .collect { send(it) }
            }
                .also { job -> invokeOnClose { job.cancel() } }

        }
    }.collect { dataState ->
        _uiState.update {
            // Every branch keeps users, files and groupContainerWithFlow and clears
            // isClassWorkDeleting; only the upserting flag and the event differ.
            when (dataState.status) {
                Status.EMPTY -> {
                    it.copy(
                        users = it.users,
                        files = it.files.values,
                        isClassWorkUpserting = false,
                        classWorkEvent = null,
                        isClassWorkDeleting = false,
                        groupContainerWithFlow = it.groupContainerWithFlow
                    )
                }

                // LOADING and UPDATING flag an upsert in progress and read the class work from
                // data, which must be non-null here.
                Status.LOADING -> {
                    it.copy(
                        users = it.users,
                        files = it.files.values,
                        isClassWorkUpserting = true,
                        classWorkEvent = dataState.mapNullable { it!!.classWorkModel },
                        isClassWorkDeleting = false,
                        groupContainerWithFlow = it.groupContainerWithFlow
                    )
                }

                Status.UPDATING -> {
                    it.copy(
                        users = it.users,
                        files = it.files.values,
                        isClassWorkUpserting = true,
                        classWorkEvent = dataState.mapNullable { it!!.classWorkModel },
                        isClassWorkDeleting = false,
                        groupContainerWithFlow = it.groupContainerWithFlow
                    )
                }

                Status.SUCCESS -> {
                    // NO_COMMAND keeps upserting on while data is present, and other command types
                    // end it; both rebuild the event from reGet rather than from the emitted data.
                    if (dataState.type == DataState.CommandType.NO_COMMAND) {
                        it.copy(
                            users = it.users,
                            files = it.files.values,
                            isClassWorkUpserting = dataState.data != null,
                            classWorkEvent = dataState.mapNullable { reGet?.invoke()?.let { it.classWorkModel } },
                            isClassWorkDeleting = false,
                            groupContainerWithFlow = it.groupContainerWithFlow
                        )
                    } else {
                        it.copy(
                            users = it.users,
                            files = it.files.values,
                            isClassWorkUpserting = false,
                            classWorkEvent = dataState.mapNullable { reGet?.invoke()?.let { it.classWorkModel } },
                            isClassWorkDeleting = false,
                            groupContainerWithFlow = it.groupContainerWithFlow
                        )
                    }
                }

                // FAIL ends upserting but keeps the class work from the failed state's data.
                Status.FAIL -> {
                    it.copy(
                        users = it.users,
                        files = it.files.values,
                        isClassWorkUpserting = false,
                        classWorkEvent = dataState.mapNullable { it!!.classWorkModel },
                        isClassWorkDeleting = false,
                        groupContainerWithFlow = it.groupContainerWithFlow
                    )
                }
            }
        }
    }
