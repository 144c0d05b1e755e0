package net.mikaelzero.mojito.bean;

/** Replacement for Mojito's: where a picture sits on screen before the viewer opens. */
public class ViewParams {
    public int left;
    public int top;
    public int width;
    public int height;
}
