/*
 * Hosts a list or grid of attachments with an add button that opens a dialog or bottom sheet of
 * attachment actions. Before an action launches, startAttachmentPicker registers a local broadcast
 * receiver; it turns the returned URIs into Attachment items and appends them to the adapter.
 * Every change to the adapter is reported through a data observer, which calls the value-change
 * handler and refreshes the key text. A touch handler on the RecyclerView removes an item when its
 * remove icon is tapped and passes other taps to the registered item listeners. Attachments, edit
 * mode, layout and request code are saved to and restored from a Bundle.
 */
package com.sap.cloud.mobile.fiori.attachment;

import com.sap.epm.fpa.R;

import actions.EmptyAttachmentAction;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.avatar.AvatarGestureListener;
import app.avatar.ContextUtils;
import app.avatar.FioriItemTouchListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import styleable.Styleables;


import theme.ThemeColorUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.common.AutoSpanGridLayoutManager;
import com.sap.cloud.mobile.fiori.formcell.FormCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * AttachmentFormCell presents a list of attachments. New attachments are added through the attachment actions offered
 * by the add button.
 */
public final class AttachmentFormCell extends LinearLayout implements FormCell<List<Attachment>> {

  /**
   * Request code for launching attachment actions.
   */
  public static short requestCode = 3241;
  public static final Logger LOG = LoggerFactory.getLogger(AttachmentFormCell.class);

  /**
   * The action adapter, the width measure and both item-click listeners index into this list. Rows
   * after the separator map to an index one lower.
   */
  public final ArrayList<AttachmentAction> attachmentActions;
  /**
   * The default touch handler calls these in list order after its own handling. The getter returns
   * this same list, so callers add listeners to it directly.
   */
  public final ArrayList<AttachmentItemListener> itemListeners;
  public final Activity activity;
  public final View headerView;
  public final AttachmentAdapter adapter;
  public final RecyclerView recyclerView;
  public final AutoSpanGridLayoutManager gridLayoutManager;
  public final LinearLayoutManager listLayoutManager;
  public final TextView keyView;
  public final Button addButton;
  public final ImageButton viewSwitcher;

  /**
   * Set by the dialog and sheet openers, so that onSaveInstanceState can dismiss whatever is
   * showing.
   */
  public Dialog dialog;
  /**
   * The one receiver waiting for a picker result. startAttachmentPicker unregisters the previous
   * receiver before replacing it.
   */
  public AttachmentResultReceiver actionReceiver;
  /**
   * Row of the separator in the action list, negative for none. A value above the action count
   * adds no separator row.
   */
  public int separatorPosition = -1;
  public boolean openOnTouch = true;
  public FormCell.ValueChangeHandler<List<Attachment>> cellValueChangeListener;
  public CharSequence key;
  /**
   * The switcher shows gridIconRes while in list layout and listIconRes while in grid layout, so
   * the icon names the layout that a tap switches to.
   */
  public int listIconRes;
  public int gridIconRes;

  public void setAddButtonText(@StringRes int resId) {
    addButton.setText(resId);
  }

  public void setAddButtonText(@NonNull String text) {
    addButton.setText(text);
  }

  public void setAddButtonTextAppearance(@StyleRes int resId) {
    addButton.setTextAppearance(resId);
  }

  public void setAttachmentDetailedAppearance(@StyleRes int resId) {
    adapter.captionAppearance = resId;
  }

  public void setAttachmentDetailedEditAppearance(@StyleRes int resId) {
    adapter.titleAppearance = resId;
  }

