/*
 * Plays SVGA animations in an SVGAImageView from a URL, from the bundled voice_host.svga asset, or
 * from an asset named by the caller. Each method gives the parser a completion callback. The
 * callback wraps the decoded entity in a drawable, sets it on the view and starts it looping
 * without end. The view only changes when the parser reports completion.
 */
package com.brarofen.group.utils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class SvgaImageUtils {

    /**
     * The instance is built when the class loads, so getInstance returns this same object to every
     * caller.
     */
    private static SvgaImageUtils svgaImageUtils=new SvgaImageUtils();

    public static SvgaImageUtils getInstance(){
        if (svgaImageUtils==null){
            return svgaImageUtils = new SvgaImageUtils();
        }
        return svgaImageUtils;
    }


    /**
     * 网络图片
     */
    public void loadSvgaNet(SVGAParser svgaParser,SVGAImageView mAvatarView,String url){
        try {
            // new URL throws MalformedURLException before the parser is reached when the text is
            // not a URL, such as one with no scheme. The catch only prints it, and the view keeps
            // what it showed.
            svgaParser.decodeFromURL(new URL(url) , new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mAvatarView.setImageDrawable(drawable);
                    // 0 loops means the animation repeats without end.
                    mAvatarView.setLoops(0);
                    // Forward fill keeps the last frame on screen when the animation stops, and
                    // clearsAfterStop false keeps the drawable from being removed at that point.
                    mAvatarView.setFillMode(SVGAImageView.FillMode.Forward);
                    mAvatarView.setClearsAfterStop(false);
                    mAvatarView.startAnimation();
                }

                @Override
                public void onError() {

                }
            } );
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载本地图片
     */
    public void loadSvgaAssetsHost(SVGAParser svgaParser,SVGAImageView mAvatarView){
        try {
            // The asset name is fixed here. Any exception thrown while starting the decode is
            // swallowed, and a failed decode leaves the view as it was.
            svgaParser.decodeFromAssets("voice_host.svga" , new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    mAvatarView.setImageDrawable(drawable);
                    mAvatarView.setLoops(0);
                    mAvatarView.setFillMode(SVGAImageView.FillMode.Forward);
                    mAvatarView.setClearsAfterStop(false);
                    mAvatarView.startAnimation();
                }

                @Override
                public void onError() {

                }
            } );
        } catch (Exception e) {

        }
    }


/**
 * 加载本地图片
 */
public void loadSvgaAssetsResLoops(String name,SVGAParser svgaParser,SVGAImageView mAvatarView){
    try {
        // The caller's name is an assets path as the parser looks it up. After that, the steps
        // match the host loader.
        svgaParser.decodeFromAssets(name , new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                mAvatarView.setImageDrawable(drawable);
                mAvatarView.setLoops(0);
                mAvatarView.setFillMode(SVGAImageView.FillMode.Forward);
                mAvatarView.setClearsAfterStop(false);
                mAvatarView.startAnimation();
            }

            @Override
            public void onError() {

            }
        } );
    } catch (Exception e) {

    }
}
}
