/*
 * Builds the staff ID card template from the card data merged with the saved card options,
 * recolors it with the option color, and asks the document repository for a rendering sized by the
 * design's orientation. Each state the repository flow emits goes to StaffIdCardCollector,
 * together with the caption and failure text resolved beforehand.
 */
package ui.staff

import data.domain.model.Staff
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_id_card
import lorriza.composeapp.generated.resources.something_went_wrong
import utils.IdCardDesign
import utils.documentHelper.IdCardStaffData
import utils.documentHelper.recolorIdCard
import utils.documentHelper.staffIdCardContent
import utils.documentHelper.withOptions

// Renders the staff ID card with the saved card options and hands the generated result to the collector.
internal class GenerateStaffIdCardLambda(
    private val viewModel: StaffProfileViewModel, private val design: IdCardDesign,
    private val cardData: IdCardStaffData, private val staff: Staff
) {
    suspend operator fun invoke() {
        val idCardCaption = getString(Res.string.misc_id_card)
        val failMsg = getString(Res.string.something_went_wrong)

        val repository = viewModel.documentRepository
        val idCardOptions = viewModel.sharePref.idCardOptions
        var options = idCardOptions
        val data = cardData.withOptions(options)
        val templateHtml = staffIdCardContent(data, design)
        val isPortrait = design.isPortrait
        // Portrait gives 2088 wide by 3508 high, and landscape swaps the same two values.
        val width = if (isPortrait) 2088 else 3508
        val height = if (isPortrait) 3508 else 2088

        val flow = repository.generateIdCard(recolorIdCard(templateHtml, design, options.color), width, height)
        // Suspends until the repository flow completes.
        flow.collect(StaffIdCardCollector(viewModel, staff, idCardCaption, failMsg))
    }
}
