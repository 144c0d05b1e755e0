package com.brarofen.nim.fragment;

/**
 * The messages tab of the LeYuan app.
 */
public class LYNimSessionFragment extends TXCNimSessionFragment {
}
