/*
 * Empty deprecated interface, typed by its content view class.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;

@Deprecated
public interface ListFormCellContract<V extends View> {}
