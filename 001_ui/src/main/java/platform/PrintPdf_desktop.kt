package platform

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.printing.PDFPrintable
import org.apache.pdfbox.printing.Scaling

/**
 * Print a PDF on the local machine, asynchronously on a daemon thread.
 *
 * Prints via the Java print pipeline using each page's own size and orientation.
 * If the Java path reports it could not handle printing (no print service, no
 * pages) or throws, we fall back to handing the PDF to the OS default PDF app.
 */
fun printPdf(pdf: ByteArray, jobName: String) {
    // The daemon thread keeps the dialog and printing off the caller's thread and never holds the
    // JVM open on exit.
    Thread({
        // Any exception from the Java path, including an unreadable PDF, counts as unhandled and
        // falls through to the PDF app.
        val usedSystem = runCatching { printWithJava(pdf, jobName) }.getOrDefault(false)
        if (!usedSystem) printWithPdfApp(pdf, jobName)
    }, "paydesk-print").apply { isDaemon = true }.start()
}

/**
 * Java print path. Returns true if it handled printing (so no OS fallback is
 * needed, even if the user cancelled the dialog), false if there is no print
 * service or nothing to print, so the caller falls back to the PDF app. An error
 * while printing is reported with a toast rather than retried via the fallback.
 */
private fun printWithJava(pdf: ByteArray, jobName: String): Boolean {
    val job = java.awt.print.PrinterJob.getPrinterJob()
    // This is checked before the PDF is loaded, so a machine without printers falls back quickly.
    if (java.awt.print.PrinterJob.lookupPrintServices().isEmpty()) return false
    PDDocument.load(pdf).use { doc ->
        if (doc.numberOfPages == 0) return false
        val printable = PDFPrintable(doc, Scaling.ACTUAL_SIZE, false, 0f, false)
        val book = java.awt.print.Book()
        for (i in 0 until doc.numberOfPages) {
            val page = doc.getPage(i)
            val box = page.cropBox ?: page.mediaBox
            val rotation = page.rotation
            book.append(printable, pageFormat(box.width.toDouble(), box.height.toDouble(), rotation))
        }
        job.setPageable(book)
        job.setJobName(jobName.ifBlank { "Receipt" })
        // A cancelled dialog still returns true, so the fallback never prints after the user has
        // said no.
        if (!job.printDialog()) return true // user may print or cancel
        runCatching { job.print() }.onFailure { e ->
            val why = e.message ?: "the printer did not accept the job"
            Toast.show(ToastData("Could not print: $why. Check the printer, or use Download.", ToastType.Error))
        }
    }
    return true
}

/**
 * Page size for the book, in points, with portrait→landscape flipped when the
 * page is wider than tall.
 */
private fun pageFormat(widthPt: Double, heightPt: Double, rotation: Int): java.awt.print.PageFormat {
    // A 90 or 270 degree rotation swaps the edges: a 612x792 box rotated 90 becomes 792 wide and
    // 612 tall.
    val turned = rotation % 180 != 0
    val w = if (turned) heightPt else widthPt
    val h = if (turned) widthPt else heightPt
    val landscape = w > h
    val paper = java.awt.print.Paper().apply {
        // Paper is kept portrait and LANDSCAPE turns it, so a 792x612 page becomes 612x792 paper.
        val pw = if (landscape) h else w
        val ph = if (landscape) w else h
        setSize(pw, ph)
        setImageableArea(0.0, 0.0, pw, ph) // full page
    }
    return java.awt.print.PageFormat().apply {
        setPaper(paper)
        orientation = if (landscape) java.awt.print.PageFormat.LANDSCAPE else java.awt.print.PageFormat.PORTRAIT
    }
}

/**
 * Write the PDF to a temp file and hand it to the OS: print it via Desktop.PRINT
 * where supported, otherwise open it in the default PDF app so it can be printed
 * from there.
 */
private fun printWithPdfApp(pdf: ByteArray, jobName: String) {
    val file = runCatching {
        // Only letters, digits, _ and - survive, so "Receipt #12" becomes the file prefix
        // "Receipt__12".
        val safe = jobName.replace(Regex("[^A-Za-z0-9_\\-]"), "_").take(60).ifBlank { "Receipt" }
        java.io.File.createTempFile(safe + "_", ".pdf").apply {
            writeBytes(pdf)
            // The OS app reads the file after this returns, so it is removed only when the JVM
            // exits.
            deleteOnExit()
        }
    }.getOrElse { e ->
        Toast.show(ToastData("Could not prepare the file to print: ${e.message ?: "disk error"}. Try Download instead.", ToastType.Error))
        return
    }
    val desktop = if (java.awt.Desktop.isDesktopSupported()) java.awt.Desktop.getDesktop() else null
    try {
        when {
            desktop != null && desktop.isSupported(java.awt.Desktop.Action.PRINT) -> desktop.print(file)
            desktop != null && desktop.isSupported(java.awt.Desktop.Action.OPEN) -> desktop.open(file)
            else -> error("no PDF app")
        }
    } catch (e: Exception) {
        // Try opening the file once more before telling the user no app handles PDFs.
        val retry = runCatching { desktop?.open(file) }
        if (retry.isFailure) {
            Toast.show(ToastData("Could not print: no app here opens PDF files. Install a PDF reader, or use Download.", ToastType.Error))
        }
    }
}
