/*
 * Backs an AdapterView such as a grid with image files from an internal list of paths, which
 * replaceItems replaces wholesale. getView reuses the row it is offered when there is one and
 * finds that row's holder through the view tag. It then clears the old picture and asks the
 * ImageLoader to show the path as a file URI.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private String tag = GalleryAdapter.class.getSimpleName();
	/**
	 * The adapter owns this list and only clears and refills it, so getItem and getCount always
	 * read the same copy.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	
	public GalleryAdapter(Activity activity, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void replaceItems(ArrayList<String> paths) {
		try {
			this.paths.clear();
			this.paths.addAll(paths);
		} catch (Exception e) {
			Logger.logException(e);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public String getItem(int position) {
		// Positions outside the list throw, since this reads the list directly.
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GalleryViewHolder holder;

		// A fresh row is inflated only when none is offered for reuse; the holder is stored as the
		// tag so later calls skip findViewById.
		if (view == null) {
			// The row is inflated with no parent, so layout params on the item's root are not
			// resolved against the list; the lint warning for this is suppressed above.
			view = inflater.inflate(R.layout.item_gallery, null);
			holder = new GalleryViewHolder();
			holder.imageView = view.findViewById(R.id.imageview);
			view.setTag(holder);
		} else {
			holder = (GalleryViewHolder) view.getTag();
		}

		try {
			holder.imageView.setImageResource(0);
			holder.imageView.setImageBitmap(null);
			Logger.log(tag, "background_path:" + paths.get(position));
			imageLoader.displayImage("file:///" + paths.get(position), holder.imageView);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return view;
	}

	public class GalleryViewHolder {
		ImageView imageView;
	}
}
