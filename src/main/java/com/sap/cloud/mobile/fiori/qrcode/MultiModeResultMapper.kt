package com.sap.cloud.mobile.fiori.qrcode

import barcode.ListItem

/**
 * Function object over the whole result list, which is handed to a new ItemSection builder.
 */
internal class MultiModeResultMapper : (List<ListItem>) -> Unit {

  override fun invoke(list: List<ListItem>) {
    ItemSection.ItemSectionBuilder().items = list
    throw NullPointerException()
  }

}
