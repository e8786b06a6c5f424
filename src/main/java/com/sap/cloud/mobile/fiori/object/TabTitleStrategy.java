/*
 * Configuration strategy for TabLayoutMediator that leaves every tab untouched, so each tab stays
 * as the mediator creates it.
 */
package com.sap.cloud.mobile.fiori.object;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTitleStrategy implements TabLayoutMediator.TabConfigurationStrategy {
  @Override
  public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
    // Tabs need no per-position configuration here
  }
}
