package com.brarofen.group.bean;

/** the square list's fixed block, as the list's first page carries it */
public class NewSquareActivityBean {
    public ActivityData data;
}
