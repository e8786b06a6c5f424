/*
 * Swaps the operands so that larger values come first, and reversed() returns the
 * AscendingComparator singleton.
 */
package app.sort

object DescendingComparator: Comparator<Comparable<Any?>> {

    override fun reversed(): Comparator<Comparable<Any?>> {
        return AscendingComparator
    }

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)
    }
}
