package com.sap.sac.discovery

/**
 * The selected order, sort, filter and file type of a listing.
 */
data class FilterModel(
    var orderBy: OrderBy = OrderBy.Ascending,
    var sortBy: SortType = SortType.Name,
    var filterBy: FilterType = FilterType.All,
    var fileType: FileType = FileType.All,
)
