package com.brarofen.nim.fragment;

/**
 * The messages tab of the home screen.
 */
public class HomeNimSessionFragment extends TXCNimSessionFragment {
}
