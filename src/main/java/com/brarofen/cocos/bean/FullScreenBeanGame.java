package com.brarofen.cocos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One welcome animation a game asks to play over it: the SVGA file, how it is fitted, and the
 * replacements of its dynamic layers.
 */
public class FullScreenBeanGame implements Serializable {
    private String pathSvga;
    /** fit the whole animation in the view (else it fills the view, cropped) */
    public boolean fit;
    private boolean car;
    private List<AttrBean> list;

    public String getPathSvga() {
        return pathSvga;
    }

    public void setPathSvga(String pathSvga) {
        this.pathSvga = pathSvga;
    }

    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public boolean isCar() {
        return car;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public List<AttrBean> getList() {
        return list;
    }

    public void setList(List<AttrBean> list) {
        this.list = list;
    }

    /** a dynamic layer: typeid 1 shows data.pic in the image layer skey, 2 shows data.title in the text layer */
    public static class AttrBean implements Serializable {
        public int typeid;
        public String skey;
        public DataBean data;

        public static class DataBean implements Serializable {
            public String pic;
            public String title;
        }
    }
}
