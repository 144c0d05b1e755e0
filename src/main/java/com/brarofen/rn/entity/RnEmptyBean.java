/*
 * Serializable class with no fields, so its instances carry no data.
 */
package com.brarofen.rn.entity;

import java.io.Serializable;

public class RnEmptyBean implements Serializable {
}
