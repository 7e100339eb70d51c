package com.ch999.jiujibase.aacBase;

import androidx.lifecycle.ViewModel;

/** The state of a page (V); the page calls onInit once it has set the view model up. */
public abstract class BaseViewModel<V> extends ViewModel {
    public void onInit() {
    }
}
