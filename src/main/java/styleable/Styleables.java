/*
 * Each constant is the attrs array that a view passes to obtainStyledAttributes, and the trailing
 * number on each entry is the index used with the returned TypedArray. Indexes belong to one array
 * only. isEditable is 10 in baseFormCellAttrs but 6 in switchCellAttrs. LIST_PICKER_ATTRS and
 * LIST_PICKER_FORM_CELL hold the same first seventeen attributes, except that allItemLabel and
 * clearSingleSelection trade places 2 and 3, and the latter adds selectedIds at 17. Inserting an
 * attribute shifts every later index and breaks every caller reading them, while appending leaves
 * existing indexes unchanged.
 */
package styleable;

import com.sap.epm.fpa.R;

/**
 * Attribute arrays of the custom views, for obtainStyledAttributes. The callers read each array
 * by index, so the order of every array is fixed: framework attributes first, then the view's own
 * attributes by name.
 */
public final class Styleables {

    /**
     * Holds only static arrays and is never instantiated. CONTACT_CELL_LAYOUT and
     * PROFILE_HEADER_LAYOUT have equal contents but are separate arrays, so changing one leaves
     * the other as it is.
     */
    private Styleables() {
    }

    /** FioriSearchView. */
    public static final int[] FIORI_SEARCH_VIEW = {
            android.R.attr.background,              // 0
            android.R.attr.minHeight,               // 1
            R.attr.collapseButtonContentDescription, // 2
            R.attr.isScanEnabled,                   // 3
            R.attr.scanIcon,                        // 4
            R.attr.scanIconContentDescription,      // 5
            R.attr.searchContentDescription,        // 6
            R.attr.searchTextAppearance,            // 7
    };

    /** BaseFormCell. */
    public static final int[] baseFormCellAttrs = {
            android.R.attr.enabled,                 // 0
            android.R.attr.focusable,               // 1
            android.R.attr.clickable,               // 2
            R.attr.error,                           // 3
            R.attr.errorEnabled,                    // 4
            R.attr.errorTextAppearance,             // 5
            R.attr.formCellAttachOrientationListener, // 6
            R.attr.helperEnabled,                   // 7
            R.attr.helperText,                      // 8
            R.attr.helperTextAppearance,            // 9
            R.attr.isEditable,                      // 10
            R.attr.key,                             // 11
            R.attr.keyTextAppearance,               // 12
            R.attr.labelEnabled,                    // 13
            R.attr.labelTextAppearance,             // 14
            R.attr.labelTextAppearanceFocused,      // 15
            R.attr.labelTextAppearanceUnfocused,    // 16
    };

    /** SwitchFormCell. */
    public static final int[] switchCellAttrs = {
            android.R.attr.enabled,                 // 0
            android.R.attr.focusable,               // 1
            android.R.attr.clickable,               // 2
            android.R.attr.switchTextAppearance,    // 3
            R.attr.errorTextAppearance,             // 4
            R.attr.helperTextAppearance,            // 5
            R.attr.isEditable,                      // 6
            R.attr.key,                             // 7
            R.attr.keyTextAppearance,               // 8
            R.attr.value,                           // 9
    };

    /** SimplePropertyFormCell. */
    public static final int[] SIMPLE_PROPERTY_FORM_CELL = {
            android.R.attr.enabled,                 // 0
            android.R.attr.textAppearance,          // 1
            android.R.attr.ellipsize,               // 2
            android.R.attr.hint,                    // 3
            android.R.attr.maxLines,                // 4
            android.R.attr.lines,                   // 5
            android.R.attr.singleLine,              // 6
            android.R.attr.inputType,               // 7
            android.R.attr.imeOptions,              // 8
            android.R.attr.textIsSelectable,        // 9
            R.attr.error,                           // 10
            R.attr.errorEnabled,                    // 11
            R.attr.errorTextAppearance,             // 12
            R.attr.helperEnabled,                   // 13
            R.attr.helperText,                      // 14
            R.attr.helperTextAppearance,            // 15
            R.attr.isEditable,                      // 16
            R.attr.key,                             // 17
            R.attr.keyTextAppearance,               // 18
            R.attr.keyTextAppearanceFocused,        // 19
            R.attr.keyTextAppearanceUnfocused,      // 20
            R.attr.prefixText,                      // 21
            R.attr.requiredField,                   // 22
            R.attr.secondaryActionType,             // 23
            R.attr.suffixText,                      // 24
            R.attr.value,                           // 25
            R.attr.valueTextAppearance,             // 26
    };

