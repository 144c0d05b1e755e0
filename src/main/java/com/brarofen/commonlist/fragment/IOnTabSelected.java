package com.brarofen.commonlist.fragment;

/**
 * A home tab's page, told when its bottom tab is selected or tapped again.
 */
public interface IOnTabSelected {
    void onLyTabSelected();

    void onLyBottomClicked();
}
