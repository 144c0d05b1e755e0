package net.lucode.hackware.magicindicator.abs;

/** Replacement for MagicIndicator's navigator contract (not served on Maven Central). */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
