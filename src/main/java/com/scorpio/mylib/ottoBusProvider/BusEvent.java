package com.scorpio.mylib.ottoBusProvider;

/** An event on the bus: an action code with an optional object and text. */
public class BusEvent {
    private int action;
    private Object object;
    private String content;

    public BusEvent() {
    }

    public BusEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
