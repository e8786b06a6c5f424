/*
 * A function object taking a list of barcodes and setting it as the items of a new ItemSection
 * builder.
 */
package com.sap.cloud.mobile.fiori.qrcode

import com.google.mlkit.vision.barcode.common.Barcode

internal class MultiModeResultMapper : (List<Barcode>) -> Unit {

  override fun invoke(list: List<Barcode>) {
    ItemSection.ItemSectionBuilder().items = list
    throw NullPointerException()
  }

}
