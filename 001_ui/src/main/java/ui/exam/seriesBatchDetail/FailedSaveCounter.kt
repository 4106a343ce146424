/*
 * Counts save results whose status is not SUCCESS by incrementing a shared IntRef, so every holder
 * of that ref sees the total.
 */
package ui.exam.seriesBatchDetail

import data.network.DataState
import data.network.Status
import kotlin.jvm.internal.Ref

internal class FailedSaveCounter(private val failedSaves: Ref.IntRef) :
  Function1<DataState<String>, Unit> {
  override operator fun invoke(result: DataState<String>) {
    if (result.status != Status.SUCCESS) failedSaves.element++
  }
}
