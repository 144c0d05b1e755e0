/*
 * Downloads an image on a background thread and sets it as the background of the LinearLayout
 * given to the constructor. doInBackground reads only the first URL argument through
 * loadImageFromNetwork, and onPostExecute applies the result on the UI thread.
 */
package com.brarofen.majia.consumer;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MaJiaDownloadImageTask extends AsyncTask<String, Void, Drawable> {

    private LinearLayout llBackground;

    public MaJiaDownloadImageTask(LinearLayout llBackground) {
        this.llBackground = llBackground;
    }

    @Override
    protected Drawable doInBackground(String... param) {
        return loadImageFromNetwork(param[0]);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        llBackground.setBackgroundDrawable(result);
    }

    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable;
        // Try-with-resources closes the stream. An IOException is logged and null is returned, so
        // onPostExecute then sets a null background on the layout.
        try (InputStream is = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            Log.d(getClass().getName(), e.getMessage());
            return null;
        }

        return drawable;
    }

}
