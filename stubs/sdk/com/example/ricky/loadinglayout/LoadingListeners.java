/* Stand-in for the ricky LoadingLayout library's listeners (not served). */
package com.example.ricky.loadinglayout;

public class LoadingListeners {
    public interface OnLoadingRepeatListener {
        void onRetry();

        void onEmpty();
    }
}
