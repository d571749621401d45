/*
 * Shows a two-part row, a label and a value, inside a LinearLayout. The constructors read the
 * label and value from the InfoLine styleable attributes. HUBMessageLine_ later binds the two
 * TextViews and calls afterViews to display those strings. Each setter keeps the field and its
 * view in step, and the value can also be set from a Date or a long.
 */
package com.dradera.dradera.Controllers.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.dradera.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HUBMessageLine extends LinearLayout {

    private boolean mImportant = false;
    private String mLabel = "";
    private String mValue = "";

    /**
     * Null until HUBMessageLine_ binds them, so the setters require binding first.
     */
    protected TextView tvLabel, tvValue;

    public HUBMessageLine(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HUBMessageLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HUBMessageLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The type attribute is skipped because this line has no type view.
     */
    private void init(final Context ct, AttributeSet attrs, int defStyle) {
        final TypedArray a =
                ct.getTheme().obtainStyledAttributes(
                        attrs, R.styleable.InfoLine, defStyle, 0);
        mImportant = a.getBoolean(R.styleable.InfoLine_important, false);
        mLabel = a.getString(R.styleable.InfoLine_label);
        mValue = a.getString(R.styleable.InfoLine_value);
        a.recycle();
    }

    /**
     * Copies the attribute strings into the views; either may be null when its attribute was
     * unset.
     */
    protected void afterViews() {
        setLabel(mLabel);
        setValue(mValue);
    }

    public void setLabel(String label) {
        this.mLabel = label;
        tvLabel.setText(label);
    }

    public void setValue(String value) {
        this.mValue = value;
        tvValue.setText(value);
    }

    public void setValue(Date date){
        // Yields day-month-year plus an hour of 1 to 24 and minutes, in the default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, kk:mm");
        String newValue = sdf.format(date);
        this.mValue = newValue;
        tvValue.setText(this.mValue);
    }

    public void setValue(long value){
        // Shown in decimal, so 7 becomes "7".
        mValue = Long.toString(value);
        tvValue.setText(this.mValue);
    }
}
