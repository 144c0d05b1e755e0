/*
 * Decodes SVGA animations from an input stream, fixed or given asset paths, or a network URL
 * through a caller-supplied SVGAParser, and plays the result in a caller-supplied SVGAImageView.
 * Each success path wraps the decoded entity in an SVGADrawable, sets it on the view, configures
 * looping and fill mode, then starts playback. The view is touched only inside the parser's
 * completion callbacks, so it can change after the load method has returned. The shared instance
 * holds no fields, so callers may use it from anywhere without ordering concerns; only the URL
 * overloads report completion, through a guard, a Runnable or a finish listener.
 */
package com.brarofen.nim.utils;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.SVGARange;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SvgaImageUtils {

    /**
     * Created eagerly at class load; the instance has no state, so every caller shares the same
     * stateless helper.
     */
    private static SvgaImageUtils svgaImageUtils = new SvgaImageUtils();

    /**
     * Returns the shared instance; the null branch only builds a new one if the field is empty.
     */
    public static SvgaImageUtils getInstance() {
        if (svgaImageUtils == null) {
            svgaImageUtils = new SvgaImageUtils();
        }
        return svgaImageUtils;
    }

    /**
     * 读取输入流
     *
     * @param mSVGAParser
     * @param svgaImageView
     * @param url
     * @param inputStream
     */
    public void loadSvgaLocation(SVGAParser mSVGAParser, SVGAImageView svgaImageView, String url, InputStream inputStream) {
        // The url string is passed as the parser's cache key, and the trailing true asks the
        // parser to close the stream once decoding ends, so the caller should not reuse it.
        try {
            mSVGAParser.decodeFromInputStream(inputStream, url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    // A loop count of 0 is treated by the SVGA player as repeating without end.
                    svgaImageView.setLoops(0);
                    // Forward fill plus clearsAfterStop false keeps the last frame on screen if
                    // playback stops, instead of blanking the view.
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            }, true);
        } catch (Exception e) {
            // Only exceptions thrown synchronously by the decode call land here; decode failures
            // reported later go to onError and leave the view unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 读取assets
     *
     * @param mSVGAParser
     * @param svgaImageView
     */
    public void loadSvgaAssets(SVGAParser mSVGAParser, SVGAImageView svgaImageView) {
        try {
            // Plays the fixed asset voice.svga with the same endless-loop setup as the other asset
            // loaders.
            mSVGAParser.decodeFromAssets("voice.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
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
     * 读取assets
     *
     * @param mSVGAParser
     * @param svgaImageView
     */
    public void loadSvgaAssetsHost(SVGAParser mSVGAParser, SVGAImageView svgaImageView) {
        try {
            // Same as the voice.svga loader but with the asset voice_host.svga.
            mSVGAParser.decodeFromAssets("voice_host.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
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
     * 读取assets
     *
     * @param mSVGAParser
     * @param svgaImageView
     */
    public void loadSvgaAssetsHost(String url,SVGAParser mSVGAParser, SVGAImageView svgaImageView) {
        try {
            // Here url is an asset path handed to decodeFromAssets, not a network address; the
            // javadoc above does not list it.
            mSVGAParser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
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
     * 读取assets
     *
     * @param mSVGAParser
     * @param svgaImageView
     */
    public void loadSvgaAssetsNewUser(SVGAParser mSVGAParser, SVGAImageView svgaImageView) {
        try {
            // Same endless-loop setup with the asset new_user.svga.
            mSVGAParser.decodeFromAssets("new_user.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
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
     * 读取assets
     *
     * @param mSVGAParser
     * @param svgaImageView
     */
    public void loadSvgaAssetsAvator(SVGAParser mSVGAParser, SVGAImageView svgaImageView) {
        try {
            // Same endless-loop setup with the asset avator.svga.
            mSVGAParser.decodeFromAssets("avator.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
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
     * 读取 Url .svga
     *
     * @param mSVGAParser
     * @param svgaImageView
     * @param url
     */
    public void loadSvga(String url, SVGAParser mSVGAParser, SVGAImageView svgaImageView) {
        // Delegates with no guard, so the drawable is always applied once decoding succeeds.
        loadSvga(url, mSVGAParser, svgaImageView, null);
    }

    /**
     * 读取 Url .svga
     *
     * @param mSVGAParser
     * @param svgaImageView
     * @param url
     * @param applyGuard    应用 Drawable 前的校验
     */
    public void loadSvga(String url, SVGAParser mSVGAParser, SVGAImageView svgaImageView, DrawableApplyGuard applyGuard) {
        // Delegates with no completion Runnable.
        loadSvga(url, mSVGAParser, svgaImageView, applyGuard, null);
    }

    /**
     * 读取 Url .svga（带守卫和完成回调）
     *
     * @param mSVGAParser
     * @param svgaImageView
     * @param url
     * @param applyGuard    应用 Drawable 前的校验
     * @param onFinished    最终状态回调（成功/失败/守卫拦截/异常）
     */
    public void loadSvga(String url, SVGAParser mSVGAParser, SVGAImageView svgaImageView, DrawableApplyGuard applyGuard, Runnable onFinished) {
        try {
            // new URL throws MalformedURLException synchronously for a bad string; the catch below
            // still runs onFinished so callers waiting on completion are released.
            mSVGAParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    try {
                        // The guard is checked when decoding finishes, not when the request
                        // starts, so a result that arrives after the view has moved on can be
                        // dropped.
                        if (applyGuard != null && !applyGuard.canApply()) {
                            return;
                        }
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.setLoops(0);
                        svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                        svgaImageView.setClearsAfterStop(false);
                        svgaImageView.startAnimation();
                    } finally {
                        if (onFinished != null) {
                            onFinished.run();
                        }
                    }
                }

                @Override
                public void onError() {
                    if (onFinished != null) {
                        onFinished.run();
                    }
                }
            });
        } catch (Exception e) {
            if (onFinished != null) {
                onFinished.run();
            }
        }
    }

    /**
     * 在 Drawable 应用前进行校验
     */
    public interface DrawableApplyGuard {
        /**
         * @return true 表示可以应用 Drawable，false 表示跳过
         */
        boolean canApply();
    }

    /**
     * 读取 Url .svga   参数设置
     *
     * @param mSVGAParser
     * @param svgaImageView
     * @param url
     */
    public void loadSvgaNetByParameter(SVGAParser mSVGAParser, SVGAImageView svgaImageView, String url, int loops, int location, SvgaAnimationBack svgaAnimationBack) {
        try {
            mSVGAParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Unlike the other loaders, the loop count comes from the caller and a
                    // callback tracks repeats and the end of playback.
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.setLoops(loops);
                    svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
                    svgaImageView.setClearsAfterStop(false);

                    // Replaces any callback already set on this view, so only the latest load's
                    // listener is notified.
                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished(SVGAImageView svgaImageView) {
                            // The finish listener is optional; with null the end of playback is
                            // simply not reported.
                            if (svgaAnimationBack != null) {
                                svgaAnimationBack.onAnimationFinished(svgaImageView);
                            }
                        }

                        // Each callback instance keeps its own countdown, starting at the
                        // requested loops.
                        private int remainingLoops = loops;

                        @Override
                        public void onRepeat() {
                            // For a positive loop count each repeat lowers the count by one and
                            // reapplies it, e.g. loops 3 becomes 2 on the first repeat and 1 on
                            // the second; for 0 or below the count is left alone. Every repeat
                            // then restarts at frame location, with the full frame count passed as
                            // the range length.
                            if (videoItem != null) {
                                if (loops > 0) {
                                    remainingLoops--;
                                    svgaImageView.setLoops(remainingLoops);
                                }
                                svgaImageView.startAnimation(new SVGARange(location, videoItem.getFrames()), false);
                            }
                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });

                    // The first pass plays the whole clip from frame 0; only repeats start at
                    // location.
                    svgaImageView.startAnimation();

                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            // Only a malformed URL is caught here; other exceptions from the decode call propagate
            // to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Receives the view when it reports that playback has finished.
     */
    public interface SvgaAnimationBack {
        void onAnimationFinished(SVGAImageView svgaImageView);
    }
}
