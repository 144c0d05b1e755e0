/*
 * Abstract callback with empty sure and no handlers, so subclasses override only the ones they
 * need.
 */
package com.brarofen.kaihei.inter;

public abstract class PopClickInter {

    public void clickSureByNewBaseSureTextPop(){

    }

    public void clickNoByNewBaseSureTextPop(){

    }


}
