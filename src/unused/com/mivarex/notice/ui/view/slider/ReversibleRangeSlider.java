/*
 * Range slider built on BaseSlider that can take its starting values from XML. The three-argument
 * constructor reads the customValues attribute, resolves it as an array resource, converts it
 * through readFloats and passes the list to setValues. The value accessors simply delegate to
 * BaseSlider.
 */
package com.mivarex.notice.ui.view.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivarex.notice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反向rangeslider
 */
@SuppressLint("RestrictedApi")
public class ReversibleRangeSlider extends BaseSlider<ReversibleRangeSlider, Object, Object> {

    public ReversibleRangeSlider(@NonNull Context context) {
        this(context, null);
    }

    public ReversibleRangeSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.sliderStyle);
    }

    public ReversibleRangeSlider(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When customValues is absent, nothing is read and the slider keeps whatever values
        // BaseSlider sets up.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.customValues});
        if (ta.hasValue(0)) {
            int arrayId = ta.getResourceId(0, 0);
            TypedArray values = ta.getResources().obtainTypedArray(arrayId);

            // The array is recycled right after reading, because readFloats leaves recycling to
            // its caller.
            List<Float> valuesList = readFloats(values);
            values.recycle();
            setValues(valuesList);
        }
        ta.recycle();
    }

    // 便利函数，从xml中读取float
    public static List<Float> readFloats(TypedArray values) {
        List<Float> valuesList = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            // get from xml
            float f = values.getFloat(i, -1);
            valuesList.add(f);
        }
        return valuesList;
    }

    // 直接传入listvalues
    @Override
    public void setValues(@NonNull List<Float> values) {
        super.setValues(values);
    }

    @NonNull
    @Override
    public List<Float> getValues() {
        return super.getValues();
    }

    // 直接传入values
    @Override
    public void setValues(@NonNull Float... values) {
        super.setValues(values);
    }

}
