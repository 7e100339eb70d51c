package com.ch999.imjiuji.realm.object;

/** A product shown as a card in the chat; uqId is the id the server knows it by. */
public class IMProductDataBean {
    private String uqId;
    private String ppid;
    private String name;
    private String price;

    public String getUqId() {
        return uqId;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
