/*
 * Serializable wrapper for one list of MaJiaMasterInfo entries in designer_list. The constructor
 * and setter store the caller's list reference, and the getter returns that same reference.
 */
package com.brarofen.majia.consumer;

import java.io.Serializable;
import java.util.List;

//大咖列表
public class MaJiaGrandMasterInfo implements Serializable {

    private List<MaJiaMasterInfo> designer_list;

    public MaJiaGrandMasterInfo() {
    }

    public MaJiaGrandMasterInfo(List<MaJiaMasterInfo> designer_list) {
        this.designer_list = designer_list;
    }

    public List<MaJiaMasterInfo> getDesigner_list() {
        return designer_list;
    }

    public void setDesigner_list(List<MaJiaMasterInfo> designer_list) {
        this.designer_list = designer_list;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, so each entry shows as MaJiaMasterInfo formats
        // it, and a null list prints as null.
        return "GrandMasterInfo{" +
                "designer_list=" + designer_list +
                '}';
    }
}
