// Stand-in for Android-PickerView's wheelview library (com.contrarywind, not served): the rows of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
