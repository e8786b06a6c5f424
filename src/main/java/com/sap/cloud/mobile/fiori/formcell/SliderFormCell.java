package com.sap.cloud.mobile.fiori.formcell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.sap.epm.fpa.R;
import com.sap.cloud.mobile.fiori.common.CustomLinearLayout;

import styleable.Styleables;
import theme.ThemeColorUtils;

/**
 * The SliderFormCell is a self-contained FormCell holding a Slider in addition to the
 * standard FormCell attributes.
 * <p>
 * A typical SliderFormCell has a label, value and editable view at the end on the right of the thumb
 */ 
public final class SliderFormCell extends BaseFormCell implements FormCell<Integer>
{
	/**
	 * The Slider control.
	 */
	 
	public final Slider slider;
	/**
	 * The minimum value.
	 */
	 
	public int minimumValue;
	/**
	 * The error message shown when the typed value exceeds the maximum.
	 */
	 
	public String errorMessage = "Error";
	
	/**
	 * The EndLabel control.
	 */
	
	public final EditText endLabelView;
	
	/**
	 * The StartLabel control.
	 */
	
	public final TextView startLabelView;
	
	/**
	 * The display value view.
	 */
	
	public AppCompatTextView displayValueView;
	
	/**
	 * The container of control which defined the slider.
	 */
	
	public final LinearLayout container;
	
	/**
	 * The container of end label control.
	 */
	
	public final CustomLinearLayout endLabelContainer;
	
	/**
	 * The constraint layout to contain display value and key view.
	 */
	
	public ConstraintLayout layout;
	
	/**
	 * Listener for cell value change.
	 */
	
	public ValueChangeHandler<Integer> cellValueChangeListener;
	
	/**
	 * Is EndLabel control editable.
	 */
	
	public boolean endLabelEditable;
	
	/**
	 * Text appearance for display value view.
	 */
	
	public int displayValueTextAppearance;
	
	/**
	 * Text appearance for start label view.
	 */
	
	public int startLabelTextAppearance;

	static {
		org.slf4j.LoggerFactory.getLogger(SliderFormCell.class);
	}
	
	/**
	 * Constructor for SliderFormCell.
	 * Defines a FormCell with a standard layout to define a slider
	 *
	 * @param context The context to be used for accessing resources
	 */
	 
