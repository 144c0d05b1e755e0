/*
 * Holds a single MaJiaSelectionBean in the field elite, with a plain getter and setter.
 */
package com.brarofen.majia.consumer;

public class MaJiaSolicitationSelection {

    private MaJiaSelectionBean elite;

    public MaJiaSelectionBean getElite() {
        return elite;
    }

    public void setElite(MaJiaSelectionBean elite) {
        this.elite = elite;
    }

}
