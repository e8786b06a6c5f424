/*
 * Corrects what accessibility services are told about the attachment-action list in the bottom
 * sheet. After the default node setup, it replaces the collection info with one whose row count is
 * the number of actions. The column count, hierarchy flag and selection mode from the default info
 * are kept.
 */
package com.sap.cloud.mobile.fiori.attachment;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * AttachmentSheetAccessibilityDelegate reports the number of attachment actions of an {@link AttachmentFormCell}
 * as the collection size of the action list.
 *
 */
public final class AttachmentSheetAccessibilityDelegate extends AccessibilityDelegateCompat {

  public final AttachmentSheetOpener opener;

  public AttachmentSheetAccessibilityDelegate(AttachmentSheetOpener opener) {
    this.opener = opener;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    AccessibilityNodeInfoCompat.CollectionInfoCompat collectionInfoCompat = info.getCollectionInfo();

    // Counts actions only, so the separator row that the adapter may add is not included.
    int count = opener.formCell.getAttachmentActions().size();
    // Keeps the other values the default setup filled in, changing only the count.
    int columns = collectionInfoCompat.getColumnCount();
    boolean isHierarchical = collectionInfoCompat.isHierarchical();
    int selectionMode = collectionInfoCompat.getSelectionMode();
    info.setCollectionInfo(
        AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(count, columns, isHierarchical, selectionMode));
  }
}
