package com.sap.cloud.mobile.fiori.formcell;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.res.ResourcesCompat;
import app.avatar.ContextUtils;
import com.sap.epm.fpa.R;

import styleable.Styleables;
import theme.ThemeColorUtils;

/**
 * Simple Property Cell displays a key value pair for an item on a form. The label is the key and the value is the content of the
 * text input. <br><br> <i>Extends</i>: {@link LinearLayout}
 *
 * <h3>Java Code Example</h3>
 * <pre><code>
 * SimplePropertyFormCell tel = new SimplePropertyFormCell(getContext());
 * tel.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
 * tel.setHint("Press enter to continue…");
 * tel.setKey("Simple Key");
 * tel.setSecondaryActionType(SimplePropertyFormCell.SecondaryActionType.BARCODE);
 * linearLayout.addView(tel);
 * </code></pre>
 * <br>
 * <br>
 *
 * <h3>SecondaryActionType</h3>
 * <i>Specifies the type of the secondary action view, which appears at the end of the text input.</i>
 * <pre><code>
 * NONE - No action
 * BARCODE - Shows a icon for a barcode scanner
 * PASSWORD - Shows a icon to toggle password visibility
 * </code></pre>
 * <br>
 * <br>
 */
public class SimplePropertyFormCell extends LinearLayout implements FormCell<CharSequence> {

	/**
	 * Used to identify the secondary action type.
	 */
	public enum SecondaryActionType {
		/**
		 * No secondary action.
		 */
		NONE,
		/**
		 * Barcode Scanner icon will be shown.
		 */
		BARCODE,
		/**
		 * An icon to toggle password visibility will be shown and the input type is set to a password variation.
		 */
		PASSWORD
	}

	public static final int DEFAULT_FLAGS = 0;

	public final TextView keyView;
	public final TextInputLayout inputLayout;
	public final TextInputEditText valueEditText;

	public Drawable endIconDrawable;
	/**
	 * -2 means no end icon configuration is stored, and applyEndIconConfig then leaves the
	 * layout's end icon alone.
	 */
	public int endIconMode = -2;
	public CharSequence endIconContentDescription;
	public int keyTextAppearanceFocused;
	public int keyTextAppearanceUnFocused;
	public ColorStateList keyTextColorFocused;
	public ColorStateList keyTextColorUnFocused;
	public ColorStateList keyTextColorError;
	public OnClickListener endIconClickListener;
	public OnClickListener secondaryActionClickListener;
	public boolean requiredField;
	public int inputType;
	public boolean editable = true;
	public ValueChangeHandler<CharSequence> cellValueChangeListener;
	public final int italicizeHintText;

