package ch999.app.UI.Model.Bean;

/** The promotion window floating over the home page: its icon and where a tap leads. */
public class FloatingWindowBean {
    private String icon;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
