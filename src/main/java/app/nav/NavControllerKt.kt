/*
 * Fragment extension returning a non-null NavController, plus a builder of a length-range regex
 * from sample strings.
 */
package app.nav

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

fun Fragment.findNavController(): NavController {
    return NavHostFragment.findNavController(this)
            ?: error("NavHostFragment.findNavController(this) must not be null")
}

// Builds a regex ".{min,max}" spanning the shortest and longest non-empty strings.
fun lengthRangePattern(ss: Array<String>): String {
    var min = Int.MAX_VALUE
    var max = 0
    for (s in ss) {
        val l = s.length
        // Empty strings are skipped, so they never set min to zero.
        if (l == 0) continue
        min = minOf(min, l)
        max = maxOf(max, l)
    }
    // E.g. ["ab", "", "abcd"] gives ".{2,4}".
    return ".{$min,$max}"
}