	public SliderFormCell(Context context) {
		super(context, null, 0);
		// The container is inflated without a parent, so its layout params are set later in
		// updateMargins.
		container = (LinearLayout)LayoutInflater.from(context).inflate(2131558666, null);
		ensureContainer();
		// The key and value layout goes at index 0 so it sits above the slider container.
		addView(layout, 0);
		addView(container);
		setClickable(false);
		slider = (Slider) findViewById(R.id.slider);
		endLabelContainer =(CustomLinearLayout)findViewById(R.id.endLabelContainer);
		endLabelView = (EditText) findViewById(R.id.textEndLabel);
		startLabelView = (TextView) findViewById(R.id.textStartLabel);
		endLabelContainer.setFocusable(false);
		// The second call uses the int overload and repeats the non-focusable setting; the
		// container is made focusable again only by updateEndLabelText.
		endLabelContainer.setFocusable(View.NOT_FOCUSABLE);
		
		TypedArray a = context.obtainStyledAttributes(null, Styleables.SLIDER_ATTRS, 0, 0);
		
		boolean startLabelEnabled = a.getBoolean(23, true);
		setStartLabelEnabled(startLabelEnabled);
		
		boolean endLabelEnabled = a.getBoolean(10, true);
		setEndLabelEnabled(endLabelEnabled);
		
		boolean displayValueEnabled = a.getBoolean(5, true);
		setDisplayValueEnabled(displayValueEnabled);
		
		boolean keyEnabled =a.getBoolean(18, true);
		setKeyEnabled(keyEnabled);
		
		// setEditable calls setEnabled, so this flag enables or disables the whole cell until the
		// enabled attribute is applied below.
		boolean editable =a.getBoolean(16, false);
		setEditable(editable);
		
		// Must come before the text appearance lookup below, which reads endLabelEditable.
		boolean endLabelEditControl =a.getBoolean(8, false);
		setEndLabelEditControl(endLabelEditControl);
		
		int displayValueTextAppearance= a.getResourceId(6,2132017831);
		setDisplayValueTextAppearance(displayValueTextAppearance);
		
		int startLabelTextAppearance= a.getResourceId(27,2132017811);
		setStartLabelTextAppearance(startLabelTextAppearance);
		
		int endLabelTextAppearance;
		// The end label default text appearance depends on the editable flag; an explicit
		// attribute overrides both defaults.
		if(endLabelEditable) {
			endLabelTextAppearance= a.getResourceId(13,2132017831);
		}else {
			endLabelTextAppearance= a.getResourceId(13,2132017811);
		}
		setEndLabelTextAppearance(endLabelTextAppearance);
		
		int keyTextAppearance= a.getResourceId(19,2132017870);
		setKeyTextAppearance(keyTextAppearance);
		
		slider.setHorizontalScrollbarThumbDrawable(this.getResources().getDrawable(2131231255,context.getTheme()));
		slider.setLabelBehavior(LabelFormatter.LABEL_GONE);
	
		
		String keyText = a.getString(17);
		setKey(keyText);
		
		String startLabelText = a.getString(26);
		setStartLabelText(startLabelText);
		
		String endLabelText = a.getString(12);
		setEndLabelText(endLabelText);
		
		String valueText = a.getString(4);
		setDisplayValue(valueText);
		
		int startLabelIcon = a.getResourceId(24, 0);
		setStartLabelIcon(startLabelIcon);
		
		boolean startLabelSingleLine =a.getBoolean(25, true);
		setStartLabelSingleLine(startLabelSingleLine);
		
		// The maximum is set before the minimum and the value so the range exists when the value
		// is applied; the defaults give the range 0 to 100.
		int maxAmount= a.getInteger(20,100);
		setMaximumValue(maxAmount);
		
		int minAmount =a.getInteger(21,0);
		setMinimumValue(minAmount);
		
		int progress =a.getInteger(28,0);
		// The start value must lie inside the range set above, or Slider.setValue throws.
		setValue(progress);
		
		boolean isEnabled = a.getBoolean(0,true);
		// setEnabled cascades to every leaf child, so calls after this see the final enabled
		// state.
		setEnabled(isEnabled);
		

		// An explicit thumb tint wins; otherwise the color follows the enabled state applied just
		// above.
		if (a.hasValue(3)) {
			setThumbTintList(a.getColorStateList(3));
		} else {
			int thumbColor;
			if (slider.isEnabled()) {
				Context mContext = context;
				thumbColor = ThemeColorUtils.resolveColor(2130969960, context.getResources().getColor(2131100770,mContext.getTheme()),mContext);
			} else {
				Context mContext = context;
				Context mContext1 = getContext();
				thumbColor = ThemeColorUtils.resolveColor(2130969908, getContext().getResources().getColor(2131100739,mContext.getTheme()),mContext1);
				if(endLabelEditable) {
					endLabelContainer.state= CustomLinearLayout.STATE.STATE_DISABLED_EDITABLE;
				}else {
					endLabelContainer.state= CustomLinearLayout.STATE.STATE_DISABLED_NON_EDITABLE;
				}
				endLabelContainer.refreshDrawableState();
				if(!endLabelEditable) {
					endLabelContainer.setPadding(0,0,0,0);
				}
				Context mContext2 = context;
				endLabelView.setTextColor(ThemeColorUtils.resolveColor(2130969957,context.getResources().getColor(2131100631,mContext2.getTheme()),mContext2));
			}
			ColorStateList colorStateList = ColorStateList.valueOf(thumbColor);
			setThumbTintList(colorStateList);
		}

		int thumbColor;

		Context mContext = context;
		thumbColor = ThemeColorUtils.resolveColor(2130969943, context.getResources().getColor(2131100770,mContext.getTheme()),mContext);

		ColorStateList colorStateList = ColorStateList.valueOf(thumbColor);
		// Assumes the slider background is a RippleDrawable; any other background makes this cast
		// throw.
		RippleDrawable rippleDrawable=(RippleDrawable)slider.getBackground();
		rippleDrawable.setColor(colorStateList);
		slider.setBackground(rippleDrawable);
		
		if (a.hasValue(1)) {
			setProgressTintList(a.getColorStateList(1));

		} else {
			int progressColor;
			if (isEnabled()) {
				Context mContext1 = context;
				progressColor = ThemeColorUtils.resolveColor(2130969960, context.getResources().getColor(2131100770,mContext1.getTheme()),mContext1);
			} else {
				Context mContext2 = context;
				Context mContext3 = getContext();
				progressColor = ThemeColorUtils.resolveColor(2130969908, getContext().getResources().getColor(2131100739,mContext2.getTheme()),mContext3);
				Context mContext4 = context;
				endLabelView.setTextColor(ThemeColorUtils.resolveColor(2130969957, context.getResources().getColor(2131100631,mContext4.getTheme()),mContext4));
			}
			colorStateList = ColorStateList.valueOf(progressColor);
			setProgressTintList(colorStateList);
		}
		if (a.hasValue(2)) {
			ColorStateList  colorStateList1 = a.getColorStateList(2);
			applyTrackInactiveTint(colorStateList1, true);
		} else {
			// With no explicit inactive tint, the enabled path reuses the progress color from
			// above and applyTrackInactiveTint makes it translucent.
			if(isEnabled())
				applyTrackInactiveTint(colorStateList, true);
			else {
				Context mContext5 = context;
				Context mContext6 = getContext();
				int thumbColor1 = ThemeColorUtils.resolveColor(2130969951, this.getResources().getColor(2131099818,mContext5.getTheme()),mContext6);
				ColorStateList colorStateList1 = ColorStateList.valueOf(thumbColor1);
				// The disabled color is applied at full alpha because the flag is false.
				applyTrackInactiveTint(colorStateList1, false);
				if(endLabelEditable) {
					endLabelContainer.state= CustomLinearLayout.STATE.STATE_DISABLED_EDITABLE;
				}else {
					endLabelContainer.state= CustomLinearLayout.STATE.STATE_DISABLED_NON_EDITABLE;
				}
				endLabelContainer.refreshDrawableState();
				if(!endLabelEditable) {
					endLabelContainer.setPadding(0,0,0,0);
				}
				Context mContext2 = context;
				endLabelView.setTextColor(ThemeColorUtils.resolveColor(2130969957,context.getResources().getColor(2131100631,mContext2.getTheme()),mContext2));
			}
		}
		
		// Attributes set explicitly are applied again in this loop; for display value and key text
		// appearance a different default is passed, used only if the resource cannot be resolved.
		int indexCount= a.getIndexCount();
		for(int i =0; i < indexCount; i++) {
			int index= a.getIndex(i);
			if(index == 17 ) {
				keyText = a.getString(17);
				setKey(keyText);
			}
			if(index == 4) {
				valueText = a.getString(4);
				setDisplayValue(valueText);
			}
			if(index == 6) {
				displayValueTextAppearance = a.getResourceId(6, 2132017811);
				setDisplayValueTextAppearance(displayValueTextAppearance);
			}
			if(index == 19) {
				keyTextAppearance = a.getResourceId(19, 2132017822);
				setKeyTextAppearance(keyTextAppearance);
			}
			if(index == 14) {
				String errorMessage=a.getString(14);
				setError(errorMessage);
				// The message is kept in the field because validateEndLabel passes it to setError
				// each time focused input exceeds the maximum.
				this.errorMessage = errorMessage;
			}
			if(index == 15) {
				setErrorTextAppearance(a.getResourceId(15, 2132017821));
			}

			if (index == 7) {
				setEndLabelBackground(a.getDrawable(7));
			}

			if (index == 11) {
				int iconId = a.getResourceId(11, 0);
				setEndLabelIcon(iconId);
			}

			if (index == 22) {
				int ems = a.getInt(22, 0);
				setStartLabelEms(ems);
			}

			if(index == 9) {
				int endLabelEms = a.getInt(9, 0);
				setEndLabelEms(endLabelEms);
			}

		}
		
		// The TypedArray must not be read after recycle.
		a.recycle();

		// The listeners are added after all initial values are set, so the setup above does not
		// reach them.
		SliderValueChangeListener sliderListener = new SliderValueChangeListener(this);
		slider.addOnChangeListener(sliderListener);
		SliderTouchListener sliderTouchListener = new SliderTouchListener(this);
		slider.addOnSliderTouchListener(sliderTouchListener);

		Context context_theme = getContext();
		int errorColor = ThemeColorUtils.resolveColor(2130969953, getResources().getColor(2131100758,null),context_theme);
		ColorStateList labelColor = ColorStateList.valueOf(errorColor);
		setLabelTextColorError(labelColor);
		// Content description is built last, when key, value and range are final.
		setContentDescription(getDescriptionValue());
	}