    /** ObjectCellBase and its subclasses. */
    public static final int[] OBJECT_CELL = {
            android.R.attr.background,              // 0
            R.attr.asyncRendering,                  // 1
            R.attr.backgroundSelected,              // 2
            R.attr.checkIcon,                       // 3
            R.attr.description,                     // 4
            R.attr.descriptionTextAppearance,       // 5
            R.attr.descriptionWidthPercent,         // 6
            R.attr.detailImage,                     // 7
            R.attr.detailImageCharacter,            // 8
            R.attr.detailImageDescription,          // 9
            R.attr.detailImageOutlineShape,         // 10
            R.attr.headline,                        // 11
            R.attr.headlineLines,                   // 12
            R.attr.headlineTextAppearance,          // 13
            R.attr.isReadStateEnabled,              // 14
            R.attr.lines,                           // 15
            R.attr.preserveDescriptionSpacing,      // 16
            R.attr.preserveDetailImageSpacing,      // 17
            R.attr.subheadline,                     // 18
            R.attr.subheadlineLines,                // 19
            R.attr.subheadlineTextAppearance,       // 20
    };

    /** Text appearance attributes read into a text paint. */
    public static final int[] TEXT_APPEARANCE = {
            android.R.attr.textSize,                // 0
            android.R.attr.typeface,                // 1
            android.R.attr.textStyle,               // 2
            android.R.attr.textColor,               // 3
            android.R.attr.textColorHint,           // 4
            android.R.attr.textColorLink,           // 5
            android.R.attr.shadowColor,             // 6
            android.R.attr.shadowDx,                // 7
            android.R.attr.shadowDy,                // 8
            android.R.attr.shadowRadius,            // 9
            android.R.attr.textAllCaps,             // 10
            android.R.attr.fontFamily,              // 11
            android.R.attr.elegantTextHeight,       // 12
            android.R.attr.letterSpacing,           // 13
    };

    /** ContactCell. */
    public static final int[] CONTACT_CELL = {
            R.attr.contactActions,                  // 0
    };

    /** Layout parameters of ContactCell children. */
    public static final int[] CONTACT_CELL_LAYOUT = {
            R.attr.layout_viewType,                 // 0
    };

    /** Layout parameters of ProfileHeader children. */
    public static final int[] PROFILE_HEADER_LAYOUT = {
            R.attr.layout_viewType,                 // 0
    };

    /** FioriProgressBar. */
    public static final int[] fioriProgressBar = {
            android.R.attr.indeterminate,           // 0
            R.attr.fioriProgressBarType,            // 1
    };
    /** PersistentFooter. */
    public static final int[] footerAttrs = {
            R.attr.footerActionMode,                // 0
            R.attr.footerDividerEnabled,            // 1
            R.attr.footerButtonStyleDefault,        // 2
            R.attr.footerButtonStyleEmphasized,     // 3
            R.attr.footerPrimaryActionEmphasized,   // 4
            R.attr.footerOpposingActionsCenterAligned, // 5
            R.attr.footerPrimaryText,               // 6
            R.attr.footerPrimaryTextAppearance,     // 7
            R.attr.footerSecondaryEnabled,          // 8
            R.attr.footerSecondaryText,             // 9
            R.attr.footerSecondaryTextAppearance,   // 10
    };
    /** ListPickerFormCell2. */
    public static final int[] LIST_PICKER_ATTRS = {
            android.R.attr.enabled,                 // 0
            R.attr.activityTitle,                   // 1
            R.attr.allItemLabel,                    // 2
            R.attr.clearSingleSelection,            // 3
            R.attr.dismissOnSingleSelection,        // 4
            R.attr.displayValue,                    // 5
            R.attr.displayValueHint,                // 6
            R.attr.displayValueTextAppearance,      // 7
            R.attr.error,                           // 8
            R.attr.errorEnabled,                    // 9
            R.attr.errorTextAppearance,             // 10
            R.attr.helperText,                      // 11
            R.attr.isEditable,                      // 12
            R.attr.key,                             // 13
            R.attr.selectIcon,                      // 14
            R.attr.showSelectedItemSection,         // 15
            R.attr.singleSelectOnly,                // 16
    };

