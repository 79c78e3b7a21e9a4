/*
 * Lists apps in a RecyclerView, each row showing the name and icon from an AppDetails. setApps
 * copies a given list in and clearApps empties it, and each is followed by a full rebind. A tap
 * looks up the AppDetails at the row's current position and passes it to the listener set with
 * setOnAppClickListener, which must be in place before rows are tapped.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.AppDetails;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAppsAdapter extends RecyclerView.Adapter<ShareAppsAdapter.ShareAppViewHolder> {
	private ShareAppListener listener;
	private ArrayList<AppDetails> apps = new ArrayList<AppDetails>();

	public ShareAppsAdapter() {}

	public void clearApps() {
		apps.clear();
		notifyDataSetChanged();
	}
	
	public void setApps(List<AppDetails> appDetails) {
		// The list is cleared first, so the call replaces the apps rather than appending; a null
		// argument throws at addAll after the clear.
		apps.clear();
		apps.addAll(appDetails);
		notifyDataSetChanged();
	}

	@Override
	public ShareAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_default_share_apps, viewGroup, false);
		return new ShareAppViewHolder(view);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return apps.size();
	}

	@Override
	public void onBindViewHolder(ShareAppViewHolder holder, int position) {
		try {
			holder.nameView.setText(apps.get(position).app_name);
			holder.iconView.setImageDrawable(apps.get(position).drawable);
		}
		catch (Exception e) {
			// Bind errors are only printed, and the row keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	public void setOnAppClickListener(ShareAppListener listener) {
		this.listener = listener;
	}

	class ShareAppViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private ImageView iconView;

		ShareAppViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.app_icon);
			nameView = itemView.findViewById(R.id.app_name);
			LinearLayout linearLayout= itemView.findViewById(R.id.app_item);
			linearLayout.setOnClickListener(v -> {
				int position = getAdapterPosition();
				// The app is looked up in the list at tap time, not at bind time, so it reflects
				// the contents after the latest setApps or clearApps.
				listener.onAppClick(apps.get(position));
			});
		}
	}

	public interface ShareAppListener {
		void onAppClick(AppDetails app);
	}
}
