/*
 * Lays out an optional label and a single-line EditText in a centred horizontal row. The label
 * text, hint, text size, input type and password flag come from the MyEditText styleable
 * attributes. The field takes the remaining width, and the accessors pass text, input type and a
 * length limit straight to it.
 */
package cn.welbedor.android.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welbedor.android.app.R;

/** Labelled input field (styleable MyEditText); getText() gives the typed text. */
public class MyEditText extends LinearLayout {
	private EditText mEditText;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
		// The size is already in pixels; 0, meaning unset, keeps each view's default text size.
		float size = a.getDimension(R.styleable.MyEditText_textSize, 0);
		String name = a.getString(R.styleable.MyEditText_inputName);
		if (name != null) {
			TextView label = new TextView(context);
			label.setText(name);
			if (size > 0) {
				// COMPLEX_UNIT_PX is used because getDimension has already converted the value to
				// pixels.
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
			addView(label);
		}
		mEditText = new EditText(context);
		mEditText.setHint(a.getString(R.styleable.MyEditText_hintString));
		if (size > 0) {
			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		mEditText.setSingleLine();
		if (a.hasValue(R.styleable.MyEditText_inputType)) {
			mEditText.setInputType(a.getInt(R.styleable.MyEditText_inputType, InputType.TYPE_CLASS_TEXT));
		}
		// This is checked after inputType, so the password type wins when both attributes are set.
		if (a.getBoolean(R.styleable.MyEditText_password, false)) {
			mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		a.recycle();
		// Width 0 with weight 1 makes the field fill whatever width the label leaves.
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setText(String text) {
		mEditText.setText(text);
	}

	public void setInputType(int type) {
		mEditText.setInputType(type);
	}

	public void setmaxLength(int length) {
		// This replaces any other input filters already set on the field.
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public EditText getmEditText() {
		return mEditText;
	}
}
