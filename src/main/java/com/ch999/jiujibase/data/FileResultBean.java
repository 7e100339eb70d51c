package com.ch999.jiujibase.data;

/** An uploaded file: where it is served and its id on the file server. */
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