	/**
	 * Default Constructor
	 *
	 * @param context Context needed to access resources and themes.
	 */
	public SimplePropertyFormCell(@NonNull Context context) {
		super(context, null, 0, 0);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setFocusable(true);

		//Inflate from layout XML
		inflate(context, R.layout.simple_property_form_cell, this);

		keyView = findViewById(R.id.formcellLabel);
		inputLayout = findViewById(R.id.SimplePropertyFormCellTextInputLayout);
		valueEditText = findViewById(R.id.SimplePropertyFormCellValue);
		keyView.setLabelFor(valueEditText.getId());

		//styleable from XML
		final TypedArray a = context.obtainStyledAttributes(null, Styleables.SIMPLE_PROPERTY_FORM_CELL);
		keyTextColorFocused = ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t4, context.getResources().getColor(R.color.sap_ui_button_text_color, context.getTheme()), getContext()));
		keyTextColorUnFocused = ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t2, context.getResources().getColor(R.color.sap_ui_formcell_key_unfocused, context.getTheme()), getContext()));
		keyTextColorError = ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_semantic_negative, context.getResources().getColor(R.color.sap_ui_negative_text, context.getTheme()), getContext()));
		setErrorTextAppearance(a.getResourceId(12, R.style.TextAppearance_Fiori_Formcell_Error));
		setKeyTextAppearanceFocused(a.getResourceId(19, R.style.TextAppearance_Fiori_Formcell_SimpleProperty));
		setKeyTextAppearanceUnFocused(a.getResourceId(20, R.style.TextAppearance_Fiori_Subtitle1));
		setValueTextAppearance(a.getResourceId(26, R.style.FioriTextStyle_Body1));
		setHelperTextAppearance(a.getResourceId(15, R.style.TextAppearance_Fiori_Formcell_Helper));
		setHintTextColor(ThemeColorUtils.resolveColor(1, ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t3, context.getResources().getColor(R.color.sap_ui_formcell_hint_color, null), context), context));

		setEnabled(a.getBoolean(0, true));

		if (!a.getBoolean(9, true)) {
			setTextIsSelectable(false);
		}

		// This runs before setEditable so that inputType already holds a real type when
		// setEditable restores it. Without the attribute, the layout's own input type is kept.
		setInputType(a.getInt(7, valueEditText.getInputType()));
		setEditable(a.getBoolean(16, true));
		// Line settings apply only to an editable cell, so a read-only cell keeps the layout's
		// line setup.
		if (editable) {
			setSingleLine(a.getBoolean(6, true));
			setMaxLines(a.getInt(4, 1));
			setLines(a.getInteger(5, 1));
		}
		final int actionType = a.getInt(23, 0);
		// The attribute is used as an index into SecondaryActionType, so it must be 0, 1 or 2; any
		// other value throws.
		setSecondaryActionType(SecondaryActionType.values()[actionType]);

		String key = a.getString(17);
		if (isInEditMode()) {
			// Null keys are replaced because setKey calls toString on its argument. The layout
			// editor shows a placeholder, while a running app gets an empty key.
			if (key == null) {
				key = getResources().getString(R.string.simple_property_form_cell_key_place_holder);
			}
		} else {
			if (key == null) {
				key = "";
			}
		}
		setKey(key);
		// This must follow setKey, because setRequiredField rebuilds the label from the current
		// key text.
		setRequiredField(a.getBoolean(22, false));
		// The value is set after the input type and editable state, so the initial text is shown
		// with the final field configuration.
		setValue(a.getText(25));
		setHint(a.getString(3));

		setHelperEnabled(a.getBoolean(13, false));
		setHelperText(a.getText(14));
		setErrorEnabled(a.getBoolean(11, false));
		setError(a.getText(10));

		setPrefixText(a.getText(21));
		setSuffixText(a.getText(24));

		if (a.hasValue(18)) {
			setKeyTextAppearance(a.getResourceId(18, R.style.TextAppearance_Fiori_Subtitle1));
		}

		if (a.hasValue(2)) {
			// The attribute is taken as a TruncateAt ordinal and must lie within that enum's
			// range; the fallback of 2 is used only if the value cannot be read.
			setEllipsize(TextUtils.TruncateAt.values()[a.getInt(2, 2)]);
		}
		if (a.hasValue(8)) {
			setImeOptions(a.getInteger(8, EditorInfo.IME_FLAG_NO_EXTRACT_UI));
		}

		// Every attribute is read before this point; the TypedArray must not be used after it is
		// recycled.
		a.recycle();

		int formcellMarginStd = (int) getResources().getDimension(R.dimen.formcell_margin_std);
		//key view margins
		LinearLayout.LayoutParams keyViewLayoutParams = new LinearLayout.LayoutParams(keyView.getLayoutParams());
		keyViewLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.simple_property_form_cell_margin);
		keyViewLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.simple_property_form_cell_key_bottom_margin);
		keyViewLayoutParams.leftMargin = formcellMarginStd;
		keyViewLayoutParams.rightMargin = formcellMarginStd;
		keyView.setLayoutParams(keyViewLayoutParams);

		//TextInputLayout input view
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(inputLayout.getLayoutParams());
		inputLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.simple_property_form_cell_margin);
		inputLayoutParams.leftMargin = formcellMarginStd;
		inputLayoutParams.rightMargin = formcellMarginStd;
		inputLayout.setLayoutParams(inputLayoutParams);

		//value edittext view - vertical padding
		int padding = (int) getResources().getDimension(R.dimen.simple_property_form_cell_padding);
		valueEditText.setPadding(valueEditText.getPaddingLeft(), padding, valueEditText.getPaddingRight(), padding);

		// Whether the theme asks for an italic hint text
		TypedValue typedValue = new TypedValue();
		// italicizeHintText is final, so both branches must assign it before updateTypeface reads
		// it below. A non-zero data value turns on the italic hint.
		if (context.getTheme().resolveAttribute(R.attr.sap_fiori_ui_italicize_hint_text, typedValue, true)) {
			italicizeHintText = typedValue.data;
		} else {
			italicizeHintText = 0;
		}

		// This is called after setValue, so the initial italic or normal style matches the initial
		// text.
		updateTypeface();
		// react to changes of the value text and its focus
		valueEditText.addTextChangedListener(new ValueTextWatcher(this));
		// The focus listener is added last, so the setters above never trigger it during
		// construction.
		valueEditText.setOnFocusChangeListener(new ValueFocusListener(0, this));
		// The cell takes on its children's drawable states. This lets drawableStateChanged see
		// state_focused while the edit text, not the cell, holds focus.
		this.setAddStatesFromChildren(true);
	}

	/**
	 * Applies the padding and line height to the error or helper text view.
	 *
	 * @param v - View for the error or helper text.
	 */
	public final void applyHelperErrorLayout(TextView v) {
		int lineHeight = (int) getResources().getDimension(R.dimen.simple_property_form_cell_helper_error_line_height);
		int verticalPadding = (int) getResources().getDimension(R.dimen.simple_property_form_cell_helper_error_padding);
		v.setLineHeight(lineHeight);
		v.setPadding(v.getPaddingLeft(), verticalPadding, v.getPaddingRight(), verticalPadding);
	}

	/**
	 * Applies the stored end icon configuration unless the password toggle is shown.
	 */
	public final void applyEndIconConfig() {
		// The stored icon is applied only when one was set (not -2) and the password toggle is not
		// active, so a PASSWORD cell keeps its visibility toggle.
		if ((endIconMode != -2) && !(inputLayout.getEndIconMode() == TextInputLayout.END_ICON_PASSWORD_TOGGLE)) {
			inputLayout.setEndIconMode(endIconMode);
			inputLayout.setEndIconDrawable(endIconDrawable);
			inputLayout.setEndIconContentDescription(endIconContentDescription);
			if (endIconClickListener != null) {
				inputLayout.setEndIconOnClickListener(endIconClickListener);
			}
		}
	}

	/**
	 * Shows the clear text icon as secondary action while the value is focused.
	 */
	public final void showClearTextIcon() {
		// The clear icon is installed only while the value has focus; otherwise the current end
		// icon stays.
		if (valueEditText.isFocused()) {
			this.setSecondaryActionIcon(getContext().getResources().getDrawable(R.drawable.ic_outline_cancel_24, getContext().getTheme()));
			this.setSecondaryActionIconContentDescription(getContext().getResources().getString(R.string.clear_text_end_icon_content_description));
			this.setSecondaryActionIconTintList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t3, getContext().getResources().getColor(R.color.sap_ui_formcell_hint_color, getContext().getTheme()), getContext())));
			// Clicks are handled by a CellClickListener with code 1 bound to this cell.
			this.setSecondaryActionOnClickListener(new CellClickListener(1, this));
		}
	}

	/**
	 * Sets the value typeface, italic when the value is empty and the theme asks for it.
	 */
	public final void updateTypeface() {
		TypedValue typedValue = new TypedValue();
		Typeface typeface;
		if (getContext().getTheme().resolveAttribute(android.R.attr.fontFamily, typedValue, true)) {
			typeface = ResourcesCompat.getFont(getContext(), typedValue.resourceId);
		} else {
			typeface = ResourcesCompat.getFont(getContext(), R.font.fiori72);
		}

		if (italicizeHintText != 0 && TextUtils.isEmpty(valueEditText.getText())) {
			valueEditText.setTypeface(typeface, Typeface.ITALIC);
		} else {
			valueEditText.setTypeface(typeface, Typeface.NORMAL);
		}
	}

	/**
	 * Restores only the state of this cell, not of its children.
	 */
	@Override
	public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		// Children are not restored from the container. The value comes back through the Bundle in
		// onRestoreInstanceState instead, so sibling cells with the same child ids cannot
		// overwrite each other's text.
		this.dispatchThawSelfOnly(container);
	}

	/**
	 * Saves only the state of this cell, not of its children.
	 */
	@Override
	public final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// Only this cell's own state is saved, matching dispatchRestoreInstanceState.
		this.dispatchFreezeSelfOnly(container);
	}

	/**
	 * When a touch starts outside the focused text input, removes the focus from it and hides the soft keyboard.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a touch is checked. A touch outside the currently focused
		// TextInputEditText, in this or any other cell of the activity, clears its focus and hides
		// the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Activity activity = ContextUtils.getActivity(this.getContext());
			// Contexts that do not lead to an Activity skip the focus handling.
			if (activity != null) {
				View v = activity.getCurrentFocus();
				if (v instanceof TextInputEditText) {
					Rect outRect = new Rect();
					v.getGlobalVisibleRect(outRect);
					if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
						v.clearFocus();
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		}
		// The event is always passed on, so the touch still reaches its target after focus was
		// cleared.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void drawableStateChanged() {
		super.drawableStateChanged();

		//Checking if focused and if enabled.
		int simplePropertyFormCellKeyTextAppearance;
		ColorStateList keyTextColor;
		// The focused key style needs all three conditions: the cell is editable, it is focused
		// and it is enabled. A read-only cell always shows the unfocused style.
		if (editable && BaseFormCell.containsState(getDrawableState(), android.R.attr.state_focused)
				&& BaseFormCell.containsState(getDrawableState(), android.R.attr.state_enabled)) {
			simplePropertyFormCellKeyTextAppearance = keyTextAppearanceFocused;
			keyTextColor = keyTextColorFocused;
		} else {
			simplePropertyFormCellKeyTextAppearance = keyTextAppearanceUnFocused;
			keyTextColor = keyTextColorUnFocused;
			if (!editable) {
				// A read-only cell must never draw a focused stroke, even when it gains focus.
				inputLayout.setBoxStrokeWidthFocused(0);
			}
		}
		// Any non-empty error text overrides the focus color of the key.
		if (!TextUtils.isEmpty(this.getError())) {
			keyTextColor = keyTextColorError;
		}
		this.keyView.setTextAppearance(simplePropertyFormCellKeyTextAppearance);
		this.keyView.setTextColor(keyTextColor);

		// Tint the cursor and the selection handles like the box stroke
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Drawable cursor = valueEditText.getTextCursorDrawable();
			Drawable handle = valueEditText.getTextSelectHandle();
			Drawable handleLeft = valueEditText.getTextSelectHandleLeft();
			Drawable handleRight = valueEditText.getTextSelectHandleRight();
			// We default to the box stroke outlines
			ColorStateList cursorBackgroundAttrList;
			if (!TextUtils.isEmpty(this.getError())) {
				cursorBackgroundAttrList = inputLayout.getBoxStrokeErrorColor();
			} else {
				cursorBackgroundAttrList = ColorStateList.valueOf(inputLayout.getBoxStrokeColor());
			}
			// Only the default color of the list is used, so all four drawables get one flat tint
			// regardless of state.
			cursor.setTint(cursorBackgroundAttrList.getDefaultColor());
			handle.setTint(cursorBackgroundAttrList.getDefaultColor());
			handleLeft.setTint(cursorBackgroundAttrList.getDefaultColor());
			handleRight.setTint(cursorBackgroundAttrList.getDefaultColor());
		}
	}

	/**
	 * Shows or hides the error icon.
	 */
	public final void setErrorIconVisible(boolean isErrorIconVisible) {
		// Passing false sets a null drawable, which removes the error icon.
		Drawable d = isErrorIconVisible ? getContext().getResources().getDrawable(R.drawable.ic_outline_error_outline_24, getContext().getTheme()) : null;
		this.inputLayout.setErrorIconDrawable(d);
	}

	/**
	 * Constant that identifies the formcell type.
	 */
	@Override
	public int getCellType() {
		return 11;
	}

	/**
	 * Returns the change listener that has been set for this formcell.
	 *
	 * @return the listener that was set with the setter.
	 */
	@Override
	public ValueChangeHandler<CharSequence> getCellValueChangeListener() {
		return cellValueChangeListener;
	}

	/**
	 * Returns the error text shown when user input fails validation.
	 *
	 * @return the error text
	 */
	public CharSequence getError() {
		CharSequence c = inputLayout.getError();
		return c;
	}

	/**
	 * The view associated with the error state of this cell.
	 *
	 * @return always null.
	 */
	public TextView getErrorView() {
		return null;
	}

	/**
	 * Returns the helper text.
	 *
	 * @return helper text
	 */
	public CharSequence getHelperText() {
		return this.inputLayout.getHelperText();
	}

	/**
	 * Returns the key text.
	 *
	 * @return the CharSequence key value
	 */
	public CharSequence getKey() {

		return this.keyView.getText();
	}

	/**
	 * Returns the view associated with the key. For Text Label, the preferred behaviour is to change the Color or Style of the appropriate
	 * Text View.
	 *
	 * @return the view that is associated with the key.
	 */
	public TextView getKeyView() {
		return keyView;
	}

	/**
	 * Returns the text prefix.
	 *
	 * @return the CharSequence prefix
	 */
	public CharSequence getPrefixText() {
		return this.inputLayout.getPrefixText();
	}

	/**
	 * Returns the text suffix.
	 *
	 * @return the CharSequence suffix
	 */
	public CharSequence getSuffixText() {
		return this.inputLayout.getSuffixText();
	}

	/**
	 * Returns the value as the type specified.
	 *
	 * @return the value in java type.
	 */
	public CharSequence getValue() {
		return this.valueEditText.getText();
	}

	/**
	 * Returns the view associated with the value. For Text Label, the preferred behaviour is to change the Color or Style of the
	 * appropriate Text View.
	 *
	 * @return the widget that is associated with the value.
	 */
	public EditText getValueView() {
		return valueEditText;
	}

	/**
	 * Handles a focus change of this cell.
	 */
	@Override
	public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (cellValueChangeListener != null) {
			valueEditText.getText();
		}
	}

	/**
	 * Restores the value, editable and required state of this cell.
	 *
	 * @param state the state saved by {@link #onSaveInstanceState()}.
	 */
	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// The parent state is stored under "super" by onSaveInstanceState; the keys here must
			// match the ones written there.
			super.onRestoreInstanceState(bundle.getParcelable("super"));
			CharSequence cs = bundle.getCharSequence("value");
			// The value is restored before the editable state, because setEditable(false) removes
			// the key listener but not the text.
			this.setValue(cs);

			// Missing keys read as false, so a restored Bundle without them leaves the cell
			// read-only and not required.
			this.setEditable(bundle.getBoolean("isEditable"));
			this.setRequiredField(bundle.getBoolean("isRequired"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * Returns the state of this cell.
	 *
	 * @return a Bundle containing the state.
	 */
	@Override
	public final Parcelable onSaveInstanceState() {
		// A Bundle wraps the parent state together with the value, editable and required flags.
		// Any other Parcelable handed to onRestoreInstanceState goes straight to the parent.
		Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		state.putBoolean("isEditable", this.editable);
		state.putBoolean("isRequired", this.requiredField);
		state.putCharSequence("value", this.valueEditText.getText());
		return state;
	}

	/**
	 * Sets the box stroke colors of the text input.
	 *
	 * @param color for the stroke colors.
	 */
	public void setBoxStrokeColor (ColorStateList color) {
		this.inputLayout.setBoxStrokeColorStateList(color);
	}

	/**
	 * Sets the stroke color for the focused box.
	 *
	 * @param color - the color int to use as the stroke color.
	 */
	public void setBoxStrokeColorFocused (int color) {
		this.inputLayout.setBoxStrokeColor(color);
	}

	/**
	 * Sets the stroke color for errors inside the box
	 *
	 * @param errorColor states to associate with the specified color
	 */
	public void setBoxStrokeErrorColor(@ColorInt int errorColor) {
		this.setBoxStrokeErrorColor(ColorStateList.valueOf(errorColor));
	}

	/**
	 * Sets the stroke color for errors inside the box.
	 *
	 * @param errorColor states to associate with the specified color
	 */
	public void setBoxStrokeErrorColor(ColorStateList errorColor) {
		this.inputLayout.setBoxStrokeErrorColor(errorColor);
	}

	/**
	 * Sets the listener for value changes of this cell.
	 *
	 * @param valueChangeHandler - the listener to store.
	 */
	@Override
	public void setCellValueChangeListener(ValueChangeHandler<CharSequence> valueChangeHandler) {
		cellValueChangeListener = valueChangeHandler;
	}

	/**
	 * Sets if this is Editable.
	 *
	 * @param isEditable - if this is editable.
	 */
	public void setEditable(boolean isEditable) {
		this.editable = isEditable;
		TextInputLayout textLayout = this.inputLayout;
		CheckableImageButton endIcon = textLayout.findViewById(R.id.text_input_end_icon);

		TextInputEditText editText = this.valueEditText;
		if (!editable) {
			// Removing the key listener blocks typing while the text stays readable. The editable
			// branch undoes this by reapplying the stored inputType.
			editText.setKeyListener(null);
			if (endIcon != null) {
				endIcon.setVisibility(GONE);
			}
			textLayout.setBoxBackgroundColorStateList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_s4, getContext().getResources().getColor(R.color.sap_ui_formcell_hint_color, null), getContext())));
			textLayout.setBoxStrokeWidth(0);
			// A read-only cell shows a filled box with no stroke in either focus state.
			textLayout.setBoxStrokeWidthFocused(0);

		} else {
			editText.setInputType(this.inputType);

			if (endIcon != null) {
				endIcon.setVisibility(VISIBLE);
			}

			// An editable field scrolls sideways instead of wrapping.
			editText.setHorizontallyScrolling(true);

			textLayout.setBoxBackgroundColor(Color.TRANSPARENT);
			textLayout.setBoxStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.simple_property_form_cell_box_stroke_width));
			textLayout.setBoxStrokeWidthFocused(getContext().getResources().getDimensionPixelSize(R.dimen.simple_property_form_cell_box_stroke_width_focused));
		}
	}

	/**
	 * Sets the where to ellipsize text.
	 *
	 * @param ellipsize the location to ellipsize the text.
	 */
	public void setEllipsize(TextUtils.TruncateAt ellipsize) {
		this.valueEditText.setEllipsize(ellipsize);
	}

	/**
	 * Set the enabled state of this cell.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);

		// A disabled cell is drawn at half opacity on top of the disabled colors set below.
		float alpha = isEnabled ? 1f : 0.5f;
		this.setAlpha(alpha);
		TextInputLayout textLayout = this.inputLayout;
		textLayout.setEnabled(isEnabled);
		if (!isEnabled) {
			int disabledColor = ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t3, getContext().getResources().getColor(R.color.sap_ui_formcell_hint_color, null), getContext());
			this.keyView.setTextColor(disabledColor);
			this.valueEditText.setTextColor(disabledColor);
			textLayout.setHelperTextColor(ColorStateList.valueOf(disabledColor));
			textLayout.setBoxBackgroundColorStateList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_s4, getContext().getResources().getColor(R.color.sap_ui_formcell_hint_color, null), getContext())));
			textLayout.setBoxStrokeWidth(0);
		} else {
			// Enabling restores the transparent box and the normal stroke width, but not the text
			// colors set while disabled.
			textLayout.setBoxBackgroundColor(Color.TRANSPARENT);
			textLayout.setBoxStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.simple_property_form_cell_box_stroke_width));
		}
	}

	/**
	 * Sets the error text. If this is null then it will hide the error until a new error is set.
	 *
	 * @param errorText - the error Text
	 */
	public void setError(CharSequence errorText) {
		TextInputLayout textLayout = this.inputLayout;
		// A null error hides the error, and the key color falls back on the next state update.
		textLayout.setError(errorText);
		TextView errorTextView = textLayout.findViewById(R.id.textinput_error);
		if (errorTextView != null) {
			// The error view exists only after the layout creates it, so the padding is applied
			// when it is found.
			applyHelperErrorLayout(errorTextView);
		}
		CheckableImageButton errorIconView = textLayout.findViewById(R.id.text_input_error_icon);

		if (errorIconView != null) {
			errorIconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			// The error icon is announced for accessibility but cannot be toggled like a checkbox.
			errorIconView.setCheckable(false);
		}

		// The key color depends on the error text, so the drawable state is refreshed right away.
		this.drawableStateChanged();
	}

	/**
	 * Sets the enabled flag for the error.
	 *
	 * @param isEnabled - if the error is enabled.
	 */
	public void setErrorEnabled(boolean isEnabled) {
		this.inputLayout.setErrorEnabled(isEnabled);
		this.drawableStateChanged();
	}

	/**
	 * Sets the error Text style
	 *
	 * @param style the id of the style
	 */

	public void setErrorTextAppearance(int style) {
		TextInputLayout textLayout = this.inputLayout;
		// The color is cleared first so the text appearance's color takes effect.
		textLayout.setErrorTextColor(null);
		textLayout.setErrorTextAppearance(style);
	}

	/**
	 * Sets the color of the error text
	 */
	public void setErrorTextColor(@ColorInt int color) {
		this.setErrorTextColor(ColorStateList.valueOf(color));
	}

	/**
	 * Sets the color of the error text
	 */
	public void setErrorTextColor(ColorStateList color) {
		this.inputLayout.setErrorTextColor(color);
	}

	/**
	 * Sets the helper text enabled state of the EditText.
	 *
	 * @param isEnabled If true, turns on helper text, otherwise turns off.
	 */
	public void setHelperEnabled(boolean isEnabled) {
		this.inputLayout.setHelperTextEnabled(isEnabled);
	}

	/*
	 * Set helper text to the text layout view. If you want to hide the helper, use setHelperEnabled(false)
	 * @param helperText
	 */
	public void setHelperText(CharSequence helperText) {
		TextInputLayout textLayout = this.inputLayout;
		textLayout.setHelperText(helperText);
		TextView textView = textLayout.findViewById(R.id.textinput_helper_text);
		if (textView != null) {
			applyHelperErrorLayout(textView);
		}
	}

	/**
	 * Sets the helper Text style
	 *
	 * @param style the id of the style
	 */

	public void setHelperTextAppearance(int style) {
		TextInputLayout textLayout = this.inputLayout;
		// The color is cleared first so the text appearance's color takes effect.
		textLayout.setHelperTextColor(null);
		textLayout.setHelperTextTextAppearance(style);
	}

	/**
	 * Sets the helper text color
	 */
	public void setHelperTextColor(@ColorInt int color) {
		this.setHelperTextColor(ColorStateList.valueOf(color));
	}

	/**
	 * Sets the helper text color
	 */
	public void setHelperTextColor(ColorStateList color) {
		this.inputLayout.setHelperTextColor(color);
	}

	/**
	 * Sets the hint text associated with the input. Hint is displayed once there's no value set.
	 *
	 * @param hint - text to be used as hint text associated with the input.
	 */
	public void setHint(CharSequence hint) {
		valueEditText.setHint(hint);
	}

	/**
	 * Sets the color of the hint text when the hint is being displayed inside the edit texts.
	 */
	public void setHintTextColor(@ColorInt int color) {
		valueEditText.setHintTextColor(color);
	}

	/**
	 * Sets the color of the hint text when the hint is being displayed inside the edit texts.
	 */
	public void setHintTextColor(ColorStateList color) {
		valueEditText.setHintTextColor(color);
	}

	/**
	 * Sets the IME options of the value input. Refer to <a href="https://developer.android.com/reference/android/view/inputmethod/EditorInfo">
	 * documentation</a> for more.
	 *
	 * @param imeOptions - An integer value
	 */
	public void setImeOptions(int imeOptions) {
		valueEditText.setImeOptions(imeOptions);
	}

	/**
	 * Sets the InputType type. the input type is used to figure out what kind of input the edit text should accept. Refer to <a href
	 * ="https://developer.android.com/reference/android/text/InputType">documentation</a> for more.
	 *
	 * @param type - An integer value
	 */
	public void setInputType(int type) {
		// save original inputType it is required when editable status toggles
		if ((type & InputType.TYPE_MASK_CLASS) != InputType.TYPE_NULL) {
			// Types whose class is TYPE_NULL are ignored, so the field keeps the last real input
			// type. setEditable(true) reapplies this stored value after the key listener was
			// removed; for example, passing 0 changes neither the field nor the stored type.
			this.inputType = type;
			valueEditText.setInputType(type);
		}
	}

	/**
	 * Sets the key text. This behaves like the label to the edit text.
	 *
	 * @param key - the string to use as the key value for this state.
	 */
	public void setKey(CharSequence key) {
		String keyText = key.toString();
		if (this.requiredField) {
			// A required cell shows its key with a trailing asterisk; for example, "Name" becomes
			// "Name*".
			keyText = keyText + "*";
		}
		keyView.setText(keyText);
	}

	/**
	 * Sets the appearance of the key text for both focused and un-focused states.
	 *
	 * @param style - styling information that impacts the visual display of this **KeyView**.
	 */
	public void setKeyTextAppearance(int style) {
		keyTextAppearanceFocused = style;
		keyTextAppearanceUnFocused = style;
		this.drawableStateChanged();
	}

	/**
	 * Sets the appearance of the key text for focused states.
	 *
	 * @param style - formatting information for the key appearance in the focused state
	 */
	public void setKeyTextAppearanceFocused(int style) {
		keyTextAppearanceFocused = style;
		this.drawableStateChanged();
	}

	/**
	 * Sets the appearance of the key text for un-focused states.
	 *
	 * @param style - formatting information for the key appearance in the un-focused state
	 */
	public void setKeyTextAppearanceUnFocused(int style) {
		keyTextAppearanceUnFocused = style;
		this.drawableStateChanged();
	}

	/**
	 * Sets the text color for the key in the error state.
	 *
	 * @param color - the color to use as the key color in the error state.
	 */
	public void setKeyTextColorError(@ColorInt int color) {
		this.setKeyTextColorError(ColorStateList.valueOf(color));
	}

	/**
	 * Sets the text color for the key in the error state.
	 *
	 * @param color - the color to use as the key color in the error state.
	 */
	public void setKeyTextColorError(ColorStateList color) {
		this.keyTextColorError = color;
		this.drawableStateChanged();
	}

	/**
	 * Sets the text color for the key in focused state.
	 *
	 * @param color - the color to use as the key color in focused state.
	 */
	public void setKeyTextColorFocused(@ColorInt int color) {
		this.setKeyTextColorFocused(ColorStateList.valueOf(color));
	}

	/**
	 * Sets the text color for the key in focused state.
	 *
	 * @param color - the color to use as the key color in focused state.
	 */
	public void setKeyTextColorFocused(ColorStateList color) {
		this.keyTextColorFocused = color;
		this.drawableStateChanged();
	}

	/**
	 * Sets the text color for the key in un-focused state.
	 *
	 * @param color - the color to use as the key color in un-focused state.
	 */
	public void setKeyTextColorUnFocused(@ColorInt int color) {
		this.setKeyTextColorUnFocused(ColorStateList.valueOf(color));
	}

	/**
	 * Sets the text color for the key in un-focused state.
	 *
	 * @param color - the color to use as the key color in un-focused state.
	 */
	public void setKeyTextColorUnFocused(ColorStateList color) {
		this.keyTextColorUnFocused = color;
		this.drawableStateChanged();
	}

	/**
	 * Makes the edit box exactly this many lines tall.
	 *
	 * @param minLines the number of lines
	 */
	public void setLines(int minLines) {
		valueEditText.setLines(minLines);
	}

	/**
	 * Make the edit box display at most maxLines number of lines.
	 *
	 * @param maxLines the maximum number of lines
	 */
	public void setMaxLines(int maxLines) {
		valueEditText.setMaxLines(maxLines);
	}

	/**
	 * Sets the minimum number of lines to be shown in the edit box.
	 *
	 * @param minLines the minimum number of lines to display in the edit text input.
	 */
	public void setMinLines(int minLines) {
		valueEditText.setMinLines(minLines);
	}

	/**
	 * Sets the prefix text for the cell. It is displayed inside of the box.
	 *
	 * @param prefixText the text to display before the text inside the edit box
	 */
	public void setPrefixText(CharSequence prefixText) {
		this.inputLayout.setPrefixText(prefixText);
	}

	/**
	 * Sets this cell as a required field.
	 *
	 * @param isRequired true if you want to add the * to the key value.
	 */
	public void setRequiredField(boolean isRequired) {
		boolean wasRequired = this.requiredField;
		this.requiredField = isRequired;
		String key = this.getKey().toString();
		if (wasRequired && key.endsWith("*")) {
			key = key.substring(0, key.length() - 1);
		}
		// The key is rewritten so the asterisk follows the new required flag.
		this.setKey(key);
	}

	/**
	 * Sets a custom secondary action icon at the end of the text input.
	 *
	 * @param icon - the drawable to set as secondary action icon.
	 */
	public void setSecondaryActionIcon(Drawable icon) {
		TextInputLayout textInputLayout = this.inputLayout;
		// A custom end mode is needed before a drawable can be set; it also replaces any password
		// toggle.
		textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
		textInputLayout.setEndIconDrawable(icon);
		textInputLayout.setEndIconCheckable(false);
	}

	/**
	 * Sets the secondary action icon's accessibility content description.
	 *
	 * @param description - the content description of the icon.
	 */
	public void setSecondaryActionIconContentDescription(CharSequence description) {
		this.inputLayout.setEndIconContentDescription(description);
	}

	/**
	 * Sets the secondary action icon tint as a color-state list.
	 *
	 * @param tint - the tint to apply to the icon.
	 */
	public void setSecondaryActionIconTintList(ColorStateList tint) {
		TextInputLayout textInputLayout = this.inputLayout;
		textInputLayout.setEndIconTintList(tint);
	}

	/**
	 * Sets the click listener for the secondary action icon.
	 *
	 * @param clickListener - the View.OnClickListener to register
	 */
	public void setSecondaryActionOnClickListener(OnClickListener clickListener) {
		this.secondaryActionClickListener = clickListener;
		this.inputLayout.setEndIconOnClickListener(clickListener);
	}

	/**
	 * Sets the secondary action type for the cell.
	 *
	 * @param type - the secondary action type to show.
	 */
	public void setSecondaryActionType(SecondaryActionType type) {
		if (type == SecondaryActionType.BARCODE) {
			this.setSecondaryActionIcon(getContext().getResources().getDrawable(R.drawable.ic_scan, getContext().getTheme()));
			this.setSecondaryActionIconContentDescription(getContext().getResources().getString(R.string.simple_property_form_cell_barcode_desc));
			this.setSecondaryActionIconTintList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t3, getContext().getResources().getColor(R.color.sap_ui_formcell_hint_color, getContext().getTheme()), getContext())));
			// Barcode clicks go to an ActionClickListener with code 0 bound to this cell.
			this.setSecondaryActionOnClickListener(new ActionClickListener(0, this));
		} else if (type == SecondaryActionType.PASSWORD) {
			// The field becomes a password field and the stored inputType is updated as well, so a
			// later setEditable(true) keeps the password type.
			this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			TextInputLayout textLayout = this.inputLayout;
			textLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
			textLayout.setEndIconDrawable(getContext().getResources().getDrawable(R.drawable.ic_show_hide_password, getContext().getTheme()));
			textLayout.setEndIconTintList(ColorStateList.valueOf(ThemeColorUtils.resolveColor(R.attr.sap_fiori_color_t3, getContext().getResources().getColor(R.color.sap_ui_formcell_hint_color, getContext().getTheme()), getContext())));
		}
	}

	/**
	 * Sets the cells value as the type specified and updates all of the values data to make sure it gets passed down.
	 *
	 * @param value - value to set return the cell's value.
	 */
	public void setValue(CharSequence value) {
		//only set the value if they are different.
		CharSequence currentVal = this.getValue();

		// both values null counts as the same value
		boolean sameValue = (value == null && currentVal == null);

		// lastly check for a string match.
		sameValue = sameValue || (value != null && currentVal != null) && currentVal.toString().contentEquals(value);

		// setText is skipped when the text is equal, so the text watcher does not fire and the
		// cursor does not move. A null value against non-null current text counts as different and
		// clears the field.
		if (!sameValue) {
			this.valueEditText.setText(value);
		}
	}

	/**
	 * Sets the color of the text input.
	 *
	 * @param color the color of the value text
	 */
	public void setValueTextColor(@ColorInt int color) {
		valueEditText.setTextColor(color);
	}

	/**
	 * Sets the color of the text input.
	 *
	 * @param color - the colors of the value text.
	 */
	public void setValueTextColor(ColorStateList color) {
		valueEditText.setTextColor(color);
	}

	/**
	 * Sets the appearance of the value text.
	 *
	 * @param style - styling information that has an impact on the display of this ValueView.
	 */
	public void setValueTextAppearance(int style) {
		valueEditText.setTextAppearance(style);
	}

	/**
	 * Enables or disables single-line input for this field.
	 *
	 * @param singleLineInput true for single-line input
	 */
	public void setSingleLine(boolean singleLineInput) {
		valueEditText.setSingleLine(singleLineInput);
	}

	/**
	 * Sets the suffix text to the cell.
	 *
	 * @param suffixText the text to display after the input.
	 */
	public void setSuffixText(CharSequence suffixText) {
		this.inputLayout.setSuffixText(suffixText);
	}

	/**
	 * Make it so the text inside is selectable independent of being editable.
	 *
	 * @param text boolean to determine if the text windows is selectable
	 */
	public void setTextIsSelectable(boolean text) {
		valueEditText.setTextIsSelectable(text);
	}

	/**
	 * Registers a callback to be invoked when a touch event is sent to the value view.
	 *
	 * @param clickListener - the touch listener to register
	 */
	public void setValueOnTouchListener(View.OnTouchListener clickListener) {
		valueEditText.setOnTouchListener(clickListener);
	}
}
