/*
 * A checked box returns false from performClick without toggling, so taps only turn it on, and
 * clearing it takes a setChecked call from code.
 */
package com.galdarix.uhome.starbox.device;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {

    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中状态下忽略点击，无法通过点击取消选中
     */
    @Override
    public boolean performClick() {
        if (isChecked())
            return false;
        return super.performClick();
    }
}
