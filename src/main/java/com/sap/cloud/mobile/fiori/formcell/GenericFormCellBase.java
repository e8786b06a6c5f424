package com.sap.cloud.mobile.fiori.formcell;

import android.view.View;

import java.io.Serializable;

/**
 * The type parameters match the picker's view and identifier types; it has no members.
 */
public abstract class GenericFormCellBase<V extends View, T extends Serializable> {

}
