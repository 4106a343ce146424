package utils.documentHelper

/**
 * A flat, escaped, render-ready view of the student + institute, so the
 * HTML builders are simple string interpolation with no nullable
 * chains. Empty optionals are passed as null (templates decide whether to
 * show a row based on presence).
 */
private class Card(d: IdCardStudentData) {
    /**
     * Name is non-optional, so it is escaped directly without orNull.
     */
    val name = d.name.e()
    /**
     * Uppercased before e(), so the case change never alters the escaped output.
     */
    val nameUpper = d.name.uppercase().e()
    val father = d.father.orNull()?.e()
    val mother = d.mother.orNull()?.e()
    val dob = d.dob.orNull()?.e()
    /**
     * mobileT wins; mobileW is used only when mobileT gives null.
     */
    val mobile = (d.mobileT.orNull() ?: d.mobileW.orNull())?.e()
    val address = d.address.address().orNull()?.e()
    val roll = d.rollNumber.orNull()?.e()
    val std = d.standard.orNull()?.e()
    val batch = d.batchNames.orNull()?.e()
    val pic = d.pic.orNull()?.e()
    val inst = d.instituteDetails.name.e()
    val instAddress = d.instituteDetails.address.address().orNull()?.e()
    val instPhone = d.instituteDetails.phone.orNull()?.e()
    val logo = d.instituteDetails.logo.orNull()?.e()
    val sign = d.instituteDetails.signature.orNull()?.e()
    /**
     * Stays null whenever studentId is null, so no QR URL is built.
     */
    val qr = d.studentId?.let { kioskQrUrl("student", it) }
    val studentId = d.studentId

    // "<standard> · Roll <roll>", skipping whichever part is missing
    val classRoll = listOfNotNull(std, roll?.let { "Roll $it" }).joinToString(" &middot; ").orNull()

    // "<address> · ☎ <phone>", skipping whichever part is missing
    val instLine = listOfNotNull(instAddress, instPhone?.let { "&#9742; $it" }).joinToString(" &middot; ").orNull()
}
