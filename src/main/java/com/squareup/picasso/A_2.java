/*
 * Single-method contract that takes a source Bitmap and returns a Bitmap.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface A_2 {
    Bitmap a(Bitmap source);
}
