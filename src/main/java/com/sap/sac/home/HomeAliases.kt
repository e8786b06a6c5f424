package com.sap.sac.home

/**
 * Featured items are shown newest change first: the featured order is the reversed order of the
 * modification times.
 */
typealias FeaturedComparator = ReversedOrderComparator
