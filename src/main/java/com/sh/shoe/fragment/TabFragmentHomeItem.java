/*
 * A single image page. It loads its picture through UILUtils and, when the image is tapped, opens
 * the goods detail screen with the page's url passed as "cpinfo".
 */
package com.sh.shoe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.shoe.R;
import com.sh.shoe.activity.GoodDetailActivity;
import com.xinbo.utils.UILUtils;

/**
 * One page showing an image. Image and url are also kept as fragment arguments, so an instance
 * the system rebuilds with the no-arg constructor gets them back.
 */
public class TabFragmentHomeItem extends Fragment implements View.OnClickListener {
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private int id;
	private String image;
	private String url;
	private ImageView mimg;

	public TabFragmentHomeItem() {

	}

	/**
	 * Sets only the id and no fragment arguments, so image and url stay null and a tap does
	 * nothing.
	 */
	public TabFragmentHomeItem(int id) {
		this.id = id;
	}

	public TabFragmentHomeItem(String image, String url) {
		this.image = image;
		this.url = url;
		Bundle args = new Bundle();
		args.putString("image", image);
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.tab_fragment_home_item,
				container, false);

		// The shared ImageLoader must be initialised before UILUtils loads images. Any page that
		// runs first initialises it with defaults.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(getActivity()));
		}

		// Arguments take precedence over the fields, which keeps image and url intact after the
		// system re-creates the fragment.
		if (getArguments() != null) {
			image = getArguments().getString("image");
			url = getArguments().getString("url");
		}
		mimg = (ImageView) layout.findViewById(R.id.imageView1);
		UILUtils.displayImage(image, mimg);
		mimg.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			// A page without a url ignores taps.
			if (url != null) {
				Intent intent = new Intent(getActivity(),
						GoodDetailActivity.class);
				intent.putExtra("cpinfo", url);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
