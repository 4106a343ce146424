package ui.work

/** Delete an uploaded file by fileId. */
internal class DeleteFileAction(
    private val receiver: GiveWorkInterActor,
) : (String) -> Unit {
    /**
     * This takes the id of the uploaded file, not its name.
     */
    override fun invoke(fileId: String) = receiver.deleteFile(fileId)
}
