/*
 * Holds a header barcode and a list of item barcodes, filled through the nested builder, which
 * copies its own two fields into a fresh instance.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

public final class ItemSection
{
    public Barcode header;
    public List<? extends Barcode> items;

    // Always throws; instances are created through the builder.
    public ItemSection()
    {
        throw null;
    }

    /**
     * Leaves both fields null; build relies on this constructor.
     */
    public ItemSection(int i)
    {
    }

    public static final class ItemSectionBuilder
    {
        public ItemSectionBuilder()
        {
        }

        public Barcode header;
        public List<? extends Barcode> items;

        public ItemSection build()
        {
            ItemSection itemSection = new ItemSection(0);
            itemSection.header = this.header;
            itemSection.items = this.items;

            return itemSection;
        }
    }
}
