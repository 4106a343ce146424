/*
 * Collects the batch list, using all batches when scope is null and otherwise only those for the
 * staff id taken from scope, and passes each list to LessonPlanViewModel_2_4_1.
 */
package ui.lessonPlan

internal class LessonPlanViewModel_2_4 constructor(
    private val `this$0`: LessonPlanViewModel
) {

    suspend operator fun invoke() {


        val batches  =
            if (`this$0`.scope == null) {
                `this$0`.batchRepository.collectBatchesList()
            }else {
                val batchRepository = `this$0`.batchRepository
                batchRepository.collectBatchesListByStaffId(`this$0`.scope!!.toInt())
            }
        batches.collect(LessonPlanViewModel_2_4_1(`this$0`))
    }

}
