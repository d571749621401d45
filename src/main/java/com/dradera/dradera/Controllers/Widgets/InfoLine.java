/*
 * Displays a label and a value in two TextViews within a LinearLayout. The constructors load both
 * strings from the InfoLine styleable attributes. After InfoLine_ has bound the views, afterViews
 * shows those strings. The setters accept a string, a Date or a long, and each one updates the
 * stored value along with its view, so binding must come first.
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

public class InfoLine extends LinearLayout {

    private boolean mImportant = false;
    private String mLabel = "";
    private String mValue = "";

    /**
     * Assigned by InfoLine_ once the layout is inflated; until then the setters cannot run.
     */
    protected TextView tvLabel, tvValue;

    public InfoLine(Context context) {
        super(context);
        init(context, null, 0);
    }

    public InfoLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InfoLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Skips the type attribute, as there is no type view here.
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
     * Pushes the values read in init to the views; an unset attribute gives null here.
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
        // Day-month-year with an hour of 1 to 24, so midnight shows as 24:00; default locale and
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, kk:mm");
        String newValue = sdf.format(date);
        this.mValue = newValue;
        tvValue.setText(this.mValue);
    }

    public void setValue(long value){
        // Decimal text, e.g. 300 becomes "300".
        mValue = Long.toString(value);
        tvValue.setText(this.mValue);
    }
}
