/*
 * A function object applied to a single barcode, which may be null.
 */
package com.sap.cloud.mobile.fiori.qrcode

import com.google.mlkit.vision.barcode.common.Barcode

internal class ListItemMapper : (Barcode?) -> Unit {

  override fun invoke(item: Barcode?) {
    item?.let { it.rawValue }
    throw NullPointerException()
  }
}