	/**
	 * Iterate through child views (use this method in order to Enable/Disable views)
	 *
	 * @param view Container view
	 * @param enabled true set children enabled, otherwise false
	 */
	public static void setChildrenEnabled(ViewGroup view, boolean enabled) {
		// Recurses into nested groups; the ViewGroups themselves are not enabled or disabled, only
		// the leaf views.
		for (int index=0; index < view.getChildCount(); index++) {
			if(view.getChildAt(index) instanceof ViewGroup) {
				setChildrenEnabled(((ViewGroup) view.getChildAt(index)), enabled);
			}else {
				view.getChildAt(index).setEnabled(enabled);
			}
		}
	}

	@Override
	public final void updateMargins(){
		// Visible views get margins by the rules below; hidden ones keep their old params.
		if(this.isViewVisible(layout) ) {
			LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());

			layoutLayoutParams.leftMargin = sideMargin;
			layoutLayoutParams.rightMargin = sideMargin;

			layoutLayoutParams.topMargin = (int) this.getResources().getDimension(2131166592);

			// With a label visible, its top margin replaces the one set above.
			if (this.isViewVisible(labelView)) {
				layoutLayoutParams.topMargin = (int) this.getResources().getDimension(2131166593);
			}

			if (this.isViewVisible(labelView) && !this.isViewVisible(displayValueView)) {
				layoutLayoutParams.bottomMargin = (int) this.getResources().getDimension(2131166594);
			}

			layout.setLayoutParams(layoutLayoutParams);

		}

		if(this.isViewVisible(container) ) {
			// Copies the params of the key layout, not of the container, before the margins are
			// overwritten.
			LinearLayout.LayoutParams columnsContainerLayoutParams = new LinearLayout.LayoutParams(layout.getLayoutParams());
			columnsContainerLayoutParams.topMargin = 0;
			// A bottom margin under the slider is added only when the key row shows and no error
			// view follows.
			if(this.isViewVisible(layout) && !this.isViewVisible(errorView)){
				columnsContainerLayoutParams.bottomMargin = (int)this.getResources().getDimension(2131166595);
			}else{
				columnsContainerLayoutParams.bottomMargin = 0;
			}
			columnsContainerLayoutParams.leftMargin = sideMargin;
			columnsContainerLayoutParams.rightMargin = sideMargin;
			container.setLayoutParams(columnsContainerLayoutParams);
		}

