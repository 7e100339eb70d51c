package com.ch999.imjiuji.realm.object;

/**
 * A file the user picked to send: id is its local id, filePath a path or (when uri) a content
 * URI; poster is a video's cover frame.
 */
public class IMFileDataBean {
    private final String id;
    private final boolean uri;
    private final String filePath;
    private final long fsize;
    private final long duration;
    private final String poster;

    public IMFileDataBean(String id, boolean uri, String filePath, long fsize, long duration, String poster) {
        this.id = id;
        this.uri = uri;
        this.filePath = filePath;
        this.fsize = fsize;
        this.duration = duration;
        this.poster = poster;
    }

    public String getId() {
        return id;
    }

    public boolean isUri() {
        return uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFsize() {
        return fsize;
    }

    public long getDuration() {
        return duration;
    }

    public String getPoster() {
        return poster;
    }

    @Override
    public String toString() {
        return id + ":" + filePath;
    }
}
