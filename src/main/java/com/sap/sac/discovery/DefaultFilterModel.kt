/*
 * Holds one listing's filter choices, defaulting to ascending name order and everything shown.
 */
package com.sap.sac.discovery

data class DefaultFilterModel(
    var orderBy: OrderBy = OrderBy.Ascending,
    var sortBy: SortType = SortType.Name,
    var filterBy: FilterType = FilterType.All,
    var fileType: FileType = FileType.All,
)
