package ui.student.profile

/** Fetches the badge catalog and feeds it to [OpenGiveAwardCollector]. */
internal class OpenGiveAwardAction(private val viewModel: StudentProfileViewModel) {
    suspend operator fun invoke() {
        // Suspends until the badge flow completes, with every emission handed to the collector.
        viewModel.awardRepository.badges().collect(OpenGiveAwardCollector(viewModel))
    }
}
