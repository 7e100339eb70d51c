/* Stand-in for the loadinglayout library's callbacks (the library is not served). */
package com.example.ricky.loadinglayout;

public class LoadingCallbacks {
    /** Told when the user asks an empty or failed page to load again. */
    public interface OnRepeatListener {
        void onRefreshEmpty();

        void onEmptyData();
    }
}