  public void setAttachmentIconDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
    recyclerView.addItemDecoration(decoration);
  }

  public void setAttachmentRemoveIconDrawable(int resId) {
    adapter.clearIconRes = resId;
  }

  public void setCellValueChangeListener(
      @Nullable FormCell.ValueChangeHandler<List<Attachment>> cellValueChangeListener) {
    this.cellValueChangeListener = cellValueChangeListener;
  }

  public void setEditable(boolean editable) {
    // XOR is true only when the flag actually changes. Entering edit mode forces list layout,
    // because grid layout is only allowed when the cell is not editable.
    boolean shouldUpdateLayoutType = adapter.editable ^ editable;
    if (shouldUpdateLayoutType) {
      adapter.editable = editable;
      if (editable) {
        adapter.layoutType = AttachmentAdapter.LayoutType.List;
      }
    }
    // For example, a non-editable cell whose layoutType is Grid switches to grid, while an
    // editable cell always ends up in list layout.
    if (!editable && adapter.layoutType != AttachmentAdapter.LayoutType.List) {
      switchToGridLayout();
    } else {
      switchToListLayout();
    }
    // Setting the adapter again makes the RecyclerView rebind every row, so the rows pick up the
    // new editable flag.
    recyclerView.setAdapter(adapter);
    if (adapter.editable) {
      addButton.setVisibility(VISIBLE);
      viewSwitcher.setVisibility(GONE);
    } else {
      addButton.setVisibility(GONE);
      // The switcher is shown only when there are attachments. Otherwise its visibility is left as
      // it was.
      if (adapter.attachments.size() > 0) {
        viewSwitcher.setVisibility(VISIBLE);
      }
    }
  }

  @Deprecated
  public void setGridLayoutSpanCount(int columns) {
  }

  public short getRequestCode() {
    // The code is static, so every cell in the process shares one value.
    return AttachmentFormCell.requestCode;
  }

  public void setKey(@Nullable CharSequence text) {
    this.key = text;
    keyView.setText(text);
  }

  public CharSequence getKey() {
    CharSequence text = key;
    // Returns a String copy, so later changes to a mutable CharSequence passed to setKey do not
    // appear here.
    return text == null ? null : text.toString();
  }

  public void setKeyNameAppearance(@StyleRes int resId) {
    keyView.setTextAppearance(resId);
  }

  public void setKeyTextAppearance(@StyleRes int resId) {
    keyView.setTextAppearance(resId);
  }

  public List<AttachmentAction> getAttachmentActions() {
    // A read-only view over the live list, so it reflects later additions.
    return Collections.unmodifiableList(attachmentActions);
  }

  public List<AttachmentItemListener> getAttachmentItemClickListeners() {
    return itemListeners;
  }

  public FormCell.ValueChangeHandler<List<Attachment>> getCellValueChangeListener() {
    return cellValueChangeListener;
  }

  public int getCellType() {
    return 6;
  }

  public int getSpanCount() {
    return gridLayoutManager.getSpanCount();
  }

  public List<Attachment> getValue() {
    // A read-only view backed by the adapter's list, not a snapshot.
    return Collections.unmodifiableList(adapter.attachments);
  }

  public void setValue(@NonNull List<Attachment> attachmentList) {
    // Clearing a non-empty list fires the observer's onChanged, and the insert below fires
    // onItemRangeInserted, so a value-change handler can be called twice for one replace.
    clearAttachments();
    // Icons and thumbnails are written into the caller's Attachment objects before they are added.
    assignMimeIcons(attachmentList);
    ArrayList<Attachment> attachments = adapter.attachments;
    attachments.addAll(attachmentList);
    if (!attachmentList.isEmpty()) {
      // The list was just cleared, so startIndex works out to 0 here.
      int startIndex = attachments.size() - attachmentList.size();
      adapter.notifyItemRangeInserted(startIndex, attachmentList.size());
    }
    // This also covers an empty list, where no notification reaches the observer and the title
    // would otherwise keep its old count.
    if (cellValueChangeListener == null) {
      setKey(String.format(getContext().getString(R.string.formcell_attachment_title), attachmentList.size()));
    }
  }

  /**
   * Replaces the attachments with the items delivered in the given result intent.
   *
   * @param intent the result intent, or {@code null} for an empty result
   */
  public void setValue(Intent intent) {
    clearAttachments();
    AttachmentAction action = new EmptyAttachmentAction();
    action.view = this;
    action.title = "";
    // The receiver must be registered before the broadcast below is sent, or the broadcast would
    // find no matching receiver.
    startAttachmentPicker(action);
    short code = AttachmentFormCell.requestCode;
    Context context = getContext();
    if (code == AttachmentFormCell.requestCode) {
      Intent result;
      if (intent != null) {
        // Cloning leaves the caller's intent untouched while carrying over its ClipData, data URI
        // and "uris" extra for handleResult to read.
        result = (Intent) intent.clone();
      } else {
        result = new Intent();
      }
      result.addFlags(8);
      result.setAction("fiori.attachments.items_selected");
      // handleResult adds URIs only when RESULT_CODE equals RESULT_OK, so this marks the broadcast
      // as a successful pick.
      result.putExtra("RESULT_CODE", Activity.RESULT_OK);
      LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }
  }

  private ListAdapter getAttachmentActionAdapter() {
    // A local class that reads the outer separatorPosition on every call, so changing the position
    // affects the next list built.
    final class ActionAdapter extends ArrayAdapter<AttachmentAction> {

      public final ArrayList<AttachmentAction> actions;
      public final LayoutInflater inflater;

      public ActionAdapter(Context context, ArrayList<AttachmentAction> actions) {
        super(context, R.layout.formcell_attachment_row_action, actions);
        this.actions = actions;
        inflater = LayoutInflater.from(getContext());
      }

      @Override
      public int getCount() {
        // Adds the separator row only when its position is within 0..size. For example, 3 actions
        // with the separator at 1 give 4 rows: action 0, separator, action 1, action 2.
        if (separatorPosition >= 0 && separatorPosition <= actions.size()) {
          return super.getCount() + 1;
        }
        return super.getCount();
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same row-to-action mapping as the item-click listeners, so the row shown and
        // the action launched agree.
        int actionIndex = separatorPosition < 0 || position <= separatorPosition ? position : position - 1;
        if (position == separatorPosition) {
          // A fresh separator view is inflated for each call and is not recycled.
          return AttachmentFormCell.getSeparatorViewOf(AttachmentFormCell.this);
        }

        // A recycled view may be a separator, which has no text view, so such a view is replaced
        // by a new action row.
        if (convertView == null || convertView.findViewById(R.id.formcell_attachment_row_action_text) == null) {
          convertView = inflater.inflate(R.layout.formcell_attachment_row_action, null);
        }
        TextView rowText = convertView.findViewById(R.id.formcell_attachment_row_action_text);
        ImageView iconView = convertView.findViewById(R.id.formcell_attachment_row_action_icon);
        rowText.setText(actions.get(actionIndex).title);
        AttachmentAction actionObj = actions.get(actionIndex);
        // Each action row gets the same icon, loaded through the action's own view context, so
        // every action needs its view set.
        Drawable drawable = actionObj.view.getContext().getDrawable(R.drawable.ic_open_source);
        iconView.setImageDrawable(drawable);

        return convertView;
      }
    }

    return new ActionAdapter(getContext(), attachmentActions);
  }

  private View.OnClickListener getAttachmentActionsInBottomSheet() {
    return new AttachmentSheetOpener(this);
  }

  private View.OnClickListener getAttachmentActionsInDialog() {
    return new AttachmentDialogOpener(this);
  }

  /**
   * Every callback reports the live attachment list to the value-change handler and sets the key
   * from it. Without a handler, the key becomes the title format filled with the current count.
   */
  private RecyclerView.AdapterDataObserver getAttachmentDataObserver() {
    return new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (cellValueChangeListener != null) {
          FormCell.ValueChangeHandler<List<Attachment>> listener = cellValueChangeListener;
          ArrayList<Attachment> attachments = adapter.attachments;
          listener.onValueChanged(attachments);
          setKey(FormCell.ValueChangeHandler.toKey(attachments));
        } else {
          setKey(String.format(getContext().getString(R.string.formcell_attachment_title),
              adapter.attachments.size()));
        }
      }

      private void onAttachmentsChanged() {
        if (cellValueChangeListener != null) {
          FormCell.ValueChangeHandler<List<Attachment>> listener = cellValueChangeListener;
          ArrayList<Attachment> attachments = adapter.attachments;
          listener.onValueChanged(attachments);
          setKey(FormCell.ValueChangeHandler.toKey(attachments));
        } else {
          setKey(String.format(getContext().getString(R.string.formcell_attachment_title),
              adapter.attachments.size()));
        }
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
        onAttachmentsChanged();
      }

      @Override
      public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onAttachmentsChanged();
      }

      @Override
      public void onChanged() {
        onAttachmentsChanged();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        onItemRangeChanged(positionStart, itemCount);
        onAttachmentsChanged();
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
        if (cellValueChangeListener != null) {
          FormCell.ValueChangeHandler<List<Attachment>> listener = cellValueChangeListener;
          ArrayList<Attachment> attachments = adapter.attachments;
          listener.onValueChanged(attachments);
          setKey(FormCell.ValueChangeHandler.toKey(attachments));
        } else {
          setKey(String.format(getContext().getString(R.string.formcell_attachment_title),
              adapter.attachments.size()));
        }
      }
    };
  }

  private View.OnClickListener getAttachmentIconClickListener() {
    // An integer resource of 1 selects the anchored dialog. Any other value selects the bottom
    // sheet.
    int mode = getResources().getInteger(R.integer.fiori_attachment_item_click_mode);
    if (mode != 1) {
      return getAttachmentActionsInBottomSheet();
    }
    return getAttachmentActionsInDialog();
  }

  private AttachmentTouchHandler getDefaultTouchBehavior() {
    // Opens the attachment itself when openOnTouch is set, then passes each event on to every
    // registered item listener.
    AttachmentItemListener touchListener = new AttachmentItemListener() {
      @Override
      public void onAttachmentRemoved(@NonNull Attachment attachment) {
        for (AttachmentItemListener listener : itemListeners) {
          listener.onAttachmentRemoved(attachment);
        }
      }

      @Override
      public void onAttachmentClicked(@NonNull View view, int position) {
        if (openOnTouch) {
          adapter.openAttachment(position);
        }
        for (AttachmentItemListener listener : itemListeners) {
          listener.onAttachmentClicked(view, position);
        }
      }

      @Override
      public void onAttachmentLongClicked(@NonNull View view, int position) {
        for (AttachmentItemListener listener : itemListeners) {
          listener.onAttachmentLongClicked(view, position);
        }
      }
    };
    // The same listener is stored in both fields. The gesture detector wraps the handler through
    // AvatarGestureListener.
    AttachmentTouchHandler clickHandler = new AttachmentTouchHandler();
    RecyclerView view = clickHandler.recyclerView = recyclerView;
    clickHandler.listener = touchListener;
    Context context = view.getContext();
    AvatarGestureListener gestureListener = new AvatarGestureListener(clickHandler);
    clickHandler.gestureDetector = new GestureDetector(context, gestureListener);
    clickHandler.attachmentAdapter = adapter;
    clickHandler.itemListener = touchListener;
    return clickHandler;
  }

  private RecyclerView.OnScrollListener getScrollBoundaryAnimator() {
    return new RecyclerView.OnScrollListener() {
      private final ColorDrawable elevatedBackground;
      private final ColorDrawable flatBackground;

      {
        // The two backgrounds are built once per scroll listener and reused on every scroll.
        Context context = getContext();
        int overlayColor = ThemeColorUtils.resolveColor(R.attr.fioriOverlayColor,
            getContext().getResources().getColor(R.color.fiori_overlay_color_level2, null), context);
        elevatedBackground = new ColorDrawable(overlayColor);
        flatBackground = new ColorDrawable(android.R.color.transparent);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int position = RecyclerView.NO_POSITION;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Both branches call the same method. The cast just has to match the manager currently in
        // use.
        if (layoutManager instanceof GridLayoutManager) {
          position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
          position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        // Acts only while the first item is the first one visible, so getChildAt(0) is that item's
        // view.
        if (position == 0) {
          View view = recyclerView.getChildAt(position);
          // With completelyVisible set, this is true only when the first item is fully on screen,
          // which means the list is scrolled to its top.
          boolean atTheBoundary = layoutManager.isViewPartiallyVisible(view, true, true);

          // When it is not at the boundary, its elevation is set to view's elevation 2dp.
          if (!atTheBoundary) {
            headerView.setElevation(2f);
            headerView.setBackground(elevatedBackground);
          } else {
            headerView.setElevation(0f);
            headerView.setBackground(flatBackground);
          }
        }
      }
    };
  }

  public int getSeparatorPosition() {
    return separatorPosition;
  }

  private View getSeparatorView() {
    View separatorView =
        LayoutInflater.from(getContext()).inflate(R.layout.formcell_attachment_row_action_separator, null);
    // Not clickable, so taps on the separator do nothing.
    separatorView.setClickable(false);
    return separatorView;
  }

  public void setSeparatorPosition(int position) {
    // No range check here. The adapter and listeners read the new value the next time they run.
    separatorPosition = position;
  }

  public void setOpenAttachmentOnTouch(boolean shouldOpen) {
    openOnTouch = shouldOpen;
  }

  public void setRequestCode(short code) {
    // Static, so this changes the request code for every AttachmentFormCell, not just this one.
    AttachmentFormCell.requestCode = code;
  }

  public void setShowGridIcon(int resId) {
    this.gridIconRes = resId;
    viewSwitcher.setImageResource(gridIconRes);
  }

  public void setShowListIcon(int resId) {
    this.listIconRes = resId;
    viewSwitcher.setImageResource(gridIconRes);
  }

  private View.OnClickListener getViewSwitcherCallback() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggles based on which layout manager is attached right now.
        if (recyclerView.getLayoutManager() == listLayoutManager) {
          switchToGridLayout();
        } else {
          switchToListLayout();
        }
      }
    };
  }

  /**
   * Adds the items without an insert notification and without assigning icons. On restore, the
   * setEditable call that follows sets the adapter again, which rebinds the rows.
   */
  private void setValueSilently(@NonNull List<Attachment> attachmentList) {
    clearAttachments();
    ArrayList<Attachment> attachments = adapter.attachments;
    attachments.addAll(attachmentList);
    if (cellValueChangeListener == null) {
      setKey(String.format(getContext().getString(R.string.formcell_attachment_title), attachmentList.size()));
    }
  }

  public final void clearAttachments() {
    ArrayList<Attachment> attachments = adapter.attachments;
    boolean wasEmpty = attachments.isEmpty();
    attachments.clear();
    // Notifies only when something was removed, so clearing an empty list triggers no observer
    // callback.
    if (!wasEmpty) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The constructor for the {@code AttachmentFormCell}
   *
   * @param activity the activity for the {@code AttachmentFormCell}
   */
  public AttachmentFormCell(Activity activity) {
    super(activity, null);
    // Resolves the activity behind the given context. Without one, construction fails before any
    // view is inflated.
    this.activity = ContextUtils.findActivity(activity);
    if (this.activity == null) {
      throw new IllegalArgumentException("Attachment formcell should only be created in activity context. "
          + "No activity could be found in given context.");
    }
    View view = View.inflate(getContext(), R.layout.formcell_attachment, this);
    headerView = view.findViewById(R.id.frame_header);
    keyView = view.findViewById(R.id.formcell_attachment_title);
    recyclerView = view.findViewById(R.id.formcell_attachment_recycler_view);
    // With no item animator, inserts and removals redraw immediately without animation.
    recyclerView.setItemAnimator(null);
    addButton = view.findViewById(R.id.formcell_attachment_add_icon);
    // The dialog or bottom-sheet opener is chosen once here, from a resource, for the lifetime of
    // the cell.
    addButton.setOnClickListener(getAttachmentIconClickListener());
    viewSwitcher = view.findViewById(R.id.formcell_attachment_view_switcher);
    viewSwitcher.setBackgroundResource(R.drawable.attachment_drawable);
    addButton.setBackgroundResource(R.drawable.attachment_drawable);

    // Initialize various objects.
    attachmentActions = new ArrayList<>();
    itemListeners = new ArrayList<>();
    // The adapter must exist before getDefaultTouchBehavior runs, because the touch handler keeps
    // a reference to it.
    adapter = new AttachmentAdapter(activity, new ArrayList<>());
    AttachmentTouchHandler defaultClickBehavior = getDefaultTouchBehavior();
    recyclerView.addOnItemTouchListener(defaultClickBehavior);
    Context context = getContext();
    Objects.requireNonNull(context);
    // The cast to int drops any fraction, so the grid spacing is a whole number of pixels.
    float spacing = (int) getResources().getDimension(R.dimen.fiori_3_spacing_tight_narrow_large);
    float cellSize = getResources().getDimension(R.dimen.attachment_form_cell_thumbnail_size);
    gridLayoutManager = new AutoSpanGridLayoutManager(context, null, 0, 0).setSpacing(spacing).setCellSize(cellSize);
    listLayoutManager = new LinearLayoutManager(getContext());

    // Set up view switcher.
    viewSwitcher.setOnClickListener(getViewSwitcherCallback());
    addButton.setTextAppearance(R.style.preference_textStyle);

    recyclerView.addOnScrollListener(getScrollBoundaryAnimator());
    adapter.registerAdapterDataObserver(getAttachmentDataObserver());

    // With no AttributeSet, only theme and default values are read.
    TypedArray attributes = getContext().obtainStyledAttributes(null, Styleables.ATTACHMENT_ATTRS);
    // Indices refer to positions in Styleables.ATTACHMENT_ATTRS; the title format gets the
    // count, starting at 0.
    String text = attributes.getString(5);
    text = text == null ? activity.getString(R.string.formcell_attachment_title) : text;
    setKey(String.format(text, 0));
    gridIconRes = attributes.getResourceId(8, R.drawable.ic_image_gallery);
    listIconRes = attributes.getResourceId(9, R.drawable.ic_list);
    // Called after the icon ids are read, so the layout switch sets the switcher's icon.
    setEditable(attributes.getBoolean(4, false));
    setKeyTextAppearance(attributes.getResourceId(6, R.style.formcell_key_textStyle));
    adapter.titleAppearance = attributes.getResourceId(3, R.style.Preference_Title_Emphasized);
    adapter.captionAppearance = attributes.getResourceId(2, R.style.formcell_sub_textStyle);
    adapter.clearIconRes = attributes.getResourceId(7, R.drawable.ic_delete);
    if (attributes.hasValue(1)) {
      addButton.setText(attributes.getString(1));
    }
    // Recycled after the last read, as TypedArray requires.
    attributes.recycle();
  }

  public final void startAttachmentPicker(final AttachmentAction action) {
    // Registers the receiver that will collect the result of the given action. Call it before the
    // action launches, as both item listeners do.
    final LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(getContext());
    // Only one receiver waits at a time, so starting a new pick drops any result still pending
    // from the previous action.
    if (actionReceiver != null) {
      broadcastHelper.unregisterReceiver(actionReceiver);
    }
    BroadcastReceiver attachmentReceiver;

    attachmentReceiver = new AttachmentResultReceiver(action) {
      @Override
      public void handleResult(Intent intent) {
        // Any other result code adds nothing and just unregisters the receiver.
        if (intent.getIntExtra("RESULT_CODE", 0) == Activity.RESULT_OK) {
          ArrayList<Uri> uriList = new ArrayList<>();
          if (action != null) {
            uriList = new ArrayList<>();
            // ClipData takes precedence, and the data URI is used only when there is no ClipData.
            // The "uris" extra is appended either way, so a clip of 2 items plus 1 extra URI gives
            // 3 attachments.
            if (intent.getClipData() != null) {
              ClipData items = intent.getClipData();
              for (int index = 0; index < items.getItemCount(); ++index) {
                ClipData.Item clipData = items.getItemAt(index);
                AttachmentAction.LOG.debug(new StringBuilder("Item [").append(index).append("]: ")
                    .append(clipData.getUri().toString()).toString());
                uriList.add(clipData.getUri());
              }
            } else if (intent.getDataString() != null) {
              uriList.add(intent.getData());
            }
            if (intent.hasExtra("uris")) {
              uriList.addAll(intent.getParcelableArrayListExtra("uris"));
            }
            uriList.addAll(Collections.<Uri>emptyList());
          } else {
            // With no action, only ClipData is read. If there is none, the receiver unregisters
            // without adding anything.
            ClipData clipData = intent.getClipData();
            if (clipData == null) {
              broadcastHelper.unregisterReceiver(this);
              return;
            }
            for (int i = 0; i < clipData.getItemCount(); i++) {
              uriList.add(clipData.getItemAt(i).getUri());
            }
          }
          LOG.info("Received attachments:" + uriList);
          ContentResolver contentResolver = activity.getContentResolver();
          String[] projection = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
          Cursor cursor = null;
          ArrayList<Attachment> attachmentList = new ArrayList<>();
          for (Uri uri : uriList) {
            Attachment attachment = new Attachment();
            // -1 means no icon yet, so assignMimeIcons will pick one for this item.
            attachment.iconRes = -1;
            attachment.uri = uri;
            cursor = contentResolver.query(uri, projection, null, null, null);
            // The name comes from DISPLAY_NAME. It is empty when the query returns null or no
            // rows.
            if (cursor != null && cursor.moveToFirst()) {
              attachment.name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            } else {
              attachment.name = "";
            }
            if (cursor != null) {
              cursor.close();
            }
            attachmentList.add(attachment);
          }
          assignMimeIcons(attachmentList);
          ArrayList<Attachment> attachments = adapter.attachments;
          attachments.addAll(attachmentList);
          if (!attachmentList.isEmpty()) {
            // New items go at the end, so with 2 existing and 3 new the notification is (2, 3).
            // That notification drives the observer's value-change callback.
            int startIndex = attachments.size() - attachmentList.size();
            adapter.notifyItemRangeInserted(startIndex, attachmentList.size());
          }
        }
        broadcastHelper.unregisterReceiver(this);
      }
    };

    // Stored before registering, so the next call to startAttachmentPicker can unregister it.
    actionReceiver = (AttachmentResultReceiver) attachmentReceiver;
    Intent intent = action.createIntent();
    IntentFilter filter = new IntentFilter("fiori.attachments.items_selected");
    ArrayList<IntentFilter> filters = new ArrayList<>();
    filters.add(filter);
    // When the action's intent has a MIME type, a second filter with that type is also registered,
    // so typed broadcasts match too. If the type is malformed, the error is logged and the second
    // filter is still registered without a type.
    String type = intent.getType();
    if (type != null) {
      filter = new IntentFilter("fiori.attachments.items_selected");
      try {
        filter.addDataType(type);
      } catch (IntentFilter.MalformedMimeTypeException e) {
        AttachmentAction.LOG.error("malformed mimetype", e);
      }
      filters.add(filter);
    }
    for (IntentFilter intentFilter : filters) {
      intentFilter.addAction("fiori.attachments.items_selected");
      broadcastHelper.registerReceiver(actionReceiver, intentFilter);
    }
  }

  public final void switchToListLayout() {
    ImageButton switcher = viewSwitcher;
    int gridIconRes = this.gridIconRes;
    // Shows the grid icon, meaning a tap switches to grid.
    switcher.setImageResource(gridIconRes);
    viewSwitcher.setContentDescription(getContext().getResources().getString(R.string.attachment_list_button_desc));
    // The parameters are copied as LinearLayout params so the margins can be set. List layout uses
    // no side margins.
    LayoutParams lp = new LayoutParams(recyclerView.getLayoutParams());
    lp.leftMargin = 0;
    lp.rightMargin = 0;
    recyclerView.setLayoutParams(lp);
    adapter.layoutType = AttachmentAdapter.LayoutType.List;
    RecyclerView.LayoutManager layoutManager = listLayoutManager;
    recyclerView.setLayoutManager(layoutManager);
    lp = new LayoutParams(headerView.getLayoutParams());
    lp.bottomMargin = 0;
    headerView.setLayoutParams(lp);
  }

  public final void switchToGridLayout() {
    int margin = (int) getResources().getDimension(R.dimen.formcell_attachment_grid_margin);
    int listIconRes = this.listIconRes;
    ImageButton switcher = viewSwitcher;
    // Shows the list icon, meaning a tap switches to list.
    switcher.setImageResource(listIconRes);
    viewSwitcher.setContentDescription(getContext().getResources().getString(R.string.attachment_grid_button_desc));
    LayoutParams lp = new LayoutParams(recyclerView.getLayoutParams());
    lp.leftMargin = margin;
    lp.rightMargin = margin;
    recyclerView.setLayoutParams(lp);
    adapter.layoutType = AttachmentAdapter.LayoutType.Grid;
    RecyclerView.LayoutManager layoutManager = gridLayoutManager;
    recyclerView.setLayoutManager(layoutManager);
    lp = new LayoutParams(headerView.getLayoutParams());
    // Grid layout adds side margins to the RecyclerView and a bottom margin under the header.
    lp.bottomMargin = (int) getResources().getDimension(R.dimen.formcell_attachment_grid_bottom_margin);
    headerView.setLayoutParams(lp);
  }

  public final void assignMimeIcons(List<Attachment> attachments) {
    ContentResolver cr = activity.getContentResolver();
    for (Attachment item : attachments) {
      String mimeType = item.mimeType;
      Uri uri = item.uri;
      // The MIME type is tried in order: the item's own type, then the content resolver, then the
      // file extension of the URI path.
      if (mimeType == null) {
        mimeType = cr.getType(uri);
      }
      if (mimeType == null) {
        String path = uri.getPath();
        if (path != null) {
          String extension = MimeTypeMap.getFileExtensionFromUrl(path);
          mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        } else {
          mimeType = null;
        }
      }

      // Keep thumbnails and icons that were already set.
      if (item.thumbnailUri != null || item.iconRes != -1) {
        continue;
      }

      // Substring checks run in order, so the first match wins. "text/csv" gets the csv icon, not
      // the word icon, and a type containing both "presentation" and "document" gets the
      // presentation icon. Image and video types get the URI itself as their thumbnail.
      if (mimeType != null) {
        if (mimeType.contains("image") || mimeType.contains("video")) {
          item.thumbnailUri = uri;
        } else if (mimeType.contains("audio")) {
          item.setIconRes(R.drawable.ic_audio_source);
        } else if (mimeType.contains("csv") || mimeType.contains("comma-separated-values")) {
          item.setIconRes(R.drawable.autorenew_24px);
        } else if (mimeType.contains("presentation") || mimeType.contains("slideshow") || mimeType.contains("powerpoint") || mimeType.contains("PPS")) {
          item.setIconRes(R.drawable.ic_contact_presentation);
        } else if (mimeType.contains("pdf")) {
          item.setIconRes(R.drawable.ic_documents);
        } else if (mimeType.contains("excel") || mimeType.contains("xls") || mimeType.contains("xmlw")) {
          item.setIconRes(R.drawable.ic_excel_attachment);
        } else if (mimeType.contains("txt") || mimeType.contains("document") || mimeType.contains("doc") || mimeType.contains("text")) {
          item.setIconRes(R.drawable.ic_word_attachment);
        } else {
          item.setIconRes(R.drawable.ic_attachment);
        }
      } else {
        // With no MIME type resolved, the generic attachment icon is used.
        item.setIconRes(R.drawable.ic_attachment);
      }
    }
  }

  public static ListAdapter getActionAdapter(AttachmentFormCell cell) {
    return cell.getAttachmentActionAdapter();
  }

  public static View getSeparatorViewOf(AttachmentFormCell cell) {
    return cell.getSeparatorView();
  }

  /**
   * Measures every action title in one inflated row with unspecified specs, keeps the widest, adds
   * padding on both sides and rounds up to whole cells.
   */
  public static int measureActionWidth(AttachmentFormCell cell) {
    View view = LayoutInflater.from(cell.getContext()).inflate(R.layout.formcell_attachment_row_action, null);
    TextView rowView = view.findViewById(R.id.formcell_attachment_row_action_text);
    ArrayList<AttachmentAction> actions = cell.attachmentActions;
    int maxWidth = -1;
    for (AttachmentAction action : actions) {
      rowView.setText(action.title);
      view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
    }
    Resources resources = cell.getResources();
    int horizontalPadding = (int) resources.getDimension(R.dimen.formcell_attachment_dialog_item_padding) * 2;
    int cellSize = (int) resources.getDimension(R.dimen.fiori_3_spacing_cozy_wide_large);
    maxWidth += horizontalPadding;
    // For example, a 150 px widest row, 16 px padding and 48 px cells give 182, which is 3 cells
    // plus 38. Since 38 is not below 24, this adds 2, for 5 cells or 240 px.
    int cellCount = (maxWidth / cellSize) + (maxWidth % cellSize < cellSize / 2 ? 1 : 2);
    // Capped at the cell's current width, which is 0 before layout.
    return Math.min(cellCount * cellSize, cell.getWidth());
  }

  @Override
  public final Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    Bundle bundle = new Bundle();
    bundle.putParcelable("super", superState);
    // The attachments are stored as a new list, so later changes to the adapter do not affect the
    // saved state.
    bundle.putParcelableArrayList("attachments", new ArrayList<>(adapter.attachments));
    bundle.putBoolean("isEditMode", adapter.editable);
    bundle.putBoolean("isLinearLayout", recyclerView.getLayoutManager() == listLayoutManager);
    bundle.putShort("requestCode", getRequestCode());
    if (dialog != null) {
      // The open dialog or sheet is dismissed and forgotten, not restored.
      dialog.dismiss();
      dialog = null;
    }
    return bundle;
  }

  @Override
  public final void onRestoreInstanceState(Parcelable state) {
    if (state instanceof Bundle) {
      Bundle bundle = (Bundle) state;
      Parcelable superState = bundle.getParcelable("super");
      super.onRestoreInstanceState(superState);
      // Restores the items without an insert notification, so restoring does not call the
      // value-change handler for them.
      setValueSilently(bundle.getParcelableArrayList("attachments"));
      if (bundle.getBoolean("isLinearLayout")) {
        switchToListLayout();
      } else {
        switchToGridLayout();
      }
      // Runs after the layout switch, so setEditable recomputes the layout from the layoutType
      // that the switch just set. Edit mode still forces list.
      setEditable(bundle.getBoolean("isEditMode"));
      // Falls back to 3241 when the bundle holds no code.
      setRequestCode(bundle.getShort("requestCode", (short) 3241));
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  /**
   * AttachmentResultReceiver handles the intent which is received by the {@link AttachmentFormCell}.
   *
   */
  public abstract static class AttachmentResultReceiver extends BroadcastReceiver {
    /**
     * The action this receiver was created for. The shown subclass's handleResult also handles it
     * being null.
     */
    public final AttachmentAction action;

    public AttachmentResultReceiver(AttachmentAction action) {
      this.action = action;
    }

    public abstract void handleResult(Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Unregisters after handling, so each receiver handles at most one broadcast.
      handleResult(intent);
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
  }

  /**
   * AttachmentTouchHandler removes an attachment when its remove icon is tapped and reports other taps as clicks.
   *
   */
  public static final class AttachmentTouchHandler extends FioriItemTouchListener {
    public AttachmentItemListener itemListener;
    public AttachmentAdapter attachmentAdapter;

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
      View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
      // Handles only touches on a row that the gesture detector reports as handled, and only when
      // a listener is set.
      if (child == null || itemListener == null || !gestureDetector.onTouchEvent(motionEvent)) {
        return false;
      }
      int position = recyclerView.getChildPosition(child);
      ViewGroup view = ((ViewGroup) child);
      float rawX = motionEvent.getRawX();
      float rawY = motionEvent.getRawY();
      View removeIcon = view.findViewById(R.id.formcell_attachment_row_remove_icon);
      boolean hasIntersection = false;
      if (removeIcon != null) {
        int[] offset = new int[2];
        // Screen coordinates are compared with the event's raw coordinates, so the hit test
        // ignores RecyclerView scrolling and offsets.
        removeIcon.getLocationOnScreen(offset);
        Rect rect = new Rect(offset[0], offset[1], offset[0] + removeIcon.getWidth(), offset[1] + removeIcon.getHeight());
        hasIntersection = rect.contains((int) rawX, (int) rawY);
      }
      if (hasIntersection) {
        ArrayList<Attachment> attachments = attachmentAdapter.attachments;
        // Removes the item first, then notifies, which makes the observer report the new list. The
        // listener receives the removed item afterwards.
        Attachment attachment = attachments.remove(position);
        attachmentAdapter.notifyItemRangeRemoved(position, 1);
        itemListener.onAttachmentRemoved(attachment);
      } else {
        itemListener.onAttachmentClicked(child, recyclerView.getChildPosition(child));
      }
      // Always returns false, so the RecyclerView keeps handling the touch stream itself.
      return false;
    }
  }
}
