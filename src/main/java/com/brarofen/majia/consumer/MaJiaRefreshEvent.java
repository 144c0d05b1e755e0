/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.brarofen.majia.consumer;

public class MaJiaRefreshEvent {

    public MaJiaRefreshEvent() {
    }
}
