// Stand-in for the app's video player module: told when a player's controls enter or leave full screen.
package com.brarofen.mediaplayer;

public interface FullScreenInter {
    void fullScreen();

    void closeFullScreen();
}
