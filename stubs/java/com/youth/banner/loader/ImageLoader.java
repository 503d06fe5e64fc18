// Stand-in for the Banner library (com.youth.banner), which no registry serves: the loader a
// Banner draws each of its images with. The caller says how a path (URL, resource id, ...) is put
// into an ImageView, e.g. with Glide or Picasso.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
