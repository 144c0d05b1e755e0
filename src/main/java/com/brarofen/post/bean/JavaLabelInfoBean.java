package com.brarofen.post.bean;

import java.io.Serializable;

/** a topic a post is tagged with */
public class JavaLabelInfoBean implements Serializable {
    public String id;
    public String name;
}
