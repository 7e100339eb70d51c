package com.ch999.jiujibase.data;

/** A staff member's WeChat: the QR code and the mini program page that adds them. */
public class StaffWechatInfo {
    private String qrCodeLink;
    private String miniPath;

    public String getQrCodeLink() {
        return qrCodeLink;
    }

    public String getMiniPath() {
        return miniPath;
    }
}
