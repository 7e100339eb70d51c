package com.ch999.jiujibase.data;

/** An uploaded file: where the server keeps it, and its file id. */
public class FileResultBean {
    private String filePath;
    private String fid;

    public String getFilePath() {
        return filePath;
    }

    public String getFid() {
        return fid;
    }
}
