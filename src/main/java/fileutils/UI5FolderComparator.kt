/*
 * Comparing numeric parts as numbers avoids text order, in which "1.10" would come before "1.9".
 */
package fileutils

/**
 * Orders the UI5 cache folders (named after their UI5 version, e.g. "1.120.5") from the oldest
 * version to the newest. Versions are compared part by part as numbers; a part that is no number
 * is compared as text, and a version that runs out of parts sorts first ("1.2" < "1.2.1").
 */
object UI5FolderComparator : Comparator<String> {

    override fun compare(first: String, second: String): Int {
        val firstParts = first.split(".")
        val secondParts = second.split(".")
        for (i in 0 until minOf(firstParts.size, secondParts.size)) {
            val a = firstParts[i]
            val b = secondParts[i]
            val numberA = a.toLongOrNull()
            val numberB = b.toLongOrNull()
            // Mixed parts fall back to text: "1.x" against "1.2" compares "x" with "2". Parts
            // beyond the range of Long also fail toLongOrNull and are compared as text.
            val result = if (numberA != null && numberB != null) numberA.compareTo(numberB) else a.compareTo(b)
            if (result != 0) return result
        }
        // If all shared parts are equal, the name with more parts sorts later, and equal lengths
        // give 0.
        return firstParts.size.compareTo(secondParts.size)
    }
}
