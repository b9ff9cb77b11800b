// Stand-in for the com.xinbo.utils helper library, which is not available: image loading handed
// on to Universal Image Loader with memory and disk caching.
package com.xinbo.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class UILUtils {

	private static final DisplayImageOptions FADE_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300)).build();

	private static final DisplayImageOptions PLAIN_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void displayImage(String url, ImageView imageView) {
		getLoader(imageView).displayImage(url, imageView, FADE_OPTIONS);
	}

	public static void displayImageNoAnim(String url, ImageView imageView) {
		getLoader(imageView).displayImage(url, imageView, PLAIN_OPTIONS);
	}

	private static synchronized ImageLoader getLoader(ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()));
		}
		return loader;
	}
}
