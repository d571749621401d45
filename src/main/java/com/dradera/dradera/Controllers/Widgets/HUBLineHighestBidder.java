/*
 * Mirrors HUBLine as a label, type and value row. Its views are bound by HUBLineHighestBidder_
 * from its own layout rather than HUBLine's. The constructors load the InfoLine styleable
 * attributes into fields, and afterViews later copies those fields into the TextViews once they
 * exist. Every setter updates the stored string and its view together, so no setter may run before
 * binding.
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

public class HUBLineHighestBidder extends LinearLayout {

    private boolean mImportant = false;
    private String mLabel = "";
    private String mValue = "";
    private String mType = "";

    /**
     * Stay null until HUBLineHighestBidder_ finds them in its inflated layout.
     */
    protected TextView tvLabel, tvType, tvValue;

    public HUBLineHighestBidder(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HUBLineHighestBidder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HUBLineHighestBidder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads the same InfoLine attributes as HUBLine; an unset string attribute leaves its field
     * null.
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
     * Called after binding so the values captured in init reach the views.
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
        // Formats as day-month-year then hour 1 to 24 and minutes, using the default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, kk:mm");
        String newValue = sdf.format(date);
        this.mValue = newValue;
        tvValue.setText(this.mValue);
    }

    public void setValue(long value){
        // Stores the decimal form, e.g. 42 becomes "42", before showing it.
        mValue = Long.toString(value);
        tvValue.setText(this.mValue);
    }
}
