package com.ixranix.adapter;

import android.widget.ImageView;

import com.ixranix.R;
import com.squareup.picasso.Picasso;

/**
 * Binding adapters the generated binding classes call.
 */
public class ViewBindingAdapter {

    /** Shows the image at the URL, or the no-image picture when there is none. */
    public static void loadImage(ImageView view, String url) {
        if (url == null || url.trim().isEmpty()) {
            view.setImageResource(R.drawable.no_image);
        } else {
            Picasso.with(view.getContext()).load(url).placeholder(R.drawable.loading).error(R.drawable.no_image).into(view);
        }
    }
}
