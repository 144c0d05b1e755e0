/*
 * Decodes SVGA animations from a network URL or from app assets and plays them in an
 * SVGAImageView. It also sets the static icons and text colour of the home bottom tabs. Every
 * loader hands SVGAParser a completion callback that installs the drawable, sets looping and fill
 * mode, and starts playback. Decode errors are ignored, so the view keeps whatever it showed
 * before. loadHomeTabSvga records the requested tab in the shared currentPosition. A decode that
 * finishes after the user has moved to another tab shows loadHomeTabPng's unselected icon instead
 * of animating.
 */
package com.brarofen.publish.utils;

import android.util.Log;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.brarofen.android.core.AppContext;
import com.brarofen.android.uitl.ResUtil;
import com.brarofen.publish.R;

import java.net.MalformedURLException;
import java.net.URL;

public class SvgaImageUtils {
    /**
     * Created eagerly when the class initialises, so getInstance returns this same object.
     */
    private static SvgaImageUtils svgaImageUtils = new SvgaImageUtils();

    public static SvgaImageUtils getInstance() {
        if (svgaImageUtils == null) {
            svgaImageUtils = new SvgaImageUtils();
        }
        return svgaImageUtils;
    }

    /**
     * Evaluated when the singleton is built, so AppContext.mAppContext must already be set before
     * this class is first used. Otherwise initialising the class throws.
     */
    String pathTab = AppContext.mAppContext.getFilesDir().getAbsolutePath() + "/AppTab/ShowTab/";

    /**
     * A malformed URL is only logged, and no callback runs.
     */
    public void loadSvgaNet(SVGAParser svgaParser, SVGAImageView svgaImageView, String url) {
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    // In SVGAPlayer, zero loops means repeat forever. Forward fill keeps the last
                    // frame if playback stops, and disabling clear-after-stop keeps the drawable
                    // on screen.
                    svgaImageView.setLoops(0);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the fixed asset "voice_host.svga". Any exception from starting the decode is swallowed
     * silently.
     */
    public void loadSvgaAssetsHost(SVGAParser svgaParser, SVGAImageView svgaImageView) {
        try {
            svgaParser.decodeFromAssets("voice_host.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    svgaImageView.setLoops(0);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same as the fixed-asset version, but the caller names the asset file.
     */
    public void loadSvgaAssetsHost(String assetsname, SVGAParser svgaParser, SVGAImageView svgaImageView) {
        try {
            svgaParser.decodeFromAssets(assetsname, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    svgaImageView.setLoops(0);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Plays the fixed asset "new_user.svga" in an endless loop, with failures ignored.
     */
    public void loadSvgaAssetsNewUser(SVGAParser svgaParser, SVGAImageView svgaImageView) {
        try {
            svgaParser.decodeFromAssets("new_user.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    svgaImageView.setLoops(0);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Plays the fixed asset "avator.svga" in an endless loop, with failures ignored.
     */
    public void loadSvgaAssetsAvator(SVGAParser svgaParser, SVGAImageView svgaImageView) {
        try {
            svgaParser.decodeFromAssets("avator.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    svgaImageView.setLoops(0);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Last tab requested through loadHomeTabSvga. Shared by every caller of the singleton.
     */
    private int currentPosition = 0;

    /**
     * currentPosition is written before decoding starts, and each callback compares it with the
     * position it captured.
     */
    public void loadHomeTabSvga(SVGAParser svgaParser, SVGAImageView svgaImageView, int position) {
        currentPosition = position;
        // Mapping: 0 is home, 1 is match, 2 is square and 3 is im. Any other value, such as 4, -1
        // or 7, falls through to "icon_tab_my_svga.svga".
        String assetsName = (position == 0 ? "icon_tab_home_svga.svga" : (
                (position == 2 ? "icon_tab_square_svga.svga" : (
                        (position == 1 ? "icon_tab_match_svga.svga" : (
                                ((position == 3) ? "icon_tab_im_svga.svga" : "icon_tab_my_svga.svga")
                        ))))));
        try {
            svgaParser.decodeFromAssets(assetsName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    // Plays once and then, because of Forward fill, rests on the final frame.
                    svgaImageView.setLoops(1);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    // Example: tap tab 0, then tab 2 before tab 0's decode completes.
                    // currentPosition is now 2, so tab 0's late callback draws its unselected PNG
                    // and only tab 2 animates.
                    if (currentPosition == position) {
                        svgaImageView.startAnimation();
                    } else {
                        // 已切换到其他tab，显示未选中的静态图标
                        loadHomeTabPng(svgaImageView, position, false);
                    }
                    Log.e("devtag", "position== $position" + position);
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Chooses a static drawable from the AppInfoUtil.isVivoOppoApprovedMode flag, the tab position
     * and the selection state.
     */
    public void loadHomeTabPng(SVGAImageView svgaImageView, int position, boolean isSelected) {
        int result = R.drawable.icon_navigation_my_select;
        if (AppInfoUtil.isVivoOppoApprovedMode) {
            if (position == 0) {
                result = isSelected ? R.drawable.icon_navigation_home_select : R.drawable.icon_navigation_home_unselect;
            } else if (position == 1) {
                result = isSelected ? R.drawable.icon_navigation_game_select : R.drawable.icon_navigation_game_unselect;
            } else if (position == 2) {
                result = isSelected ? R.drawable.icon_navigation_square_select : R.drawable.icon_navigation_square_unselect;
            } else if (position == 3) {
                result = isSelected ? R.drawable.icon_navigation_im_select : R.drawable.icon_navigation_im_unselect;
            } else if (position == 4) {
                result = isSelected ? R.drawable.icon_navigation_my_select : R.drawable.icon_navigation_my_unselect;
            } else {
                result = R.drawable.icon_navigation_my_select;
            }
        } else {
            if (position == 0) {
                result = isSelected ? R.drawable.icon_txc_tab_home : R.drawable.icon_txc_tab_home_unselect;
            } else if (position == 2) {
                result = isSelected ? R.drawable.icon_txc_tab_square : R.drawable.icon_txc_tab_square_unselect;
            } else if (position == 1) {
                result = isSelected ? R.drawable.icon_txc_tab_rooms : R.drawable.icon_txc_tab_rooms_unselect;
            } else if (position == 3) {
                result = isSelected ? R.drawable.icon_txc_tab_im : R.drawable.icon_txc_tab_im_unselect;
            } else if (position == 4) {
                result = isSelected ? R.drawable.icon_txc_tab_center : R.drawable.icon_txc_tab_center_unselect;
            } else {
                result = isSelected ? R.drawable.icon_txc_tab_center : R.drawable.icon_txc_tab_center_unselect;
            }
        }
        svgaImageView.setImageResource(result);
    }

    /**
     * Dark text for the selected tab and a grey-blue colour otherwise.
     */
    public void loadHomeTabTextColor(TextView textView, boolean isSelected) {
        textView.setTextColor(ResUtil.getColor(isSelected ? R.color.bg_333333 : R.color.bg_97a3b4));
    }
}
