/*
 * Suspends while the editor's draft flow runs, copying drafts into state.
 */
package ui.student.profile

internal class DraftCollectionTask(private val vm: StudentProfileViewModel) {

    suspend fun run() {
        vm.homeworkEditor.draft.collect(DraftStateCollector(vm))
    }
}
