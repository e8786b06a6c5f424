/*
 * Both are fun interfaces, so a lambda can stand for either, and a RecentSearchListener is
 * accepted wherever a SearchItemClickListener is expected.
 */
package com.sap.sac.search

/**
 * A row click of the recent-searches list, with that row's query.
 */
fun interface SearchItemClickListener {
    fun onRecentSearchClicked(query: String?)
}

/**
 * Called with the recent query a user tapped in the recent-searches list.
 */
fun interface RecentSearchListener : SearchItemClickListener