		if ( this.isViewVisible(errorView)) {
			LinearLayout.LayoutParams errorLayoutParams = new LinearLayout.LayoutParams(errorView.getLayoutParams());
			errorLayoutParams.topMargin = (int)this.getResources().getDimension(2131166590);
			errorLayoutParams.bottomMargin = (int)this.getResources().getDimension(2131166589);
			errorLayoutParams.leftMargin = sideMargin;
			errorLayoutParams.rightMargin = sideMargin;
			errorView.setLayoutParams(errorLayoutParams);
		}
	}

	/**
	 * Get the FormCell type of this cell.
	 *
	 * @return the FormCell type constant of the slider cell.
	 */

	public int getCellType(){
		return 3;
	}

	/**
	 * Set the value for this FormCell.
	 *
	 * @param value the value to set.
	 */
	public void setValue(Integer value) {
		// Slider.setValue throws when the value is outside the range or off the step grid, so the
		// minimum and maximum must be set first.
		slider.setValue(value);
		updateEndLabelText(value);
		// Integer.toString unboxes the value, so a null argument throws before the display is
		// updated.
		setDisplayValue(Integer.toString(value));
	}

	/**
	 * Get the current value of the slider.
	 *
	 * @return the slider value as an Integer.
	 */
	public Integer getValue() {
		// The cast truncates any fractional slider value toward zero.
		return (int) slider.getValue();
	}

	/**
	 * Set the ValueChangeHandler to get notifications when a FormCell's first value changes.
	 *
	 * @param listener the ValueChangeHandler to be bound to this FormCell.
	 */

	public void setCellValueChangeListener(FormCell.ValueChangeHandler<Integer> listener){
		this.cellValueChangeListener = listener;
	}

	/**
	 * Get the FormCell's first value Changed Listener {@link FormCell.ValueChangeHandler}
	 *
	 * @return the ValueChangeHandler listening for the first value change of the FormCell.
	 */

	public FormCell.ValueChangeHandler<Integer> getCellValueChangeListener(){
		return this.cellValueChangeListener;
	}


	/**
	 * Get the FormCell's text content description
	 *
	 * @return the text content description of the FormCell.
	 */
	public CharSequence getDescriptionValue() {
		CharSequence keyText ="";
		// Key text defaults to "" so the format gets no null when there is no label view.
		String description = getResources().getString(2131952412);
		if(labelView != null)
			keyText = labelView.getText();
		// Arguments in order: key text, current value, range start, range end, each cast to int.
		return String.format(description, keyText,(int)slider.getValue(),(int)slider.getValueFrom(),(int)slider.getValueTo());
	}
	
	@Override
	public final void drawableStateChanged() {
		int borderColor;
		EditText editText = endLabelView;
		// The border color is computed but not applied in this method.
		if(editText!= null && editText.isFocusable() ) {
			if (errorActive && errorText != null) {
				Context mContext = getContext();
				borderColor = ThemeColorUtils.resolveColor(2130969953, getResources().getColor(2131100758, null), mContext);

			} else if (editText.hasFocus()) {
				Context mContext = getContext();
				borderColor = ThemeColorUtils.resolveColor(2130969963, getResources().getColor(2131100738, null), mContext);
			} else {
				Context mContext = getContext();
				borderColor = ThemeColorUtils.resolveColor(2130969951, getResources().getColor(2131100739, null), mContext);
			}
		}
		super.drawableStateChanged();
	}
	/**
	 * Set the display value text appearance to a certain style resource.
	 *
	 * @param displayValueTextAppearance The text appearance style resource to set for the FormCell's displayValue text view.
	 */

	public void setDisplayValueTextAppearance(int displayValueTextAppearance){
		this.displayValueTextAppearance = displayValueTextAppearance;
		
		if(displayValueView != null)
			displayValueView.setTextAppearance(displayValueTextAppearance);
	}

	/**
	 * Enable or disable this cell and all of its child views.
	 *
	 * @param enabled true to enable, otherwise false
	 */
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setChildrenEnabled(this,enabled);
	}

	/**
	 * Set the thumb tint.
	 *
	 *@param color the ColorStateList value for thumb tint.
	 */
	
	public void setThumbTintList(ColorStateList color)
	{
			slider.setThumbTintList(color);
	}

	/**
	 * Set the active track tint.
	 *
	 *@param color the ColorStateList value for the progress tint.
	 */
	
	public void setProgressTintList(ColorStateList color)
	{
		slider.setTrackActiveTintList(color);
	}
	
	/**
	 * Set the start label text enabled
	 *
	 * @param enabled set start label text is visible
	 */
	
	public void setStartLabelEnabled(boolean enabled){
		TextView view= startLabelView;
				if(enabled) {
					// The block runs only when view is null, so the first call inside it throws
					// NullPointerException.
					if(view == null) {
						LinearLayout.LayoutParams fieldsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						fieldsLayoutParams.gravity = Gravity.CENTER_VERTICAL;
						fieldsLayoutParams.weight = 0.0f;
						view.setLayoutParams(fieldsLayoutParams);
						view.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
						view.setTextAppearance(this.startLabelTextAppearance);
					}
					view.setVisibility(View.VISIBLE);
				}else {
						if(view != null)
							view.setVisibility(View.GONE);
					}
		
	}

	/**
	 * If set true, the text view starts on the first line and extends horizontally
	 * for as much of the text as it needs, up to the width of the view
	 *
	 * @param startLabelSingleLine If set true, the text view starts on the first line.
	 */
	
	public void setStartLabelSingleLine(boolean startLabelSingleLine) {
		// The single-line setting goes to the end label view, not the start label.
		TextView view= endLabelView;
		if(view != null) {
			view.setSingleLine(startLabelSingleLine);
		}
	}
	
	/**
	 * Show the key/display value container only when one of them is visible, then update the margins.
	 */
	
	public final void updateVisibility(){
		if(layout != null){
			// A disabled key counts as GONE no matter what its own visibility is.
			int labelVisibility = labelEnabled ? labelView.getVisibility() : View.GONE;
			int displayValueVisibility = (displayValueView == null) ? View.GONE : displayValueView.getVisibility();

			// The row hides only when both the key and the display value are GONE; INVISIBLE still
			// counts as shown.
			if(labelVisibility == View.GONE && displayValueVisibility == View.GONE ){
				layout.setVisibility(View.GONE);
			}else{
				layout.setVisibility(View.VISIBLE);
			}
			updateMargins();
		}
	}
	
	/**
	 * Create the key label view and constrain it to the top start of the container.
	 */
	
	@Override
	public final boolean ensureLabelView() {
		if(labelView == null) {
			labelView = createTextView();
			LinearLayout.LayoutParams fieldsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			fieldsLayoutParams.weight = 1f;
			labelView.setLayoutParams(fieldsLayoutParams);
			labelView.setId(R.id.keyTextView);
			labelView.setGravity(Gravity.CENTER_VERTICAL);
			labelView.setPaddingRelative(0,0,(int)this.getResources().getDimension(2131166591),0);
			// When the layout is created here, ensureContainer adds the label to it; otherwise the
			// label goes in at index 0, ahead of the display value.
			if (layout == null) {
				ensureContainer();
			} else {
				layout.addView(labelView,0);
			}
			
			if(labelView != null) {
				ConstraintSet constraintSet = new ConstraintSet();
				constraintSet.clone(layout);
				constraintSet.connect(labelView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
				constraintSet.connect(labelView.getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID, ConstraintSet.TOP);
				constraintSet.applyTo(layout);
			}
			return true;
		}
		return false;
	}

	/**
	 * Set the key text.
	 */
	
	public void setKey(CharSequence labelText){
		setLabel(labelText);
	}

	/**
	 * Enable the key label for this FormCell.
	 * @param keyEnabled set the state key label is visible
	 */
	
	public void setKeyEnabled(boolean keyEnabled){
	// The margins are recomputed only when the label's visibility really changed.
	int before = visibilityOf(labelView);

		setLabelEnabled(keyEnabled);

		if(before != visibilityOf(labelView))
			updateMargins();
	}

	/**
	 * Update the display value Text.
	 *
	 * @param displayValueText the CharSequence value of the display value for this FormCell.
	 */
	
	public void setDisplayValue(CharSequence displayValueText) {
		AppCompatTextView view= displayValueView;
		if(view != null){
			view.setText(displayValueText);
			setContentDescription(getDescriptionValue());
		}
	}

	/**
	 * Get the display value text.
	 *
	 * @return the display value text, or null if there is no display value view.
	 */
	
	public CharSequence getDisplayValue() {
		AppCompatTextView view= displayValueView;
		return view == null ? null : view.getText();
	}

	/**
	 * Enable the display value for this FormCell.
	 * @param displayValueVisible set the state display value is visible
	 */
	
	public void setDisplayValueEnabled(boolean displayValueVisible){
		if(displayValueVisible){
			if(displayValueView == null){
				// The view is created once and later only shown or hidden, so its style is set
				// once here.
				displayValueView = new AppCompatTextView(getContext(),null);
				LinearLayout.LayoutParams displayValueLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				displayValueLayoutParams.setMargins( 0, 0, 0, 0);
				displayValueView.setMinHeight((int)this.getResources().getDimension(2131166586));
				Context context =getContext();
				displayValueView.setTextColor(ThemeColorUtils.resolveColor(2130969957, getResources().getColor(2131100705, null),context));
				displayValueView.setTextAppearance(displayValueTextAppearance);
				displayValueView.setLayoutParams(displayValueLayoutParams);
				displayValueView.setId(View.generateViewId());
				displayValueView.setPadding(0, 10, 0, 0);
				displayValueView.setGravity(Gravity.CENTER_VERTICAL);
				// The gravity is set after the params are attached to the view; the view's own end
				// constraint places it.
				displayValueLayoutParams.gravity= Gravity.END;
				if(layout == null)
					ensureContainer();
				layout.addView(displayValueView);
				if(displayValueView != null) {
					ConstraintSet constraintSet = new ConstraintSet();
					constraintSet.clone(layout);
					constraintSet.connect(displayValueView.getId(), ConstraintSet.END,ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
					constraintSet.connect(displayValueView.getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
					constraintSet.applyTo(layout);
					layout.forceLayout();
				}
				displayValueView.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
			}
			displayValueView.setVisibility(View.VISIBLE);
		}else{
			if(displayValueView != null)
				displayValueView.setVisibility(View.GONE);
		}
		// Visibility of the row depends on this view, so it is recomputed on every call.
		updateVisibility();
	}

	/**
	 * Create the ConstraintLayout that holds the key view and the display value view.
	 */
	
	public final void ensureContainer() {
		if(layout == null) {
			layout = new ConstraintLayout(getContext());
			LinearLayout.LayoutParams fieldsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(fieldsLayoutParams);
			if (labelView != null) {
				labelView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				layout.addView(labelView);
			}
			// Starts hidden; updateVisibility shows it once the key or the display value is
			// visible.
			layout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Display Value Text view in the slider control view.
	 */

	public TextView getDisplayValueView(){
		return this.displayValueView;
	}
	
	public void setKeyTextAppearance(int labelTextAppearance){
		setLabelTextAppearance(labelTextAppearance);
	}

	/**
	 * Get the end label text view.
	 */
	
	public TextView getEndLabelView() {
		return endLabelView;
	}

	/**
	 * Get the start label text view.
	 */
	
	public TextView getStartLabelView() {
		return startLabelView;
	}

	/**
	 * Show or hide the end label; when shown, a typed value is applied to the slider on the done action.
	 * @param enabled set the state end label is visible
	 */
	
	public void setEndLabelEnabled(boolean enabled) { 
		EditText view= endLabelView;
		// In the enabled branch the view is used without a null check, unlike the disabled branch.
		if(enabled) {
			view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						if(endLabelView.isFocusable()) {
							try {
								float typedValue = Float.parseFloat(endLabelView.getText().toString());
								float progress = slider.getValue();
								// Both bounds are inclusive, so typing exactly the minimum or
								// maximum is accepted.
								if ((typedValue >= getMinimumValue()) && (typedValue <= getMaximumValue())) {
									endLabelContainer.setSelectedErrorState(false);
									setErrorEnabled(false);
									slider.setValue(typedValue);
									validateEndLabel();
									return true;
								} else {
									setErrorEnabled(true);
									// Restores the value read before the check, so the thumb does
									// not move on rejected input.
									slider.setValue(progress);
									// This exception is caught by the generic handler below, which
									// marks the error state and forces a layout; it never leaves
									// the listener.
									throw new IllegalArgumentException("Value out of range");
								}
							} catch (NumberFormatException e) {
								endLabelContainer.setSelectedErrorState(true);
								setErrorEnabled(true);
							} catch (IllegalStateException ex) {
								endLabelContainer.setSelectedErrorState(true);
								setErrorEnabled(true);
							} catch (Exception exception) {
								endLabelContainer.setSelectedErrorState(true);
								setErrorEnabled(true);
								forceLayout();
							}
						}
					}
					// Returning false on every error path lets the IME keep its default done
					// behaviour; only a valid value consumes the action.
					return false;
				}
			});
			view.setVisibility(VISIBLE);
		}	        
		else {
			if(view != null)
	        	view.setVisibility(GONE);
	    }
		
		
	}
		
	/**
	 * Set the editable value for this FormCell.
	 * @param editable set the edit text is editable or not
	 */
	
	public void setEditable(boolean editable) {
		// The minimum width is set only when editable; passing false leaves an earlier width in
		// place.
		if (editable) {
			int endLabelWidth=(int) this.getResources().getDimension(2131166588);
			endLabelView.setMinimumWidth(endLabelWidth);
		}
		setEnabled(editable);
	}
	
	/**
	 * Set the text appearance for the end label.
	 * @param textAppearance set the end label text appearance resource
	 */
	public void setEndLabelTextAppearance(int textAppearance){
		EditText view= endLabelView;
		if(view != null) {
			view.setTextAppearance(textAppearance);
		}
	}
	
	/**
	 * Set the text appearance for the start label.
	 * @param textAppearance set the start label text appearance resource
	 */
	public void setStartLabelTextAppearance(int textAppearance){
		startLabelTextAppearance =textAppearance;
		TextView view= startLabelView;
		if(view != null) {
			view.setTextAppearance(textAppearance);
		}
	}
	
	/**
	 * Set the text to display in the end label view.
	 * @param endLabelText set new value to end label text
	 */
	public void setEndLabelText(CharSequence endLabelText){
		EditText view= endLabelView;
		if(view != null) {
			view.setText(endLabelText);
			validateEndLabel();
			}
	}

	/**
	 * Set the text to display in the start label view.
	 * @param startLabelText set new value to start label text
	 */
	public void setStartLabelText(CharSequence startLabelText){
		TextView view= startLabelView;
		if(view != null) {
			view.setText(startLabelText);
		}
	}

	/**
	 * Set the minimum amount for the SliderFormCell.
	 * @param minimumValue set the minimum amount for form cell
	 */
	
	public void setMinimumValue(int minimumValue) {
		// The field holds the minimum separately, and getMinimumValue reads it rather than the
		// slider.
		this.minimumValue = minimumValue;
		slider.setValueFrom(minimumValue);
		// Setting the minimum also overwrites the display value text with the minimum.
		setDisplayValue(Integer.toString(this.minimumValue));
	}

	/**
	 * Set the maximum amount for the SliderFormCell.
	 * @param maximumValue set the maximum amount for form cell
	 */
	
	public void setMaximumValue(int maximumValue) {
		slider.setValueTo(maximumValue);
		// Rechecks the end label so text above the new maximum gets the error state and the slider
		// clamps.
		validateEndLabel();	        
	}

	/**
	 * Set the icon to display in the start label.
	 * @param iconSrc set the resource to set start label icon
	 */
	
	public void setStartLabelIcon(@DrawableRes int iconSrc) {
		TextView view= startLabelView;
		if(view !=null){
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconSrc, 0);
			Drawable[] compooundDrawable = view.getCompoundDrawables();
			// The icon goes into slot 2 (end) but only slot 0 is tinted.
			if(compooundDrawable[0]!=null) {
				Context mContext1 = getContext();
				int iconColor = ThemeColorUtils.resolveColor(2130969958, getResources().getColor(2131100734, null), mContext1);
				PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(iconColor,PorterDuff.Mode.SRC_IN);
				compooundDrawable[0].setColorFilter(porterDuffColorFilter);
			}
		}
		
	}

	/**
	 * Set the icon to display in the end label.
	 * @param iconSrc set the icon to display in the end label
	 */
	
	public void setEndLabelIcon(@DrawableRes int iconSrc) {
		EditText view= endLabelView;
		if(view !=null){
			// The text is cleared before the icon is set, because the icon replaces the label's
			// text.
			view.setText(null);
			view.setCompoundDrawablesWithIntrinsicBounds(iconSrc, 0, 0, 0);
			Drawable[] compooundDrawable = view.getCompoundDrawables();
			View endLabelLayout = endLabelContainer;
			endLabelLayout.setPadding(0, 0, 0, 0);
			view.setPadding(0,0,0,0);
			endLabelLayout.setBackground(null);
			// The tint is applied only to slot 2 (end), while the icon goes into slot 0 (start),
			// so this icon is not tinted here.
			if(compooundDrawable[2]!=null) {
				Context context =getContext();
				int iconColor = ThemeColorUtils.resolveColor(2130969958, getResources().getColor(2131100734, null),context);
				PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(iconColor,PorterDuff.Mode.SRC_IN);
				compooundDrawable[2].setColorFilter(porterDuffColorFilter);
			}
		}	
	}

	/**
	 * Set the end Label Background
	 * @param background set the drawable to display in end label background
	 */
	
	public void setEndLabelBackground(Drawable background) {
		EditText editText = endLabelView;
		if(editText !=null){
			editText.setBackground(background);
		}	
	}
	
	/**
	 * Set the end Label Background
	 * @param id set the resource to display in end label background
	 */

	public void setEndLabelBackground(@DrawableRes int id) {
		EditText editText = endLabelView;
		if(editText !=null){
			editText.setBackgroundResource(id);
		}	
	}

	/**
	 * Get the error message.
	 * @return the error message of this form cell
	 */
	
	@Override
	public CharSequence getError() {
		return super.getError();
	}

	/**
	 * Set the error message.
	 * @param error set the error message for this form cell
	 */
	
	@Override
	public void setError(@Nullable final CharSequence error) {
	super.setError(error);
	}

	@Override
	public void setErrorEnabled(boolean enabled) {
		// The margins are recomputed only when the error view's visibility changes.
		int before = visibilityOf(errorView);

		super.setErrorEnabled(enabled);

		if(before != visibilityOf(errorView))
			updateMargins();
	}

	/**
	 * Set the error text appearance from a resource.
	 *
	 * @param resId The resourceId used to set the error text appearance.
	 */
	@Override
	public void setErrorTextAppearance(@StyleRes final int resId) {
		super.setErrorTextAppearance(resId);
	}

	/**
	 * Toggle the helper text visibility.
	 *
	 * @param helperEnabled enable or disable this item.
	 */
	@Override
	public void setHelperEnabled(final boolean helperEnabled) {
		int before = visibilityOf(errorView);

		super.setHelperEnabled(helperEnabled);

		if(before != visibilityOf(errorView))
			updateMargins();
	}

	@Override
	public void setLabelEnabled(boolean enabled){
		super.setLabelEnabled(enabled);
		updateVisibility();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(labelView != null) {
			// A multi-line key gets one trailing newline, added once; the check on the last
			// character keeps later draws from adding more.
			if (labelView.getLineCount() > 1) {
				CharSequence text = labelView.getText();
				if(text.charAt(text.length()-1) != '\n')
					labelView.setText(labelView.getText() + "\n");
			}
		}
	}

	/**
	 * Get the key text.
	 * @return returns the key text
	 */
	public CharSequence getKey() {
		CharSequence key = getLabel();
		// Removes the trailing newline that onDraw adds to multi-line keys. It assumes labelView
		// is non-null whenever the label is non-null.
		if(key != null && labelView.getLineCount() > 1)
			key = key.subSequence(0,key.length()-1);
		return key;
	}

	/**
	 * Get the key text view.
	 * @return returns the key text view
	 */
	
	public TextView getKeyView() {
		return labelView;
	}
	/**
	 * Get the error text view.
	 * @return returns the error text view if errors are enabled, otherwise null
	 */
	public TextView getErrorView() {
		// Returns null while errors are disabled, even if an error view exists.
		return errorEnabled ? errorView : null;
	}
	
	/**
	 * Get the smallest value of the SliderFormCell.
	 * @return returns the minimum value of form cell
	 */
	public int getMinimumValue() {
		return minimumValue;
	}

	/**
	 * Get the largest amount of the SliderFormCell. 
	 * @return returns the maximum value of form cell
	 */
	
	public int getMaximumValue() {
		return (int)slider.getValueTo();
	}

	/**
	 * Get the Slider.
	 * @return returns the slider view
	 */
	public Slider getSeekbar() {
	    return this.slider;
	    }

	/**
	 * Set the error container state
	 */
	
	public final void validateEndLabel() {
		EditText editText = endLabelView;
		if(editText != null) {
			Slider mSlider = slider;
			if(mSlider != null) {
				float maximumValue = mSlider.getValueTo();
				String mValue = editText.getText().toString();
				// An empty end label counts as 0 so Float.valueOf does not throw on an empty
				// string; other non-numeric text also counts as 0.
				mValue = (mValue.length() <= 0) ? "0" : mValue;
				float mValueAsFloat;
				try {
					mValueAsFloat = Float.valueOf(mValue);
				} catch (NumberFormatException e) {
					mValueAsFloat = 0;
				}
				CustomLinearLayout view=endLabelContainer;
				// Only values above the maximum are flagged here; values below the minimum are not
				// checked in this method.
				if (mValueAsFloat > maximumValue) {
					// Only the focused path sets the error text; the unfocused path enables the
					// error view and keeps whatever error text was set before.
					if (editText.hasFocus()) {
						view.setSelectedErrorState((mValueAsFloat > maximumValue));
						setErrorEnabled((mValueAsFloat > maximumValue));
						setError(errorMessage);
					} else {
						view.setUnSelectedErrorState(mValueAsFloat > maximumValue);
						setErrorEnabled((mValueAsFloat > maximumValue));
					}
					// An over-range typed value moves the slider thumb to the maximum while the
					// typed text stays, so the label and the slider can differ.
					mSlider.setValue(mSlider.getValueTo());
				} else {
					view.setEditFocusedState(editText.hasFocus());
					setErrorEnabled(false);
				}
			}
		}

		setContentDescription(getDescriptionValue());
	}

	/**
	 * Set end label control is editable or not
	 * @param editable state editable or not
	 */
	
	public void setEndLabelEditControl(boolean editable) {
		endLabelEditable= editable;
		EditText mEdit = endLabelView;
		if(mEdit !=null) {
			if(editable) {
				mEdit.setFocusableInTouchMode(true);
				mEdit.setFocusable(true);
				mEdit.setText(Integer.toString((int) slider.getValue()));
				validateEndLabel();
				// Every key event revalidates, so typing above the maximum clamps the slider at
				// once.
				mEdit.setOnKeyListener(new View.OnKeyListener()
				{	@Override
					public boolean onKey(View view, int i, KeyEvent keyEvent) {
						endLabelContainer.setEditFocusedState(true);
						validateEndLabel();
						return false;					
					}
				});
	
				mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						validateEndLabel();
						endLabelView.setCursorVisible(hasFocus);
						drawableStateChanged();
						// Makes the whole cell focusable in touch mode after any focus change.
						setFocusableInTouchMode(true);
					}
				});
			}else {
				CustomLinearLayout layout = endLabelContainer;
				// A non-editable end label also loses focus, click and long-click, so
				// updateEndLabelText then skips it.
				layout.setNonEditableState(true);
				layout.setPadding(0,0,0,0);
				mEdit.setFocusableInTouchMode(false);
				mEdit.setFocusable(false);
				mEdit.setClickable(false);
				mEdit.setLongClickable(false);
			}
		}

	}
		
	/**
	 * Show the given value in the end label when it is editable and has no icon.
	 * @param progress amount of slider
	 */
	
	public final void updateEndLabelText(int progress) {
		EditText editText1= endLabelView;
		// Skipped when the end label shows a start icon (slot 0) or is not focusable, so an icon
		// label or a read-only label keeps its content.
		if(editText1 != null && editText1.isFocusable() && editText1.getCompoundDrawables()[0] == null) {
			editText1.setText(Integer.toString(progress));
			validateEndLabel();
			// Makes the container focusable once the end label mirrors the slider value.
			endLabelContainer.setFocusable(true);
		}
	}

	/**
	 * set end label width
	 * @param ems width of the end label in ems
	 */
	
	public void setEndLabelEms(int ems) {
		TextView mEdit = endLabelView;
		if(mEdit !=null) {
			mEdit.setEms(ems);
		}
	}

	/**
	 * Set the gravity of the end label text.
	 * @param gravity the gravity to apply to the end label
	 */
	
	public void setEndLabelGravity(int gravity) {
		TextView mEdit = endLabelView;
		if(mEdit !=null) {
			mEdit.setGravity(gravity);
		}
	}

	/**
	 * set start label width
	 * @param ems width of the start label in ems
	 */
	
	public void setStartLabelEms(int ems) {
		TextView mEdit = startLabelView;
		if(mEdit !=null) {
			mEdit.setEms(ems);
		}
	}


	/**
	 * Has no effect for this cell.
	 * @param drawable the tick mark image
	 */


	public void setTickMark(Drawable drawable) {
	}

	/**
	 * Apply the inactive track tint; when enabled, the color is made translucent.
	 */
	public final void applyTrackInactiveTint(ColorStateList color, boolean isenabled) {
		ColorStateList list;
		// Only the enabled path makes the color translucent; the disabled path uses the given
		// default color as it is, at full alpha.
		if(isenabled) {
			int progressColor = color.getDefaultColor();
			// Keeps the RGB bits and replaces alpha with 0x47 (71 of 255, about 28% opacity); e.g.
			// 0xFF2196F3 becomes 0x472196F3.
			progressColor &= 0x00ffffff;
			progressColor |= 0x47000000;
			list = ColorStateList.valueOf(progressColor);
		}else {
			list = ColorStateList.valueOf(color.getDefaultColor());
		}

		slider.setTrackInactiveTintList(list);
	}

	@Override
	public final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// Saves only this view's own state and not its children's, so the child views' state
		// travels only through the bundle built in onSaveInstanceState.
		dispatchFreezeSelfOnly(container);
	}

	@Override
	public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		Bundle bundle = new Bundle();
		bundle.putParcelable("super", superState);
		// The slider value is stored as an int, so a fractional slider value is truncated on save
		// and restore.
		bundle.putInt("progress", (int) slider.getValue());
		if(displayValueView != null)
			bundle.putCharSequence("displayValue",displayValueView.getText());
		if(startLabelView != null)
			bundle.putCharSequence("startLabel",startLabelView.getText());
		if(endLabelView != null)
			bundle.putCharSequence("endLabel",endLabelView.getText());
		if(endLabelContainer != null)
			bundle.putInt("endLabelState",endLabelContainer.getState());
		CharSequence error = getError();
		if(error != null)
			bundle.putCharSequence("sliderErrorValue", error);

		return bundle;
	}



	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle produced by onSaveInstanceState is unpacked; any other Parcelable goes
		// straight to the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			Parcelable superState = bundle.getParcelable("super");
			super.onRestoreInstanceState(superState);
			// getInt returns 0 when the key is absent, so a bundle without "progress" restores the
			// value 0.
			int progress = bundle.getInt("progress");
			slider.setValue(progress);
			setDisplayValue(bundle.getCharSequence("displayValue"));
			setStartLabelText(bundle.getCharSequence("startLabel"));
			// setEndLabelText revalidates against the current maximum, so a restored over-range
			// text can raise the error state and clamp the slider again.
			setEndLabelText(bundle.getCharSequence("endLabel"));
			if(this.endLabelContainer != null)
				endLabelContainer.setSate(bundle.getInt("endLabelState"));
			// Passes null when no error was saved, because the error is stored only when it is
			// non-null.
			setError(bundle.getCharSequence("sliderErrorValue"));

		} else {
			super.onRestoreInstanceState(state);
		}
	}

}
