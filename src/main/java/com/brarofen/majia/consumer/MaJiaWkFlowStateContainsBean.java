/*
 * Holds a map from String keys to MaJiaWkFlowStateBean values in nodes_message. The accessors
 * store and return the same map reference, and toString prints the map's own listing of entries.
 */
package com.brarofen.majia.consumer;

import java.util.Map;

public class MaJiaWkFlowStateContainsBean {

    private Map<String, MaJiaWkFlowStateBean> nodes_message;

    public Map<String, MaJiaWkFlowStateBean> getNodes_message() {
        return nodes_message;
    }

    public void setNodes_message(Map<String, MaJiaWkFlowStateBean> nodes_message) {
        this.nodes_message = nodes_message;
    }

    @Override
    public String toString() {
        return "WkFlowStateContainsBean{" +
                "nodes_message=" + nodes_message +
                '}';
    }
}
