// Stand-in for Android-PickerView's wheelview library (com.contrarywind, not served): selection callback of a WheelView.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
