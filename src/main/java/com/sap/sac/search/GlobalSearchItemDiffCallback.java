package com.sap.sac.search;

import androidx.recyclerview.widget.m_2;

/**
 * Item diff callback for String entries in the search list. It declares no overrides of its own.
 */
public final class GlobalSearchItemDiffCallback extends m_2.e_2<String> {

}
