/*
 * Runs the main editing screen: it takes an image path from the "image_uri" extra, decodes it,
 * writes two copies into the app's files directory, and shows one copy as a movable foreground and
 * the other, blurred, as a selectable background. Bottom buttons toggle six option panels
 * (background, filters, blur, stickers, borders, tattoos), and hideAllViews keeps only the chosen
 * one open. Each panel's item list is built on first open from the cached "meta_data" preference
 * and a bundled asset JSON. Picked stickers, tattoos and rendered text become StickerView children
 * of stickerLayer, with one active at a time. Other screens return results through
 * onActivityResult by request code, and saving captures mainFrame in the background before the
 * share screen opens.
 */
package com.alnerel.appdesigns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dragSnapTextView.DragSnapTextView;
import com.android.dragSnapTextView.SnapTextListener;
import com.android.multitouch.MultiTouchListener;
import com.android.multitouch.TouchCallback;
import com.android.objects.MetaDataCategory;
import com.android.progressview.ProgressLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.blur.BlurProcessor;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.h0.DialogHelper;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.ImageDecoder;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.FileUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.TattooAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.BackgroundAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.BorderAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.FiltersAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.StickerAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect.TypeCapture;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.json.JsonParser;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorpicker.ColorPickerBuilder;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorwheel.ColorWheel;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ImageMemoryCache;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ImageDiskCacheConfig;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.sticker.StickerView;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends LocalBaseActivity {

    private String logTag = MainActivity.class.getSimpleName();
    /**
     * Used only for the toast shown when the picked picture file cannot be found.
     */
    private DialogHelper messageHelper = new DialogHelper();
    /**
     * Held so that showDeleteSnapTextDialog can close a previous dialog before it builds a new
     * one; dismissDeleteSnapDialog sets it back to null.
     */
    private androidx.appcompat.app.AlertDialog deleteSnapDialog;
    /**
     * Rebuilt in full by each loadBorders call, in this order: one bundled border first, then
     * meta-data borders, then the entries from border.json.
     */
    private ArrayList<String> borderPaths = new ArrayList<>();
    private BorderAdapter borderAdapter;
    private LinearLayout borderPanel;
    private ImageView closeBorderButton;
    /**
     * Once true, loadBorders does not run again for this activity instance, so a later change to
     * the cached meta-data is not reflected until the activity is recreated.
     */
    private boolean bordersLoaded = false;

    /**
     * The frame whose drawn content SaveImageTask captures; border overlays are set as its
     * foreground drawable.
     */
    private FrameLayout mainFrame;
    /**
     * foregroundImage shows the user's photo, filtered or flipped, with multitouch;
     * backgroundImage shows the blurred background bitmap.
     */
    private ImageView backgroundImage, foregroundImage, saveButton, closeTattoosButton, closeFiltersButton
            , closeBackgroundButton, closeStickerButton;

    private LinearLayout filtersPanel, backgroundPanel, stickerPanel;

    private FiltersAdapter filterAdapter;
    private StickerAdapter stickerAdapter;
    private TattooAdapter tattooAdapter;
    private BackgroundAdapter backgroundAdapter;

    /**
     * Parent of every StickerView; it is cleared in initViews so the screen starts with no
     * stickers.
     */
    RelativeLayout stickerLayer;

    /**
     * Tracks the StickerViews added to stickerLayer; entries are added in addStickerView and
     * removed by each sticker's onRemove callback.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Request codes that onActivityResult tells apart; each must differ from the others so that
     * results are routed to the right branch.
     */
    private static final int TXT_REQ = 444, CS_REQ = 666;
    private static final int TXTSNAP_REQ = 555;
    private static final int CROP_REQ = 393;
    private static final int REQUEST_ADD_PHOTO = 292;

    /**
     * Starts invisible with empty text; a non-empty result under TXTSNAP_REQ shows it, and an
     * empty result or the delete dialog hides it again.
     */
    private DragSnapTextView snapTextView;
    /**
     * The sticker in edit mode, or null before the first one is added; deselectActiveSticker turns
     * edit mode off but keeps the reference.
     */
    private StickerView activeSticker;

    /**
     * Created on first use by showProgressDialog and then reused for every later show and hide.
     */
    ProgressLoader progressLoader;

    /**
     * Preselected color in the picker; after OK it holds the chosen color, so the next opening
     * starts from the last pick.
     */
    private int textColor = 0x80FFA86F;

    private ArrayList<String> backgroundPaths = new ArrayList<>();
    /**
     * Reset to false whenever a new photo is written as the background file, so the next opening
     * of the panel rebuilds the list with that photo first.
     */
    private boolean backgroundsLoaded = false;
    private LinearLayout changePhotoButton, flipButton, blurMainButton, filterMainButton, snapTextButton;

    private LinearLayout borderMainButton, backgroundColorButton, addTextButton, changeBackgroundButton, stickerMainButton, tattoosMainButton;


    /**
     * One listener serves both the panel's main button and its close button, and tells them apart
     * by view identity; the other panel listeners follow the same pattern.
     */
    View.OnClickListener borderMainListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == borderMainButton) {
                // Turns off edit mode on the current sticker before any panel is toggled.
                deselectActiveSticker();
                if (!bordersLoaded) {
                    loadBorders();
                    bordersLoaded = true;
                }
                // Closes every other panel first, then toggles this one, so a second tap on the
                // main button closes the border panel.
                hideAllViews(borderPanel);
                if (borderPanel.getVisibility() == View.VISIBLE) {
                    borderPanel.setVisibility(View.GONE);
                } else {
                    borderPanel.setVisibility(View.VISIBLE);
                }
            } else if (view == closeBorderButton) {
                if (borderPanel.getVisibility() == View.VISIBLE) {
                    borderPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Item order is fixed: the bundled default border, then borders from the cached meta-data,
     * then border.json. Duplicates are kept. For example, with 3 meta-data borders and 5 asset
     * entries the adapter gets 1 + 3 + 5 = 9 items. A JSONException while reading meta-data is
     * only printed, and the asset entries are still added.
     */
    private void loadBorders() {
        borderPaths.clear();
        borderPaths.add("assets://Border/border_00.png");


        // The network check only decides whether the cached preference is used; the meta-data is
        // read from preferences here and is not fetched.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            // The empty default means that a missing "meta_data" preference skips the whole
            // meta-data branch.
            if (AppUtils.getPreference(getActivityContext(), "meta_data", "").length() != 0) {
                String meta_data = AppUtils.getPreference(getActivityContext(), "meta_data", "");
                Logger.debug(logTag, "meta_data:" + meta_data);
                try {
                    // The JSONObject serves only to check for a non-null "border" key; the full
                    // parse into MetaDataCategory is done by JsonParser, and malformed text throws
                    // JSONException at this line.
                    JSONObject myjson = new JSONObject(meta_data);
                    if (!myjson.isNull("border")) {
                        // The anonymous subclass lets getType return the full generic type, which
                        // the parser needs in order to build the right object.
                        Type metaDataType = new TypeCapture<MetaDataCategory>() {
                        }.getType();
                        MetaDataCategory metaCategory = (MetaDataCategory) new JsonParser().fromJson(meta_data, metaDataType);
                        if (metaCategory != null && metaCategory.bordersDatas != null && !metaCategory.bordersDatas.isEmpty()) {
                            Logger.debug(logTag, "borderArrayList:" + metaCategory.bordersDatas.size());
                            borderPaths.addAll(metaCategory.bordersDatas);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // readAssetText returns null on an IOException, so a missing asset file adds nothing here.
        String response = readAssetText("border.json");
        if (response != null && response.length() > 0) {
            Logger.debug(logTag, "loadBorder response:" + response);
            Type listType = new TypeCapture<ArrayList<String>>() {
            }.getType();
            // fromJson returns an untyped result, so it is cast to the list type captured above.
            ArrayList<String> arrayList = (ArrayList<String>) new JsonParser().fromJson(response, listType);
            if (arrayList != null && !arrayList.isEmpty()) {
                Logger.debug(logTag, "borderArrayList:" + arrayList.size());
                borderPaths.addAll(arrayList);
            }
        }

        // Hands the assembled list to the adapter that backs the border RecyclerView.
        borderAdapter.replaceItems(borderPaths);
    }


    // Hides every visible panel except the given one; hides all of them when view is null
    public void hideAllViews(View view) {
        // Both branches check the same six panels; a new panel must be added here in both branches
        // and in onBackPressed, or it can stay open alongside another.
        if (view != null) {
            if (view != backgroundPanel) {
                if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);
                }
            }

            if (view != filtersPanel) {
                if (filtersPanel.getVisibility() == View.VISIBLE) {
                    filtersPanel.setVisibility(View.GONE);
                }
            }

            if (view != blurPanel) {
                if (blurPanel.getVisibility() == View.VISIBLE) {
                    blurPanel.setVisibility(View.GONE);
                }
            }
            if (view != stickerPanel) {
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
            }
            if (view != borderPanel) {
                if (borderPanel.getVisibility() == View.VISIBLE) {
                    borderPanel.setVisibility(View.GONE);
                }
            }
            if (view != tattoosPanel) {
                if (tattoosPanel.getVisibility() == View.VISIBLE) {
                    tattoosPanel.setVisibility(View.GONE);
                }
            }
        } else {
            if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);
            }

            if (filtersPanel.getVisibility() == View.VISIBLE) {
                filtersPanel.setVisibility(View.GONE);
            }

            if (blurPanel.getVisibility() == View.VISIBLE) {
                blurPanel.setVisibility(View.GONE);
            }
            if (stickerPanel.getVisibility() == View.VISIBLE) {
                stickerPanel.setVisibility(View.GONE);
            }
            if (borderPanel.getVisibility() == View.VISIBLE) {
                borderPanel.setVisibility(View.GONE);
            }
            if (tattoosPanel.getVisibility() == View.VISIBLE) {
                tattoosPanel.setVisibility(View.GONE);
            }
        }
    }


    /**
     * originalForeground is the unfiltered photo that every filter starts from, so filters replace
     * each other instead of stacking; originalBackground is the unblurred source that each blur
     * starts from.
     */
    private Bitmap originalForeground, originalBackground;
    /**
     * filteredForeground holds the last filter output; blurredBackground holds the last blur
     * output shown in backgroundImage.
     */
    private Bitmap filteredForeground, blurredBackground;

    private LinearLayout blurPanel;
    private ImageView closeBlurButton;


    /**
     * The radius updates on every drag step, but the blur runs only when the finger lifts, so
     * dragging across the bar costs a single blur.
     */
    SeekBar.OnSeekBarChangeListener blurSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Example: progress 0 or 1 gives radius 1, and progress 12 gives radius 12.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The blur radius is at least 1
            blurRadius = progress > 1 ? progress : 1;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // The blur always starts from originalBackground, so moving from 20 back to 5 yields a
        // radius-5 result and not a blur applied on top of the old one.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                blurredBackground = BlurProcessor.blur(getActivityContext(), originalBackground, blurRadius);
                backgroundImage.setImageBitmap(blurredBackground);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivityContext(), R.string.msg_fail_to_load_image, Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Toggles the blur panel like the other panel listeners; the blur panel has no list to load.
     */
    View.OnClickListener blurListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == blurMainButton) {
                deselectActiveSticker();
                hideAllViews(blurPanel);
                if (blurPanel.getVisibility() == View.VISIBLE) {
                    blurPanel.setVisibility(View.GONE);
                } else {
                    blurPanel.setVisibility(View.VISIBLE);
                }
            } else if (view == closeBlurButton) {
                if (blurPanel.getVisibility() == View.VISIBLE) {
                    blurPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Read by both the seek listener and setBackgroundBitmap, so a newly chosen background is
     * blurred with the current slider radius.
     */
    private int blurRadius = 1;

    /**
     * Obtained in initImageLoader before initViews passes it to all four adapters, so that order
     * in onCreate must be kept.
     */
    ImageLoader imageLoader;

    private ArrayList<String> filterPaths = new ArrayList<>();
    /**
     * Guards loadFilters, which appends to filterPaths without clearing it.
     */
    boolean filtersLoaded = false;

    View.OnClickListener filterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == filterMainButton) {
                deselectActiveSticker();
                // If loadFilters throws, the error is logged, the flag stays false so the next tap
                // tries again, and the panel still toggles.
                try {
                    if (!filtersLoaded) {
                        loadFilters();
                        filtersLoaded = true;
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
                hideAllViews(filtersPanel);
                if (filtersPanel.getVisibility() == View.VISIBLE) {
                    filtersPanel.setVisibility(View.GONE);
                } else {
                    filtersPanel.setVisibility(View.VISIBLE);
                }
            } else if (view == closeFiltersButton) {
                if (filtersPanel.getVisibility() == View.VISIBLE) {
                    filtersPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Passes the current snap text to the editor screen, whose result comes back under
     * TXTSNAP_REQ.
     */
    View.OnClickListener snapTextListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == snapTextButton) {
                deselectActiveSticker();
                hideAllViews(null);
                // The intent is built and started inside the action handed to processDirectAd, so
                // the editor opens only when that action runs.
                processDirectAd(() -> {
                    Intent startNewActivityOpen = new Intent(getActivityContext(), EditTextDialogActivity.class);
                    startNewActivityOpen.putExtra("edit_text", snapTextView.getSnapText());
                    startActivityForResult(startNewActivityOpen, TXTSNAP_REQ);
                });
            }
        }
    };

    /**
     * TextActivity returns the file path of a rendered text image under TXT_REQ, and
     * onActivityResult turns it into a sticker.
     */
    View.OnClickListener addTextListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == addTextButton) {
                deselectActiveSticker();
                hideAllViews(null);
                processDirectAd(() -> {
                    Intent startNewActivityOpen = new Intent(getActivityContext(), TextActivity.class);
                    startActivityForResult(startNewActivityOpen, TXT_REQ);
                });
            }
        }
    };
    /**
     * Goes through changePhoto, which asks for storage permission before the picker opens.
     */
    View.OnClickListener changePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == changePhotoButton) {
                deselectActiveSticker();
                hideAllViews(null);
                changePhoto();
            }
        }
    };

    /**
     * Flips whatever bitmap the foreground view shows, filtered or not, horizontally (flip type
     * 2); originalForeground is not changed, so a filter picked afterwards starts from the
     * unflipped photo.
     */
    View.OnClickListener flipListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == flipButton) {
                try {
                    deselectActiveSticker();
                    hideAllViews(null);
                    // A drawable that is not a BitmapDrawable throws ClassCastException here,
                    // which the catch below prints.
                    Bitmap bitmap = ((BitmapDrawable) foregroundImage.getDrawable()).getBitmap();
                    foregroundImage.setImageBitmap(flipBitmap(bitmap, 2));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens the color picker; only the picker's OK button changes the background.
     */
    View.OnClickListener backgroundColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == backgroundColorButton) {
                deselectActiveSticker();
                hideAllViews(null);
                showColorPicker();
            }
        }
    };

    View.OnClickListener backgroundListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == changeBackgroundButton) {
                deselectActiveSticker();
                // Lazily builds the background list; because the CROP_REQ branch resets
                // backgroundsLoaded, the list is rebuilt after each new photo.
                if (!backgroundsLoaded) {
                    loadBackgrounds();
                    backgroundsLoaded = true;
                }
                hideAllViews(backgroundPanel);
                if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);
                } else {
                    backgroundPanel.setVisibility(View.VISIBLE);
                }
            } else if (view == closeBackgroundButton) {
                if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Turns off sticker edit mode and closes all panels before mainFrame is handed to
     * SaveImageTask for capture.
     */
    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == saveButton) {
                try {
                    deselectActiveSticker();
                    hideAllViews(null);
                    new SaveImageTask().execute(mainFrame);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }
    };

    /**
     * Set from the picker result and read by openCropForSelectedImage; if a new pick cannot be
     * resolved to a path, it keeps its previous value and that file is offered for cropping.
     */
    File selectedImageFile;

    /**
     * Computed once, as whole seconds since the epoch, when the activity object is created, so
     * every save from one instance passes the same name to saveImage.
     */
    private String outputFileName = "Tattoo on MyPic_" + System.currentTimeMillis() / 1000L;

    /**
     * onPreExecute shows the progress indicator, doInBackground captures and writes the image, and
     * onPostExecute hides the indicator and opens ShareActivity only for a non-empty path.
     */
    @SuppressLint("StaticFieldLeak")
    private class SaveImageTask extends AsyncTask<FrameLayout, Void, String> {
        @Override
        protected String doInBackground(FrameLayout... params) {
            String fullPath = null;
            try {
                Bitmap bmp = AppUtils.captureLayout(params[0]);
                if (bmp != null) {
                    fullPath = AppUtils.saveImage(getActivityContext(), bmp, outputFileName, 100, "jpg");
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
            return fullPath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                showProgressDialog(false);
                // A null or empty path only hides the progress indicator, and no share screen
                // opens.
                if (result != null && result.length() != 0) {
                    processDirectAd(() -> {
                        Intent startNewActivityOpen = new Intent(getActivityContext(), ShareActivity.class);
                        startNewActivityOpen.putExtra("image_uri", result);
                        startNewActivityOpen.putExtra("from_main", true);
                        // ShareActivity answers under CS_REQ; RESULT_OK there makes
                        // onActivityResult finish this activity.
                        startActivityForResult(startNewActivityOpen, CS_REQ);
                    });
                }
            } catch (Exception ex) {
                Toast.makeText(getActivityContext(), R.string.msg_failed_to_save_image, Toast.LENGTH_SHORT).show();
                Logger.error(ex);
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }
    }

    /**
     * File names inside getFilesDir; both files are deleted and written again for each new photo,
     * so the image loader's caches must be cleared before they are loaded by path.
     */
    public String backgroundFileName = "background.jpg";
    private String backgroundUri;

    public String foregroundFileName = "forground.jpg";

    private ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * Once true, loadStickers does not run again for this instance.
     */
    boolean stickersLoaded = false;

    /**
     * Tattoo items become stickers through addStickerFromPath, the same path the sticker panel
     * uses.
     */
    View.OnClickListener tattoosListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == tattoosMainButton) {
                deselectActiveSticker();
                if (!tattoosLoaded) {
                    loadTattoos();
                    tattoosLoaded = true;
                }
                hideAllViews(tattoosPanel);
                if (tattoosPanel.getVisibility() == View.VISIBLE) {
                    tattoosPanel.setVisibility(View.GONE);
                } else {
                    tattoosPanel.setVisibility(View.VISIBLE);
                }
            } else if (view == closeTattoosButton) {
                if (tattoosPanel.getVisibility() == View.VISIBLE) {
                    tattoosPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    private LinearLayout tattoosPanel;


    View.OnClickListener stickerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == stickerMainButton) {
                deselectActiveSticker();
                if (!stickersLoaded) {
                    loadStickers();
                    stickersLoaded = true;
                }
                hideAllViews(stickerPanel);
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                } else {
                    stickerPanel.setVisibility(View.VISIBLE);
                }
            } else if (view == closeStickerButton) {
                if (stickerPanel.getVisibility() == View.VISIBLE) {
                    stickerPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Same assembly as loadBorders, with no fixed first entry: stickers from the cached meta-data
     * under the "stickers" key, then entries from stickers.json.
     */
    private void loadStickers() {
        stickerPaths.clear();
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (AppUtils.getPreference(getActivityContext(), "meta_data", "").length() != 0) {
                String meta_data = AppUtils.getPreference(getActivityContext(), "meta_data", "");
                Logger.debug(logTag, "meta_data:" + meta_data);

                try {
                    JSONObject myjson = new JSONObject(meta_data);
                    // A missing or null "stickers" key skips the meta-data parse, but the asset
                    // entries below are still added.
                    if (!myjson.isNull("stickers")) {
                        Type metaDataType = new TypeCapture<MetaDataCategory>() {
                        }.getType();
                        MetaDataCategory metaCategory = (MetaDataCategory) new JsonParser().fromJson(meta_data, metaDataType);
                        if (metaCategory != null && metaCategory.stickersDatas != null && !metaCategory.stickersDatas.isEmpty()) {
                            Logger.debug(logTag, "stickersArrayList:" + metaCategory.stickersDatas.size());
                            stickerPaths.addAll(metaCategory.stickersDatas);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        String response = readAssetText("stickers.json");
        if (response != null && response.length() > 0) {
            Logger.debug(logTag, "loadstickers response:" + response);
            Type listType = new TypeCapture<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arrayList = (ArrayList<String>) new JsonParser().fromJson(response, listType);
            if (arrayList != null && !arrayList.isEmpty()) {
                Logger.debug(logTag, "stickersArrayList:" + arrayList.size());
                stickerPaths.addAll(arrayList);
            }
        }

        // Gives the adapter the assembled list; each item's path comes back later as the clicked
        // view's tag.
        stickerAdapter.setStickers(stickerPaths);

    }

    private ArrayList<String> tattooPaths = new ArrayList<>();
    boolean tattoosLoaded = false;

    /**
     * Same assembly as loadStickers, using the "tattoos" meta-data key and tattoos.json.
     */
    private void loadTattoos() {
        tattooPaths.clear();

        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (AppUtils.getPreference(getActivityContext(), "meta_data", "").length() != 0) {
                String meta_data = AppUtils.getPreference(getActivityContext(), "meta_data", "");
                Logger.debug(logTag, "meta_data:" + meta_data);

                try {
                    JSONObject myjson = new JSONObject(meta_data);
                    if (!myjson.isNull("tattoos")) {
                        Type metaDataType = new TypeCapture<MetaDataCategory>() {
                        }.getType();
                        MetaDataCategory metaCategory = (MetaDataCategory) new JsonParser().fromJson(meta_data, metaDataType);
                        if (metaCategory != null && metaCategory.tattoosDatas != null && !metaCategory.tattoosDatas.isEmpty()) {
                            Logger.debug(logTag, "tattoosArrayList:" + metaCategory.tattoosDatas.size());
                            tattooPaths.addAll(metaCategory.tattoosDatas);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        String response = readAssetText("tattoos.json");
        if (response != null && response.length() > 0) {
            Logger.debug(logTag, "loadtattoos response:" + response);
            Type listType = new TypeCapture<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arrayList = (ArrayList<String>) new JsonParser().fromJson(response, listType);
            if (arrayList != null && !arrayList.isEmpty()) {
                Logger.debug(logTag, "tattoosArrayList:" + arrayList.size());
                tattooPaths.addAll(arrayList);
            }
        }

        tattooAdapter.setTattoos(tattooPaths);

    }

    /**
     * The OK handler stores the chosen color, turns it into a bitmap with AppUtils.colorToBitmap,
     * and passes it to setBackgroundBitmap, so a plain color is blurred with the current radius
     * like any other background.
     */
    private void showColorPicker() {
        try {
            ColorPickerBuilder builder = ColorPickerBuilder.create(getActivityContext());
            builder.setTitle(R.string.title_choose_color);
            builder.setColor(textColor);
            builder.setShape(ColorWheel.Shape.CIRCLE);
            builder.setColumns(6);
            // Selection inside the picker does nothing; only the positive button applies a color.
            builder.setOnColorSelectedListener(v -> {

            });
            builder.setPositiveButton(R.string.btn_ok, (d, color, colors) -> {
                d.dismiss();
                textColor = color;
                Logger.debug("check", "in textcolor text" + textColor);

                try {
                    setBackgroundBitmap(AppUtils.colorToBitmap(textColor));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            });
            builder.setNegativeButton(R.string.btn_cancel, (d, which) -> {
                d.dismiss();
            });
            // Any exception while building or showing the picker is printed, and no dialog
            // appears.
            builder.build().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every returning result first hides the progress indicator, then the branch is chosen by
     * request code; each branch ignores results other than OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showProgressDialog(false);
        if (requestCode == TXT_REQ) {
            if (resultCode == Activity.RESULT_OK) {
                // TextActivity puts the rendered text image's path under "text_path"; a file that
                // BitmapFactory cannot decode yields null and adds no sticker.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("text_path")) {

                    String text_path = data.getStringExtra("text_path");
                    if (text_path != null && text_path.length() != 0) {
                        try {
                            Bitmap textBitmap = BitmapFactory.decodeFile(text_path);
                            if (textBitmap != null) {
                                Logger.debug(logTag, "decodeFile getHeight is " + textBitmap.getHeight());
                                Logger.debug(logTag, "decodeFile getHeight is " + textBitmap.getWidth());
                                addStickerView(textBitmap);
                            }
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_ADD_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri tmp_fileUri = data.getData();
                    Logger.debug(logTag, "tmp_fileUri : " + tmp_fileUri.getPath());
                    // FileUtils.getPath turns the returned content Uri into a file path; a null or
                    // empty path leaves selectedImageFile as it was.
                    String selectedImagePath = FileUtils.getPath(getActivityContext(), tmp_fileUri);
                    if (selectedImagePath != null && selectedImagePath.length() != 0) {
                        Logger.debug(logTag, "selectedImagePath : " + selectedImagePath);
                        selectedImageFile = new File(selectedImagePath);
                        Logger.debug(logTag, "fileUri : " + selectedImageFile.getAbsolutePath());
                    }
                }
                // Runs even when the result carries no data, so the crop screen opens for a
                // previously picked file or the not-found toast is shown.
                openCropForSelectedImage();
            }
        } else if (requestCode == CROP_REQ) {
            if (resultCode == Activity.RESULT_OK) {
                // CropActivity returns the cropped file path under "cropp_path".
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("cropp_path")) {
                    String cropp_path = data.getStringExtra("cropp_path");
                    if (cropp_path != null && cropp_path.length() != 0) {
                        Logger.debug(logTag, "cropp_path::" + cropp_path);

                        try {
                            // The old foreground file is deleted before decoding, so if decoding
                            // fails, the file is gone and the image on screen stays as it was.
                            deleteFileIfExists(foregroundFileName);
                            Bitmap bmp = ImageDecoder.getInstance().decodeFile(getActivityContext(), cropp_path);
                            if (bmp != null) {
                                String file_path = saveBitmapToFile(bmp, foregroundFileName);
                                // The prefix turns the absolute path into the URI string form that
                                // the image loader is given.
                                file_path = "file:///" + file_path;
                                loadForegroundImage(file_path);
                            }
                            // The same decoded bitmap is saved a second time as the background
                            // file, but the background view is not changed here; the photo only
                            // appears as the first background item the next time the panel opens.
                            deleteFileIfExists(backgroundFileName);
                            if (bmp != null) {
                                String file_path = saveBitmapToFile(bmp, backgroundFileName);
                                file_path = "file:///" + file_path;
                                backgroundUri = file_path;

                                // Forces loadBackgrounds to run again so backgroundUri leads the
                                // list.
                                backgroundsLoaded = false;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == TXTSNAP_REQ) {
            if (resultCode == RESULT_OK) {
                // The edit screen returns the text under "edttext_path"; empty text hides the snap
                // view and non-empty text replaces its content.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("edttext_path")) {

                    String snapText = data.getStringExtra("edttext_path");
                    try {
                        if (snapText != null && snapText.length() != 0) {
                            Toast.makeText(getActivityContext(), "Long Press To Delete Snap Text", Toast.LENGTH_SHORT).show();
                            if (snapTextView.getVisibility() == View.INVISIBLE)
                                snapTextView.setVisibility(View.VISIBLE);
                            snapTextView.settextandaddview(snapText);
                        } else {
                            snapTextView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }
            }

        } else if (requestCode == CS_REQ) {
            // Only RESULT_OK from the share screen closes the editor; any other result returns to
            // it unchanged.
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    /**
     * Closes the first open panel in a fixed order; only when no panel is open does back leave
     * with RESULT_CANCELED. Because hideAllViews keeps at most one panel open, one press normally
     * closes it.
     */
    @Override
    public void onBackPressed() {
        if (blurPanel.getVisibility() == View.VISIBLE) {
            blurPanel.setVisibility(View.GONE);
        } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
            backgroundPanel.setVisibility(View.GONE);
        } else if (borderPanel.getVisibility() == View.VISIBLE) {
            borderPanel.setVisibility(View.GONE);
        } else if (filtersPanel.getVisibility() == View.VISIBLE) {
            filtersPanel.setVisibility(View.GONE);
        } else if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
        } else if (tattoosPanel.getVisibility() == View.VISIBLE) {
            tattoosPanel.setVisibility(View.GONE);
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * The fullscreen flags are set before setContentView; setContextRef comes before any
     * getActivityContext call; initImageLoader runs before initViews, whose adapters take the
     * loader.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception ex) {
            Logger.error(ex);
        }
        ActivityHelper.setUp(this);
        setContentView(R.layout.activity_main);
        setContextRef(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        String file_path = "";
        // Without an "image_uri" extra the activity finishes and returns at once, so no views or
        // listeners are set up.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
            Logger.debug(logTag, "file_path::" + file_path);
        } else {
            finish();
            return;
        }

        initImageLoader();
        initViews(file_path);


        loadBannerAd();
        checkProcessAd();

    }

    /**
     * Only the storage permission code is handled; if the permission was refused, nothing opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestCodes.PERMISSION_STORAGE && isStoragePermissionGranted()) {
            openImagePicker();
        }
    }

    /**
     * Only the asset list is used, with no meta-data source. A click passes the item's position to
     * ApplyFilterTask, not its path, so the order of filters.json must match the indices in
     * applyFilter: position 0 restores the original and positions 1 to 19 pick filters.
     */
    private void loadFilters() {
        String response = readAssetText("filters.json");
        if (response != null && response.length() > 0) {
            Logger.debug(logTag, "loadFilters response:" + response);
            Type listType = new TypeCapture<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arrayList = (ArrayList<String>) new JsonParser().fromJson(response, listType);
            if (arrayList != null && !arrayList.isEmpty()) {
                Logger.debug(logTag, "filtersArrayList:" + arrayList.size());
                filterPaths.addAll(arrayList);
            }
        }
        filterAdapter.replaceItems(filterPaths);
    }


    /**
     * Looks up each button and panel, attaches the listeners, starts every panel GONE, and gives
     * each RecyclerView a horizontal layout and an adapter built on imageLoader; it then sets up
     * the sticker layer, the snap text view and the first photo.
     */
    private void initViews(String file_path) {
        saveButton = findViewById(R.id.imagesave);
        saveButton.setOnClickListener(saveListener);

        changeBackgroundButton = findViewById(R.id.lay_change_background);
        changeBackgroundButton.setOnClickListener(backgroundListener);

        backgroundColorButton = findViewById(R.id.lay_bg_color);
        backgroundColorButton.setOnClickListener(backgroundColorListener);

        backgroundPanel = findViewById(R.id.layout_background);
        backgroundPanel.setVisibility(View.GONE);
        closeBackgroundButton = findViewById(R.id.img_close_background);
        closeBackgroundButton.setOnClickListener(backgroundListener);

        RecyclerView backgroundListView = findViewById(R.id.list_background);
        backgroundListView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundAdapter = new BackgroundAdapter(imageLoader);
        backgroundListView.setAdapter(backgroundAdapter);
        // Each item view carries its image path as a String tag; items with a null or empty tag
        // are ignored.
        backgroundAdapter.setOnItemClickListener((position, view) -> {
            String image_path = (String) view.getTag();
            if (image_path != null && image_path.length() != 0) {
                applyBackgroundFromPath(image_path);
            }
        });

        stickerMainButton = findViewById(R.id.lay_main_sticker);
        stickerMainButton.setOnClickListener(stickerListener);
        closeStickerButton = findViewById(R.id.img_close_sticker);
        closeStickerButton.setOnClickListener(stickerListener);
        stickerPanel = findViewById(R.id.layout_sticker);
        stickerPanel.setVisibility(View.GONE);

        RecyclerView stickerListView = findViewById(R.id.list_sticker);
        stickerListView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter(imageLoader);
        stickerListView.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener((position, view) -> {
            String image_path = (String) view.getTag();
            if (image_path != null && image_path.length() != 0) {
                addStickerFromPath(image_path);
            }
        });

        tattoosMainButton = findViewById(R.id.lay_main_tattoos);
        tattoosMainButton.setOnClickListener(tattoosListener);
        closeTattoosButton = findViewById(R.id.img_close_tattoos);
        closeTattoosButton.setOnClickListener(tattoosListener);
        tattoosPanel = findViewById(R.id.layout_tattoos);
        tattoosPanel.setVisibility(View.GONE);

        RecyclerView tattoosListView = findViewById(R.id.list_tattoos);
        tattoosListView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        tattooAdapter = new TattooAdapter(imageLoader);
        tattoosListView.setAdapter(tattooAdapter);
        tattooAdapter.setOnItemClickListener((position, view) -> {
            String image_path = (String) view.getTag();
            if (image_path != null && image_path.length() != 0) {
                addStickerFromPath(image_path);
            }
        });

        addTextButton = findViewById(R.id.lay_add_text);
        addTextButton.setOnClickListener(addTextListener);

        borderMainButton = findViewById(R.id.lay_main_border);
        borderMainButton.setOnClickListener(borderMainListener);
        closeBorderButton = findViewById(R.id.img_close_border);
        closeBorderButton.setOnClickListener(borderMainListener);
        borderPanel = findViewById(R.id.layout_border);
        borderPanel.setVisibility(View.GONE);

        RecyclerView borderListView = findViewById(R.id.list_border);
        borderListView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        borderAdapter = new BorderAdapter(imageLoader);
        borderListView.setAdapter(borderAdapter);
        borderAdapter.setOnItemClickListener((position, view) -> {
            String image_path = (String) view.getTag();
            if (image_path != null && image_path.length() != 0) {
                loadBorderImage(image_path);
            }
        });

        // Clears the sticker layer and the tracking list together so the two stay in step.
        stickerLayer = findViewById(R.id.lay_sticker_edit);
        stickerLayer.removeAllViews();
        stickerViews.clear();


        mainFrame = findViewById(R.id.frm_main);
        backgroundImage = findViewById(R.id.img_bg);
        foregroundImage = findViewById(R.id.img_fg);

        changePhotoButton = findViewById(R.id.lay_change_photo);
        changePhotoButton.setOnClickListener(changePhotoListener);


        flipButton = findViewById(R.id.lay_main_flip);
        flipButton.setOnClickListener(flipListener);

        blurPanel = findViewById(R.id.layout_blur);
        blurPanel.setVisibility(View.GONE);
        closeBlurButton = findViewById(R.id.img_close_blur);
        closeBlurButton.setOnClickListener(blurListener);

        SeekBar seekBarBlur = findViewById(R.id.seek_bar_blur);
        seekBarBlur.setOnSeekBarChangeListener(blurSeekListener);

        blurMainButton = findViewById(R.id.lay_photo_blur);
        blurMainButton.setOnClickListener(blurListener);


        filterMainButton = findViewById(R.id.lay_photo_filter);
        filterMainButton.setOnClickListener(filterListener);

        filtersPanel = findViewById(R.id.layout_filters);
        filtersPanel.setVisibility(View.GONE);

        closeFiltersButton = findViewById(R.id.img_close_filters);
        closeFiltersButton.setOnClickListener(filterListener);

        RecyclerView filtersListView = findViewById(R.id.list_filters);
        filtersListView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FiltersAdapter(imageLoader);
        filtersListView.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((position, view) -> {
            String image_path = (String) view.getTag();
            if (image_path != null && image_path.length() != 0) {
                try {
                    // Each click starts a new task; the result is shown in onPostExecute on the
                    // main thread.
                    new ApplyFilterTask(position).execute();
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        });


        snapTextButton = findViewById(R.id.lay_photo_snap_text);
        snapTextButton.setOnClickListener(snapTextListener);



        snapTextView = findViewById(R.id.drag_snap_txt_view);
        // The view starts with empty text and hidden; TXTSNAP_REQ results fill and show it.
        snapTextView.settextandaddview("");
        snapTextView.setVisibility(View.INVISIBLE);
        snapTextView.setSnapListener(new SnapTextListener() {
            @Override
            public void onTextClick(TextView textView) {
                // Tapping the snap text reopens the editor with the current text, in the same way
                // as the snap text button.
                processDirectAd(() -> {
                    Intent startNewActivityOpen = new Intent(getActivityContext(), EditTextDialogActivity.class);
                    startNewActivityOpen.putExtra("edit_text", snapTextView.getSnapText());
                    startActivityForResult(startNewActivityOpen, TXTSNAP_REQ);
                });
            }

            @Override
            public void onLongPress() {
                showDeleteSnapTextDialog(getActivityContext());
            }
        });


        // Same sequence as the CROP_REQ branch: the decoded photo is saved and loaded as the
        // foreground, then saved again as the background file whose URI leads the background list.
        try {
            deleteFileIfExists(foregroundFileName);
            Bitmap bmp = ImageDecoder.getInstance().decodeFile(getActivityContext(), file_path);
            if (bmp != null) {
                String save_path = saveBitmapToFile(bmp, foregroundFileName);
                save_path = "file:///" + save_path;
                loadForegroundImage(save_path);
            }
            deleteFileIfExists(backgroundFileName);
            if (bmp != null) {
                String save_path = saveBitmapToFile(bmp, backgroundFileName);
                save_path = "file:///" + save_path;
                backgroundUri = save_path;
                backgroundsLoaded = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The result of delete is ignored and any exception is only printed, so callers continue
     * whether or not the file was removed.
     */
    private void deleteFileIfExists(String name) {
        try {
            File file = new File(getFilesDir(), name);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The path's copies in the disk and memory caches are dropped before loading, so a file
     * rewritten under the same path shows anew. The progress indicator is hidden however loading
     * ends; only success replaces the foreground.
     */
    private void loadForegroundImage(String file_path) {
        Logger.debug(logTag, "file_path:" + file_path);
        ImageDiskCacheConfig.removeFromCache(file_path, imageLoader.getDiskCache());
        ImageMemoryCache.removeFromCache(file_path, imageLoader.getMemoryCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.debug(logTag, "onLoadingStarted");
                showProgressDialog(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.debug(logTag, "onLoadingCancelled");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, LoadException loadException) {
                Logger.debug(logTag, "onLoadingFailed");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.debug(logTag, "Image Loaded");
                showProgressDialog(false);
                setForegroundBitmap(loadedImage);
            }

        });


    }

    /**
     * Evicts the path from both caches like the other loaders; on success the bitmap becomes
     * mainFrame's foreground drawable, which FrameLayout draws over all children, so the border is
     * part of the saved capture. Each pick replaces the previous border.
     */
    private void loadBorderImage(String file_path) {
        Logger.debug(logTag, "file_path:" + file_path);
        ImageDiskCacheConfig.removeFromCache(file_path, imageLoader.getDiskCache());
        ImageMemoryCache.removeFromCache(file_path, imageLoader.getMemoryCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.debug(logTag, "onLoadingStarted");
                showProgressDialog(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.debug(logTag, "onLoadingCancelled");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, LoadException loadException) {
                Logger.debug(logTag, "onLoadingFailed");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.debug(logTag, "Image Loaded");
                showProgressDialog(false);
                setForegroundOverlay(loadedImage);
            }

        });


    }


    /**
     * With storage permission the picker opens at once; otherwise the request goes out and
     * onRequestPermissionsResult opens the picker once the permission is granted.
     */
    private void changePhoto() {
        if (isStoragePermissionGranted()) {
            openImagePicker();
        } else {
            requestStoragePermission(RequestCodes.PERMISSION_STORAGE);
        }
    }

    /**
     * Dismisses a showing dialog, cancels it and drops the reference; errors are only logged.
     */
    private void dismissDeleteSnapDialog() {
        try {
            if (deleteSnapDialog != null) {
                if (deleteSnapDialog.isShowing()) {
                    deleteSnapDialog.dismiss();
                }
                deleteSnapDialog.cancel();
                deleteSnapDialog = null;
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * If getInstance throws, the error is logged and imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Order is: the user's own photo (backgroundUri) when set, then meta-data backgrounds under
     * the "background" key, then background.json. For example, with a photo, 2 meta-data items and
     * 4 asset entries, the list has 7 items with the photo first.
     */
    private void loadBackgrounds() {
        backgroundPaths.clear();
        if (backgroundUri != null && backgroundUri.length() != 0)
            backgroundPaths.add(backgroundUri);

        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (AppUtils.getPreference(getActivityContext(), "meta_data", "").length() != 0) {
                String meta_data = AppUtils.getPreference(getActivityContext(), "meta_data", "");
                Logger.debug(logTag, "meta_data:" + meta_data);
                try {
                    JSONObject myjson = new JSONObject(meta_data);
                    if (!myjson.isNull("background")) {
                        Type metaDataType = new TypeCapture<MetaDataCategory>() {
                        }.getType();
                        MetaDataCategory metaCategory = (MetaDataCategory) new JsonParser().fromJson(meta_data, metaDataType);
                        if (metaCategory != null && metaCategory.backgroundsDatas != null && !metaCategory.backgroundsDatas.isEmpty()) {
                            Logger.debug(logTag, "backgroundArrayList:" + metaCategory.backgroundsDatas.size());
                            backgroundPaths.addAll(metaCategory.backgroundsDatas);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        String response = readAssetText("background.json");
        if (response != null && response.length() > 0) {
            Logger.debug(logTag, "loadBackgrounds response:" + response);
            Type listType = new TypeCapture<ArrayList<String>>() {
            }.getType();
            ArrayList<String> arrayList = (ArrayList<String>) new JsonParser().fromJson(response, listType);
            if (arrayList != null && !arrayList.isEmpty()) {
                Logger.debug(logTag, "backgroundArrayList:" + arrayList.size());
                backgroundPaths.addAll(arrayList);
            }
        }

        backgroundAdapter.replaceItems(backgroundPaths);
    }


    public void openImagePicker() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivityForResult(intent, REQUEST_ADD_PHOTO);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Needs selectedImageFile to be set and to exist; otherwise a toast is shown and no crop
     * screen opens. The crop result returns under CROP_REQ.
     */
    public void openCropForSelectedImage() {

        if (selectedImageFile != null && selectedImageFile.exists()) {
            String fromFile = selectedImageFile.getAbsolutePath();
            Logger.debug(logTag, "file_path::" + fromFile);
            processDirectAd(() -> {
                Intent startNewActivityOpen = new Intent(getActivityContext(), CropActivity.class);
                startNewActivityOpen.putExtra("image_uri", fromFile);
                startActivityForResult(startNewActivityOpen, CROP_REQ);
            });
        } else {
            messageHelper.showToast(getActivityContext(), getString(R.string.msg_picture_not_exist_in_memory_card));
        }
    }

    /**
     * The reference is kept so that the next setActiveSticker or onActivate call still has a
     * sticker to switch off.
     */
    public void deselectActiveSticker() {
        StickerView oldsticker = activeSticker;
        if (oldsticker != null) {
            oldsticker.setInEdit(false);
        }
    }

    /**
     * Reads the whole asset with one read into a buffer sized by available(), then decodes it with
     * the charset named by a string resource. Any IOException, which includes an unsupported
     * charset name, is printed and yields null.
     */
    public String readAssetText(String filename) {
        try {
            InputStream is = getActivityContext().getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);

            is.close();
            return new String(buffer, getString(R.string.lbl_utf8));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Evicts the path from both caches, shows progress while loading, and passes a loaded bitmap
     * to setBackgroundBitmap; failure or cancellation only hides the progress.
     */
    private void applyBackgroundFromPath(String file_path) {
        Logger.debug(logTag, "file_path:" + file_path);
        ImageDiskCacheConfig.removeFromCache(file_path, imageLoader.getDiskCache());
        ImageMemoryCache.removeFromCache(file_path, imageLoader.getMemoryCache());
        imageLoader.loadImage(file_path, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.debug(logTag, "onLoadingStarted");
                showProgressDialog(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.debug(logTag, "onLoadingCancelled");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, LoadException loadException) {
                Logger.debug(logTag, "onLoadingFailed");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Logger.debug(logTag, "Image Loaded");
                showProgressDialog(false);
                setBackgroundBitmap(loadedImage);
            }

        });

    }

    /**
     * The unblurred bitmap is shown first, so if blurring throws, that original stays visible;
     * because blurRadius is at least 1, a blur is always attempted for a non-null image.
     */
    private void setBackgroundBitmap(Bitmap loadedImage) {
        if (loadedImage != null) {
            originalBackground = loadedImage;
            backgroundImage.setImageBitmap(originalBackground);
            try {
                blurredBackground = BlurProcessor.blur(getActivityContext(), originalBackground, blurRadius);
                backgroundImage.setImageBitmap(blurredBackground);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivityContext(), R.string.msg_fail_to_load_image, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Unlike the foreground, background and border loaders, this does not drop the path from the
     * caches first. A null bitmap on success adds nothing.
     */
    public void addStickerFromPath(String file_path) {
        // A loaded bitmap goes to addStickerView, which adds it as a new active sticker.
        Logger.debug(logTag, "sticker_path:" + file_path);
        imageLoader.loadImage(file_path, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgressDialog(true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                showProgressDialog(false);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, LoadException loadException) {
                showProgressDialog(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                showProgressDialog(false);
                if (loadedImage != null) {
                    Logger.debug(logTag, " photoImg.getHeight():" + loadedImage.getHeight());
                    Logger.debug(logTag, "photoImg.getWidth():" + loadedImage.getWidth());
                    addStickerView(loadedImage);
                }
            }

        });
    }

    /**
     * One ProgressLoader is created lazily and reused for every show and hide. Errors in either
     * direction are only logged.
     */
    private void showProgressDialog(boolean show) {
        if (show) {
            try {
                if (progressLoader == null) {
                    progressLoader = new ProgressLoader(getActivityContext());
                }
                progressLoader.setColor(R.color.progress_loader);
                progressLoader.run();
            } catch (Exception ex) {
                Logger.error(ex);
            }
        } else {
            try {
                if (progressLoader != null) {
                    progressLoader.dismiss();
                }
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    /**
     * Resets the filter state: original and filtered both point at the new image, so the next
     * filter starts from it. A new MultiTouchListener around the shared touchListener replaces any
     * earlier one on each load.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setForegroundBitmap(Bitmap loadedImage) {
        if (loadedImage != null) {
            originalForeground = loadedImage;
            filteredForeground = originalForeground;
            foregroundImage.setImageBitmap(filteredForeground);
            foregroundImage.setOnTouchListener(new MultiTouchListener(touchListener));
        }
    }

    /**
     * A null bitmap is ignored, and any exception while setting the drawable is printed.
     */
    private void setForegroundOverlay(Bitmap loadedImage) {
        if (loadedImage != null) {
            try {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), loadedImage);
                mainFrame.setForeground(bitmapDrawable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Maps a list position to one filter call; 0 and any value outside 1 to 19 return the input
     * bitmap itself. Sizes for LIGHT and LOMO come from the input's dimensions.
     */
    private Bitmap applyFilter(Bitmap inputBitmap, int filterIndex) {
        switch (filterIndex) {
            case 1:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.GRAY);
            case 2:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.RELIEF);
            case 3:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.AVERAGE_BLUR, 9);
            case 4:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.OIL, 10);
            case 5:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.NEON, 200, 50, 100);
            case 6:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.PIXELATE, 9);
            case 7:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.TV);
            case 8:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.INVERT);
            case 9:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.BLOCK);
            case 10:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.OLD);
            case 11:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.SHARPEN);
            case 12:
                // The light centre is the image centre and its radius is the smaller half-side;
                // for an 800x600 bitmap that is centre (400, 300) and radius min(400, 300) = 300.
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.LIGHT, inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2, Math.min(inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2));
            case 13:
                // Integer arithmetic runs left to right before the result widens to double; for
                // width 1000: 1000 / 2 = 500, 500 * 95 = 47500, 47500 / 100 = 475, and width 101
                // gives 50 * 95 / 100 = 47.
                double lomoRadius = inputBitmap.getWidth() / 2 * 95 / 100;
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.LOMO, lomoRadius);
            case 14:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.HDR);
            case 15:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.GAUSSIAN_BLUR, 1.2d);
            case 16:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.SOFT_GLOW, 0.6d);
            case 17:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.SKETCH);
            case 18:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.MOTION_BLUR, 5, 1);
            case 19:
                return net.alhazmy13.imagefilter.ImageFilter.applyFilter(inputBitmap, net.alhazmy13.imagefilter.ImageFilter.Filter.GOTHAM);
            default:
                return inputBitmap;
        }
    }

    /**
     * Writes the shared filteredForeground field off the main thread and shows the result on the
     * main thread; the progress indicator covers the whole run.
     */
    @SuppressLint("StaticFieldLeak")
    private class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {
        int filterIndex = 0;

        ApplyFilterTask(int filterIndex) {
            this.filterIndex = filterIndex;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                // Index 0 undoes any filter by pointing back to the unfiltered photo without
                // computing anything.
                if (this.filterIndex == 0) {
                    Logger.debug(logTag, "filter:: original");
                    filteredForeground = originalForeground;
                } else {
                    Logger.debug(logTag, "filter::not null");
                    filteredForeground = applyFilter(originalForeground, filterIndex);
                }
            } catch (Exception ex) {
                // If the filter throws, filteredForeground keeps its previous value and that value
                // is returned, so the view shows the earlier result.
                Logger.error(ex);
            }
            return filteredForeground;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(true);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            showProgressDialog(false);
            if (result != null) {
                Logger.debug(logTag, "filter::applay");
                foregroundImage.setImageBitmap(result);
            } else {
                Logger.debug(logTag, "filter::not applay");
            }
        }
    }

    /**
     * Any earlier delete dialog is closed first; the new one cannot be cancelled by touching
     * outside, so only its two buttons close it.
     */
    public void showDeleteSnapTextDialog(final Activity activity) {
        try {
            dismissDeleteSnapDialog();
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AppUtils.getThemedContext(activity));
            builder.setMessage(R.string.msg_delete_snap_text_view);
            builder.setCancelable(false);


            // Deleting removes all child views of the snap view and hides it; the snap text button
            // can add new text afterwards.
            builder.setPositiveButton(R.string.btn_del, (dialogInterface, i) -> {
                try {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    Toast.makeText(getActivityContext(), R.string.msg_deleted_successfully, Toast.LENGTH_SHORT).show();
                    snapTextView.removeAllViews();
                    snapTextView.invalidate();


                    if (snapTextView.getVisibility() == View.VISIBLE)
                        snapTextView.setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            });

            builder.setNegativeButton(R.string.btn_cancel, (dialog, id) -> {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            });
            deleteSnapDialog = builder.create();
            deleteSnapDialog.show();
            // The buttons are colored after show, because AlertDialog creates its buttons only
            // when it is shown.
            deleteSnapDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
            deleteSnapDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.bg_theme_system));
        } catch (Exception ex) {
            Logger.error(ex);
        }

    }


    /**
     * Flip type 1 mirrors top to bottom, type 2 mirrors left to right, and any other type returns
     * null. The result is a new bitmap of the same size; for a 400-pixel-wide image, type 2 moves
     * column 0 to column 399.
     */
    public Bitmap flipBitmap(Bitmap source, int flipType) {
        Matrix matrix = new Matrix();
        if (flipType == 1)
            matrix.preScale(1.0f, -1.0f);
        else if (flipType == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

    }



    // Sticker edit view


    TouchCallback touchListener = (v, event) -> {

    };


    /**
     * Each bitmap gets its own StickerView that fills stickerLayer and is centred in it; the new
     * sticker becomes the active one. A null bitmap adds nothing, and any exception is only
     * logged.
     */
    public void addStickerView(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.StickerListener() {
                    @Override
                    public void onRemove() {
                        // Removal drops the sticker from both the tracking list and the layer so
                        // the two stay in step.
                        stickerViews.remove(stickerView);
                        stickerLayer.removeView(stickerView);
                    }

                    @Override
                    public void onActivate(StickerView activatedSticker) {
                        activeSticker.setInEdit(false);
                        activeSticker = activatedSticker;
                        activeSticker.setInEdit(true);
                    }
                });

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerLayer.addView(stickerView, params);
                stickerViews.add(stickerView);
                setActiveSticker(stickerView);

            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
    }

    /**
     * The previous active sticker leaves edit mode before the given one enters it, so at most one
     * sticker is in edit mode; an exception is only logged.
     */
    private void setActiveSticker(StickerView stickerView) {
        try {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            this.activeSticker = stickerView;
            activeSticker.setInEdit(true);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into getFilesDir under the given name, asks
     * AppUtils.scanFile to register the file, and returns its absolute path. A write error is
     * printed, and the path is returned anyway.
     */
    private String saveBitmapToFile(Bitmap bmp, String name) {

        File file = new File(getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        AppUtils.scanFile(getActivityContext(), file);
        Logger.debug(logTag, "save_path:" + file.getAbsolutePath());

        return file.getAbsolutePath();
    }
}
