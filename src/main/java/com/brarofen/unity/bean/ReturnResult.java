package com.brarofen.unity.bean;

/**
 * A message to the game: the type it answers (or announces) and its data, sent as JSON.
 */
public class ReturnResult {
    private int backType;
    private Object data;

    public int getBackType() { return backType; }
    public void setBackType(int backType) { this.backType = backType; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
