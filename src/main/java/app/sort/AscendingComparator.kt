/*
 * Orders comparables by their natural compareTo, and reversed() returns the shared
 * DescendingComparator singleton rather than a wrapper.
 */
package app.sort

object AscendingComparator: Comparator<Comparable<Any?>> {

    override fun reversed(): Comparator<Comparable<Any?>> {
        return DescendingComparator
    }

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }
}
