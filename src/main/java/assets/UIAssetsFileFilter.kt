/*
 * Accepts only directories with the calteNex- prefix, so a plain file named calteNex-1.zip is
 * rejected.
 */
package assets

import java.io.File
import java.io.FileFilter

/**
 * Accepts the UI asset folders CalteNexManager keeps in filesDir ("calteNex-<version>").
 */
class UIAssetsFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        return file.isDirectory && file.name.startsWith("calteNex-")
    }
}
