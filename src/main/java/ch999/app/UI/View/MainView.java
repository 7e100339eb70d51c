package ch999.app.UI.View;

import ch999.app.UI.Model.Bean.FloatingWindowBean;

/** What the main presenter hands back to the main screen. */
public interface MainView {
    /** The start-up ad: image url (may carry "size=W,H"), video url, link, seconds to show. */
    void showAdvert(String url, String urlH, String clickUrl, int displayTime);

    /** The splash is over: the main screen goes on. */
    void refreshSplash(boolean immersive);

    void onFloatingWindow(FloatingWindowBean bean);

    void onFail(String message);

    void onSucc(Object object);

    void onRefreshRequested();
}
