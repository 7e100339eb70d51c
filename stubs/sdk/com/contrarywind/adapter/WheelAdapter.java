/* Stand-in for the contrarywind WheelView library (not served): the adapter of a wheel. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
