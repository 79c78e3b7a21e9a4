/*
 * Lists filter preview images in a RecyclerView from an internal list of path strings, which
 * replaceItems refills wholesale. Unlike the background and border adapters, binding hands each
 * path to the ImageLoader without a loading listener, so rows have no progress indicator and a
 * failed load leaves the image empty. Taps report the row position and its layout to the listener
 * from setOnItemClickListener, which has to be set before the first tap.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ImageLoader imageLoader;
	private String tag = FiltersAdapter.class.getSimpleName();
	private FilterItemListener listener;
	private ArrayList<String> paths = new ArrayList<String>();
	
	public FiltersAdapter(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filters, viewGroup, false);
		return new FilterViewHolder(view);
	}

	/**
	 * With a null argument, the clear succeeds and addAll throws, so the adapter is left empty and
	 * only a log entry records it.
	 */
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
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final FilterViewHolder viewHolder = (FilterViewHolder) holder;
		try {
			// The clicked layout carries its path as a tag, so a click handler can find the chosen
			// filter without looking it up by position.
			viewHolder.layout.setTag(paths.get(position));
			// The image is cleared before the load, so a recycled row does not keep showing the
			// preview of the filter it held before.
			viewHolder.imageView.setImageResource(0);
			viewHolder.imageView.setImageBitmap(null);
			Logger.log(tag, "filters_path:" + paths.get(position));
			imageLoader.displayImage(paths.get(position), viewHolder.imageView);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}
	
	public void setOnItemClickListener(FilterItemListener listener) {
		this.listener = listener;
	}
	
	public class FilterViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout layout;
		private ImageView imageView;

		FilterViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.lay_filters);
			imageView = itemView.findViewById(R.id.img_filters);
			layout.setOnClickListener(itemClickListener);
		}

		/**
		 * This initialiser runs before the constructor body, which is why the listener object
		 * already exists when the layout is wired to it.
		 */
		View.OnClickListener itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = getAdapterPosition();
				listener.onItemClick(position, view);
			}
		};
	}
	
	public interface FilterItemListener {
		public void onItemClick(int position, View view);
	}
}