    /** TextFormCell2. */
    public static final int[] textCellAttrs = {
            R.attr.caption,                         // 0
            R.attr.captionTextAppearance,           // 1
    };
    /** CheckListFormCell. */
    public static final int[] CHECK_LIST_FORM_CELL = {
            android.R.attr.enabled,                 // 0
            android.R.attr.entries,                 // 1
            R.attr.error,                           // 2
            R.attr.errorEnabled,                    // 3
            R.attr.errorTextAppearance,             // 4
            R.attr.helperEnabled,                   // 5
            R.attr.helperText,                      // 6
            R.attr.helperTextAppearance,            // 7
            R.attr.isEditable,                      // 8
            R.attr.key,                             // 9
            R.attr.keyEnabled,                      // 10
            R.attr.selectedValues,                  // 11
    };
    /** AttachmentFormCell. */
    public static final int[] ATTACHMENT_ATTRS = {
            android.R.attr.enabled,                 // 0
            R.attr.addButtonText,                   // 1
            R.attr.attachmentCaptionTextAppearance, // 2
            R.attr.attachmentTitleTextAppearance,   // 3
            R.attr.isEditable,                      // 4
            R.attr.key,                             // 5
            R.attr.keyTextAppearance,               // 6
            R.attr.removeIcon,                      // 7
            R.attr.gridIcon,                        // 8
            R.attr.listIcon,                        // 9
    };
    /** ButtonFormCell (SelectionViewFactory). */
    public static final int[] BUTTON_FORM_CELL = {
            R.attr.formCellAttachOrientationListener, // 0
    };

    /** ListPickerFormCell (SelectionViewFactory): the list picker attributes and the selected ids. */
    public static final int[] LIST_PICKER_FORM_CELL = {
            android.R.attr.enabled,                 // 0
            R.attr.activityTitle,                   // 1
            R.attr.clearSingleSelection,            // 2
            R.attr.allItemLabel,                    // 3
            R.attr.dismissOnSingleSelection,        // 4
            R.attr.displayValue,                    // 5
            R.attr.displayValueHint,                // 6
            R.attr.displayValueTextAppearance,      // 7
            R.attr.error,                           // 8
            R.attr.errorEnabled,                    // 9
            R.attr.errorTextAppearance,             // 10
            R.attr.helperText,                      // 11
            R.attr.isEditable,                      // 12
            R.attr.key,                             // 13
            R.attr.selectIcon,                      // 14
            R.attr.showSelectedItemSection,         // 15
            R.attr.singleSelectOnly,                // 16
            R.attr.selectedIds,                     // 17
    };

    /** TextFormCell (SelectionViewFactory). */
    public static final int[] TEXT_FORM_CELL = {
            android.R.attr.scrollbarStyle,          // 0
            android.R.attr.maxLines,                // 1
            android.R.attr.minLines,                // 2
            android.R.attr.singleLine,              // 3
            android.R.attr.inputType,               // 4
            android.R.attr.overScrollMode,          // 5
    };

