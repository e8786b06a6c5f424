package com.sap.cloud.mobile.fiori.qrcode

import barcode.ListItem

/**
 * Function object over a nullable item. A null item skips the raw-value read.
 */
internal class ListItemMapper : (ListItem?) -> Unit {

  override fun invoke(item: ListItem?) {
    item?.let { it.delegate.getRawValue() }
    throw NullPointerException()
  }
}
