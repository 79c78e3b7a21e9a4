/*
 * Shows a list of texture image paths in a RecyclerView, each row an image loaded through the
 * shared ImageLoader with a progress bar shown until loading ends. setTextures replaces the
 * adapter's own list and refreshes every row, and onBindViewHolder tags each row with its path,
 * clears the old image and starts the load. Clicks travel from the holder's click listener to the
 * adapter's single TextureClickListener with the row's current adapter position.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;

import java.util.ArrayList;

public class TextureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{
    /**
     * Log tag for the texture path logged on each bind.
     */
    private String tag = TextureAdapter.class.getSimpleName();
    /**
     * List owned by the adapter; setTextures copies into it, so the caller's list can change
     * afterwards without affecting the rows.
     */
    private ArrayList<String> textures =new ArrayList<>();
    /**
     * Supplied by the constructor; each bind asks it to display one texture.
     */
    private ImageLoader imageLoader;

    public TextureAdapter(ImageLoader imageLoader)
    {
        this.imageLoader = imageLoader;
    }

    // creates the view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        // attachToRoot is false since RecyclerView attaches rows itself; parent is given so layout
        // params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_texture, parent, false);
        return new TextureHolder(view);
    }

    /**
     * Swaps in the given textures and redraws all rows; a null list throws in the try, is logged,
     * and leaves the adapter empty but refreshed.
     */
    public void setTextures(ArrayList<String> textures)
    {
        try
        {
            this.textures.clear();
            this.textures.addAll(textures);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        // refresh the list
        notifyDataSetChanged();
    }
    
    // binds the texture at the given position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // The cast is valid because only TextureHolder is created, with a single view type.
        final TextureHolder textureHolder = (TextureHolder) holder;
        try
        {
            // The layout is the view passed to the click listener, so its tag gives the receiver
            // the texture path.
            textureHolder.layout.setTag(textures.get(position));
            // Clearing both image sources stops a recycled holder from showing its previous
            // texture during the load.
            textureHolder.image.setImageResource(0);
            textureHolder.image.setImageBitmap(null);
            textureHolder.progressBar.setVisibility(View.VISIBLE);
            Logger.log(tag,"texture_path:"+textures.get(position));
            // Callbacks show the bar on start and hide it on cancel, failure or completion,
            // keeping it visible only while loading.
            imageLoader.displayImage(textures.get(position), textureHolder.image, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                    textureHolder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    textureHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, LoadException loadException)
                {
                    textureHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    textureHolder.progressBar.setVisibility(View.GONE);
                }
            });
        }
        catch (Exception e)
        {
            // Any exception, for example a position past the list end, is logged and the row is
            // left partly bound.
            Logger.logException(e);
        }
    }

    // item count
    @Override
    public int getItemCount()
    {
        return textures.size();
    }
    // item id
    @Override
    public long getItemId(int position)
    {
        // The id equals the position, so ids change whenever the list is replaced.
        return position;
    }

    /**
     * Single listener read by every holder at click time; null until setOnItemClickListener runs.
     */
    private TextureClickListener listener;
    public class TextureHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout layout;
        private ImageView image;
        private ProgressBar progressBar;

        /**
         * The clickListener field is initialized after super and before this body, so it exists
         * when attached.
         */
        TextureHolder(View itemView)
        {
            super(itemView);

            layout = itemView.findViewById(R.id.lay_texture);
            image = itemView.findViewById(R.id.img_texture);
            progressBar = itemView.findViewById(R.id.progress_bar_texture);

            //click
            layout.setOnClickListener(clickListener);
        }

        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position of this holder
                int position=getAdapterPosition();
                // Passes the holder's current adapter position, which can differ from the position
                // it was bound with.
                listener.onItemClick(position, v);
            }
        };
    }

    public interface TextureClickListener
    {
        void onItemClick(int position, View v);
    }
    public void setOnItemClickListener(TextureClickListener listener)
    {
        this.listener=listener;
    }
}