    /** ChoiceFormCell (ChoiceViewFactory). */
    public static final int[] CHOICE_FORM_CELL = {
            android.R.attr.entries,                 // 0
            R.attr.centerOptions,                   // 1
            R.attr.error,                           // 2
            R.attr.isEditable,                      // 3
            R.attr.key,                             // 4
            R.attr.keyEnabled,                      // 5
            R.attr.keyTextAppearance,               // 6
            R.attr.stretchOptions,                  // 7
            R.attr.singleLineOptions,               // 8
            R.attr.selectedIndex,                   // 9
    };
    /** FilterFormCell. */
    public static final int[] FILTER_FORM_CELL_ATTRS = {
            android.R.attr.enabled,                 // 0
            android.R.attr.entries,                 // 1
            R.attr.error,                           // 2
            R.attr.errorEnabled,                    // 3
            R.attr.errorTextAppearance,             // 4
            R.attr.helperEnabled,                   // 5
            R.attr.helperText,                      // 6
            R.attr.helperTextAppearance,            // 7
            R.attr.isEditable,                      // 8
            R.attr.key,                             // 9
            R.attr.keyEnabled,                      // 10
            R.attr.filterOutlined,                  // 11
            R.attr.singleLineOptions,               // 12
            R.attr.useChip,                         // 13
            R.attr.selectedIds,                     // 14
    };
    /** DurationFormCell. */
    public static final int[] durationFormCellAttrs = {
            android.R.attr.enabled,                 // 0
            R.attr.durationValueTextColor,          // 1
            R.attr.dialogTitle,                     // 2
            R.attr.displayValue,                    // 3
            R.attr.durationHint,                    // 4
            R.attr.durationValueFormat,             // 5
            R.attr.durationValueFormatRes,          // 6
            R.attr.hours,                           // 7
            R.attr.is24HourView,                    // 8
            R.attr.isEditable,                      // 9
            R.attr.key,                             // 10
            R.attr.keyEnabled,                      // 11
            R.attr.keyTextAppearance,               // 12
            R.attr.durationValue,                   // 13
            R.attr.minutes,                         // 14
            R.attr.minuteInterval,                  // 15
            R.attr.helperText,                      // 16
            R.attr.valueTextAppearance,             // 17
    };
    /** SliderFormCell. */
    public static final int[] SLIDER_ATTRS = {
            android.R.attr.enabled,                 // 0
            R.attr.sliderProgressTint,              // 1
            R.attr.sliderTrackInactiveTint,         // 2
            R.attr.sliderThumbTint,                 // 3
            R.attr.value,                           // 4
            R.attr.displayValueEnabled,             // 5
            R.attr.displayValueTextAppearance,      // 6
            R.attr.endLabelBackground,              // 7
            R.attr.endLabelEditControl,             // 8
            R.attr.endLabelEms,                     // 9
            R.attr.endLabelEnabled,                 // 10
            R.attr.endLabelIcon,                    // 11
            R.attr.endLabelText,                    // 12
            R.attr.endLabelTextAppearance,          // 13
            R.attr.errorMessage,                    // 14
            R.attr.errorTextAppearance,             // 15
            R.attr.isEditable,                      // 16
            R.attr.key,                             // 17
            R.attr.keyEnabled,                      // 18
            R.attr.keyTextAppearance,               // 19
            R.attr.sliderMax,                       // 20
            R.attr.sliderMin,                       // 21
            R.attr.startLabelEms,                   // 22
            R.attr.startLabelEnabled,               // 23
            R.attr.startLabelIcon,                  // 24
            R.attr.startLabelSingleLine,            // 25
            R.attr.startLabelText,                  // 26
            R.attr.startLabelTextAppearance,        // 27
            R.attr.sliderProgress,                  // 28
    };
    /** DateFormCell. */
    public static final int[] DATE_FORM_CELL = {
            android.R.attr.enabled,                 // 0
            R.attr.dateValueTextColor,              // 1
            android.R.attr.maxLines,                // 2
            R.attr.datePickerTitle,                 // 3
            R.attr.dateTimeFormat,                  // 4
            R.attr.dateTimePickerMode,              // 5
            R.attr.isEditable,                      // 6
            R.attr.key,                             // 7
            R.attr.keyEnabled,                      // 8
            R.attr.keyTextAppearance,               // 9
            R.attr.timePickerTitle,                 // 10
            R.attr.valueTextAppearance,             // 11
    };
}
