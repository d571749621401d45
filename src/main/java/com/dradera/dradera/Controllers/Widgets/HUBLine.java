/*
 * Shows one row of three TextViews (label, type and value) inside a LinearLayout. The constructors
 * read starting strings from the InfoLine styleable attributes into fields. The views themselves
 * are assigned later by the subclass HUBLine_, which then calls afterViews to copy those fields
 * into them. Each setter stores its string and shows it at once, so the views must be bound before
 * any setter runs.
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

public class HUBLine extends LinearLayout {

    private boolean mImportant = false;
    private String mLabel = "";
    private String mValue = "";
    private String mType = "";

    /**
     * Assigned by a subclass after inflation; every setter dereferences them, so they must be
     * non-null first.
     */
    protected TextView tvLabel, tvType, tvValue;

    public HUBLine(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HUBLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HUBLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * An unset string attribute yields null.
     */
    private void init(final Context ct, AttributeSet attrs, int defStyle) {
        final TypedArray a =
                ct.getTheme().obtainStyledAttributes(
                        attrs, R.styleable.InfoLine, defStyle, 0);
        mImportant = a.getBoolean(R.styleable.InfoLine_important, false);
        mLabel = a.getString(R.styleable.InfoLine_label);
        mType = a.getString(R.styleable.InfoLine_type);
        mValue = a.getString(R.styleable.InfoLine_value);
        a.recycle();
    }

    /**
     * Runs once the views are bound and pushes the attribute strings read in init into them; a
     * string may be null if its attribute was unset.
     */
    protected void afterViews() {
        setLabel(mLabel);
        setType(mType);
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

    public void setType(String type) {
        this.mType = type;
        tvType.setText(type);
    }

    public void setValue(Date date){
        // kk counts hours 1 to 24, so midnight reads 24:00 rather than 00:00; the default locale
        // and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, kk:mm");
        String newValue = sdf.format(date);
        this.mValue = newValue;
        tvValue.setText(this.mValue);
    }

    public void setValue(long value){
        // Decimal text, so for example -1500 is shown as "-1500".
        mValue = Long.toString(value);
        tvValue.setText(this.mValue);
    }
}
