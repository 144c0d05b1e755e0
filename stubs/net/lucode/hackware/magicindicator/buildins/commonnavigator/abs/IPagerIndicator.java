package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Replacement for MagicIndicator's indicator contract (not served on Maven Central). */
public interface IPagerIndicator {
    void onPageSelected(int position);
}
