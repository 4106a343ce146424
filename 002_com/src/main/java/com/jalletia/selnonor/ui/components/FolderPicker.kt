package com.jalletia.selnonor.ui.components

import java.io.File
import javax.swing.JFileChooser

/**
 * Shows a folder chooser and waits for it; returns the chosen folder, or null when cancelled.
 */
fun pickFolder(title: String, currentPath: File?): File? {
    val chooser = JFileChooser(currentPath?.takeIf { it.isDirectory }).apply {
        dialogTitle = title
        fileSelectionMode = JFileChooser.DIRECTORIES_ONLY
        isAcceptAllFileFilterUsed = false
    }
    return if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) chooser.selectedFile else null
}
