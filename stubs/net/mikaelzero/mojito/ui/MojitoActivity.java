/*
 * Loads the intent's URL at POSITION into a black view with Glide; a missing list or a bad
 * position leaves it empty.
 */
package net.mikaelzero.mojito.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** Replacement for Mojito's viewer screen: shows the picture at the position asked; a tap closes it. */
public class MojitoActivity extends Activity {
    public static final String URLS = "mojito_urls";
    public static final String POSITION = "mojito_position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(0xFF000000);
        image.setOnClickListener(v -> finish());
        setContentView(image);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(URLS);
        int position = getIntent().getIntExtra(POSITION, 0);
        if (urls != null && position >= 0 && position < urls.size()) {
            image.setTag(urls.get(position));
            Glide.with(this).load(urls.get(position)).into(image);
        }
    }
}
