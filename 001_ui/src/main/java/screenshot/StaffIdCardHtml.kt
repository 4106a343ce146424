package screenshot

import utils.IdCardDesign
import utils.documentHelper.IdCardStaffData
import utils.documentHelper.InstituteDetails
import utils.documentHelper.staffIdCardContent

/**
 * Writes the generated staff ID card HTML for every design to disk so it can be inspected.
 *
 * Output: ../preview-screenshots/staffIdCard/<DESIGN>.html (open in a browser to inspect).
 */
fun staffIdCardHtml() {
    // Fixed sample data shared by every design; the address has embedded line breaks.
    val data = IdCardStaffData(
        staffId = 1,
        name = "Anjali Sharma",
        position = "Senior Physics Teacher",
        qualification = "M.Sc., B.Ed.",
        mobile = "98765 43210",
        altMobile = "90111 22334",
        address = "12 Shivalik Residency,\nSatellite Road,\nAhmedabad 380015",
        pic = "https://i.pravatar.cc/900?img=47",
        joiningDate = "14 June, 2021",
        instituteDetails = InstituteDetails(
            logo = "https://dummyimage.com/300x300/1D4EAB/ffffff&text=CC",
            name = "Chanakya Classes",
            address = "2nd Floor, Sun Complex, C G Road, Ahmedabad",
            phone = "079 4000 1234",
        ),
    )

    // `screenshots.out` redirects it like the PNG shots; otherwise the path is relative to the
    // working directory. mkdirs creates missing parents and does nothing if the folder exists.
    val outRoot = System.getProperty("screenshots.out")?.takeIf { it.isNotEmpty() } ?: "../preview-screenshots"
    val outDir = java.io.File("$outRoot/staffIdCard").apply { mkdirs() }
    for (design in IdCardDesign.entries) {
        // One file per design, named after the enum entry; writeText replaces any earlier file.
        java.io.File(outDir, "${design.name}.html").writeText(staffIdCardContent(data, design))
    }
    println("wrote ${IdCardDesign.entries.size} teacher card HTML files to ${outDir.absolutePath}")
}
