/*
 * Screen where the user styles one piece of text and exports it as a PNG. Text content comes back
 * from EditTextDialogActivity, faces come from the assets Fonts folder, color is applied as a
 * LinearGradient shader and textures as a repeating BitmapShader, so whichever of color or texture
 * is chosen last replaces the other on the shared TextPaint. The font and texture panels are shown
 * one at a time through hideAllViews, and clickListener asks for storage permission before any
 * button acts. Done draws textLayout to a file and returns its absolute path in the "text_path"
 * result extra.
 */
package com.alnerel.appdesigns;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.objects.MetaDataCategory;
import com.android.progressview.ProgressLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.FontFaceAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.adapter.TextureAdapter;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorpicker.ColorPickerBuilder;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.colorwheel.ColorWheel;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ImageDiskCacheConfig;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.cache.ImageMemoryCache;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.listener.ImageLoadingListener;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageload.LoadException;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.imageloader.ImageLoader;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.json.JsonParser;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.reflect.TypeCapture;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.AppUtils;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.Logger;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.utils.RequestCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class TextActivity extends LocalBaseActivity {
    private String logTag = TextActivity.class.getSimpleName();
    /**
     * Passed to setTextSize, which treats it as scaled pixels; the seek bar overwrites it and
     * applyGradient derives its gradient band from it.
     */
    private int textSize = 30;
    private TextView textView;
    private ImageView doneButton;
    private FrameLayout textLayout;
    private LinearLayout fontFaceLayout;
    private ImageView closeFontFaceButton;
    private LinearLayout textureLayout;
    private ImageView closeTextureButton;
    /**
     * Asset file names under Fonts, filled in onCreate and handed to the font adapter; the font
     * click listener rebuilds the path as "Fonts/" plus the name.
     */
    ArrayList<String> fontNames = new ArrayList<>();
    private ArrayList<String> textureNames = new ArrayList<>();
    /**
     * Guards loadTextureList so textureNames is filled only on the first texture button tap;
     * without it each tap would append both lists again.
     */
    private boolean textureLoaded = false;
    ImageLoader imageLoader;
    ProgressLoader progressView;
    private FontFaceAdapter fontFaceAdapter;
    private TextureAdapter textureAdapter;
    LinearLayout addTextButton;
    LinearLayout fontFaceButton;
    LinearLayout fontColorButton;
    LinearLayout textureButton;
    LinearLayout fontStyleButton;
    /**
     * Color preset in the picker; replaced by the color confirmed with OK.
     */
    private int textColor = 0x80ffa86f;

    /**
     * Assigned on Done to a fixed name in the app's internal files folder, so each export
     * overwrites the previous file.
     */
    File textImageFile;
    /**
     * Kept so dismissFontStyleDialog can close an earlier dialog before a new one is built.
     */
    private AlertDialog fontStyleDialog;

    /**
     * Closes the kept font style dialog and clears the field, so a new dialog never shares the
     * field with a stale one; any exception is only logged.
     */
    private void dismissFontStyleDialog() {
        try {
            if (fontStyleDialog != null) {
                if (fontStyleDialog.isShowing()) {
                    fontStyleDialog.dismiss();
                }
                fontStyleDialog.cancel();
                fontStyleDialog = null;
            }
        } catch (Exception exp) {
            Logger.logException(exp);
        }
    }

    SeekBar.OnSeekBarChangeListener textSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The id check ties the listener to the size bar; moving it to 42 sets textSize to 42
            // and resizes the text at once.
            if (seekBar.getId() == R.id.seek_bar_text_size) {
                textSize = progress;
                textView.setTextSize(textSize);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every action needs the storage permission first
            boolean requestPermission = false;
            // When permission is missing the request is started and the click is dropped, so the
            // user must tap again after granting.
            if (!isStoragePermissionGranted()) {
                requestStoragePermission(RequestCodes.STORAGE_PERMISSION);
                requestPermission = true;
            }

            if (requestPermission) return;
            if (v == doneButton) {
                // Must be set before saveTextImage, which writes to this file.
                textImageFile = new File(getFilesDir(), "Text_1.png");
                Intent data = new Intent();
                data.putExtra("text_path", saveTextImage());
                // The caller receives RESULT_OK with the PNG's absolute path under "text_path".
                setResult(RESULT_OK, data);
                finish();

            } else if (v == addTextButton) {
                try {
                    // Panels close first; the editor opens from the callback given to
                    // processDirectAd, with the current text and request code 555 so
                    // onActivityResult can apply the edited text.
                    hideAllViews(null);
                    processDirectAd(() -> {
                        Intent intent = new Intent(getActivityContext(), EditTextDialogActivity.class);
                        intent.putExtra("edit_text", textView.getText().toString());
                        startActivityForResult(intent, 555);
                    });
                } catch (Exception exp) {
                    Logger.logException(exp);
                }

            } else if (v == fontFaceButton) {
                // Hides the texture panel but leaves the font panel alone, so the lines below
                // toggle it and a second tap hides it.
                hideAllViews(fontFaceLayout);
                if (fontFaceLayout.getVisibility() == View.VISIBLE) {
                    fontFaceLayout.setVisibility(View.GONE);
                } else {
                    fontFaceLayout.setVisibility(View.VISIBLE);
                }
            } else if (v == closeFontFaceButton) {
                if (fontFaceLayout.getVisibility() == View.VISIBLE) {
                    fontFaceLayout.setVisibility(View.GONE);
                }

            } else if (v == fontColorButton) {
                hideAllViews(null);
                showColorDialog();

            } else if (v == textureButton) {
                // Texture names are loaded lazily, before the panel is shown for the first time.
                if (!textureLoaded) {
                    loadTextureList();
                    textureLoaded = true;
                }
                hideAllViews(textureLayout);
                if (textureLayout.getVisibility() == View.VISIBLE) {
                    textureLayout.setVisibility(View.GONE);
                } else {
                    textureLayout.setVisibility(View.VISIBLE);
                }
            } else if (v == closeTextureButton) {
                if (textureLayout.getVisibility() == View.VISIBLE) {
                    textureLayout.setVisibility(View.GONE);
                }

            } else if (v == fontStyleButton) {
                hideAllViews(null);
                showFontStyleDialog();
            }
        }
    };

    /**
     * Renders textLayout through its drawing cache at its measured size and writes a lossless PNG
     * to textImageFile. textImageFile must be set first. An IOException is only logged,
     * and the path is still returned.
     */
    private String saveTextImage() {
        textLayout.setDrawingCacheEnabled(true);
        // Lays the view out at its measured size before reading the cache so the bitmap matches
        // that size.
        textLayout.layout(0, 0, textLayout.getMeasuredWidth(), textLayout.getMeasuredHeight());
        Bitmap bitmap = textLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(textImageFile)) {
            // PNG keeps the alpha channel; the quality value 100 is ignored for this lossless
            // format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException exp) {
            Logger.logException(exp);
        }
        AppUtils.scanFile(getActivityContext(), textImageFile);
        Logger.debug(logTag, "text_path:" + textImageFile.getAbsolutePath());
        return textImageFile.getAbsolutePath();
    }

    /**
     * Must run before the texture adapter is built in onCreate, since the adapter and
     * loadImageTexture use this loader; an exception leaves it null and is only logged.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception exp) {
            Logger.logException(exp);
        }
    }

    /**
     * Builds the texture list from two sources in order: entries from the stored "meta_data"
     * preference when the network is up and that JSON has a non-null "texture" key, then the names
     * in the texture.json asset. For example, 3 stored entries and 5 asset entries give the
     * adapter 8 names, stored ones first. The asset part runs even offline.
     */
    private void loadTextureList() {
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            if (AppUtils.getPreference(getActivityContext(), "meta_data", "").length() != 0) {
                String resposeStr = AppUtils.getPreference(getActivityContext(), "meta_data", "");
                Logger.debug(logTag, "meta_data:" + resposeStr);
                try {
                    // The object is parsed only to test for the "texture" key; the same string is
                    // then parsed again into MetaDataCategory.
                    JSONObject jsonObject = new JSONObject(resposeStr);
                    if (!jsonObject.isNull("texture")) {
                        Type type = new TypeCapture<MetaDataCategory>() {
                        }.getType();
                        JsonParser jsonParser = new JsonParser();
                        MetaDataCategory category = (MetaDataCategory) jsonParser.fromJson(resposeStr, type);
                        if (category != null && category.textureDatas != null && !category.textureDatas.isEmpty()) {
                            Logger.debug(logTag, "textureArrayList:" + category.textureDatas.size());
                            textureNames.addAll(category.textureDatas);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed stored string skips only the stored entries; the asset list is
                    // still read below.
                    e.printStackTrace();
                }
            }
        }

        String response = readAssetText("texture.json");
        if (response != null && response.length() > 0) {
            Logger.debug(logTag, "loadtexture response:" + response);
            Type type = new TypeCapture<ArrayList<String>>() {
            }.getType();
            JsonParser jsonParser = new JsonParser();
            ArrayList<String> textureArrayList = (ArrayList<String>) jsonParser.fromJson(response, type);
            if (textureArrayList != null && !textureArrayList.isEmpty()) {
                Logger.debug(logTag, "textureArrayList:" + textureArrayList.size());
                textureNames.addAll(textureArrayList);
            }
        }
        // The adapter receives the whole accumulated list once, after both sources are read.
        textureAdapter.setTextures(textureNames);
    }

    /**
     * Opens a circular color wheel preset to textColor; only OK commits a color, storing it and
     * applying it through applyGradient, while cancel just closes.
     */
    private void showColorDialog() {
        try {
            ColorPickerBuilder dialogBuilder = ColorPickerBuilder.create(getActivityContext());
            dialogBuilder.setTitle(R.string.title_choose_color);
            dialogBuilder.setColor(textColor);
            dialogBuilder.setShape(ColorWheel.Shape.CIRCLE);
            dialogBuilder.setColumns(6);
            // Live selection is ignored; nothing changes until OK.
            dialogBuilder.setOnColorSelectedListener(selectedColor -> {
            });
            dialogBuilder.setPositiveButton(R.string.btn_ok, (d, selectedColor, allColors) -> {
                d.dismiss();
                textColor = selectedColor;
                Logger.debug("check", "in textcolor text" + textColor);
                try {
                    applyGradient(textColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            dialogBuilder.setNegativeButton(R.string.btn_cancel, (d, id) -> d.dismiss());

            dialogBuilder.build().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the styles from R.array.FontStyle: index 1 is bold, 2 italic, 3 bold italic and any
     * other the plain face, each derived from the current typeface so the chosen font family
     * stays.
     */
    private void showFontStyleDialog() {
        try {
            dismissFontStyleDialog();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppUtils.getDialogContext(getActivityContext()));
            alertDialogBuilder.setTitle(R.string.title_font_style);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setItems(R.array.FontStyle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 3) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                        textView.invalidate();
                    } else if (i == 2) {
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                        textView.invalidate();
                    } else if (i == 1) {
                        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        textView.invalidate();
                    } else {
                        // The two-argument setTypeface keeps a bold or italic typeface at style
                        // 0, so the plain face of the current family is set instead.
                        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
                        textView.invalidate();
                    }
                }
            });
            fontStyleDialog = alertDialogBuilder.create();
            fontStyleDialog.show();
            // Buttons are styled after show(), since an AlertDialog creates its button views when
            // it is shown.
            fontStyleDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.bg_theme_system));
            fontStyleDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources()
                    .getColor(R.color.bg_theme_system));
        } catch (Exception exp) {
            Logger.logException(exp);
        }
    }

    /**
     * Hides the font and texture panels except the one passed in; null hides both. Callers pass
     * the panel they are about to toggle so its state survives the call.
     */
    public void hideAllViews(View currentLayout) {
        if (currentLayout != null) {
            if (currentLayout != fontFaceLayout) {
                if (fontFaceLayout.getVisibility() == View.VISIBLE) {
                    fontFaceLayout.setVisibility(View.GONE);
                }
            }

            if (currentLayout != textureLayout) {
                if (textureLayout.getVisibility() == View.VISIBLE) {
                    textureLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (fontFaceLayout.getVisibility() == View.VISIBLE) {
                fontFaceLayout.setVisibility(View.GONE);
            }
            if (textureLayout.getVisibility() == View.VISIBLE) {
                textureLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the code used when opening EditTextDialogActivity; the new text is read from the
        // "edttext_path" extra, and an empty or missing value keeps the current text.
        if (requestCode == 555) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data.getExtras().containsKey("edttext_path")) {
                    String text = data.getStringExtra("edttext_path");
                    if (text != null && text.length() != 0) {
                        try {
                            textView.setText(text);
                        } catch (Exception exp) {
                            Logger.logException(exp);
                        }
                    }
                }
            }
        } else if (requestCode == 222) {
            // Any pending reload is removed first so only one is queued, then the banner reload
            // runs one second later.
            handler.removeCallbacks(bannerReloadRunnable);
            handler.postDelayed(bannerReloadRunnable, 1000);

        }
    }

    @Override
    public void onBackPressed() {
        // Lets the caller tell a back exit from a saved result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to set full screen is only logged so the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception exp) {
            Logger.logException(exp);
        }
        setContentView(R.layout.activity_text);

        // Transparent window background stretched to the full screen size.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContextRef(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Must precede the TextureAdapter construction below, which takes this loader.
        initImageLoader();

        doneButton = findViewById(R.id.btn_done);
        textLayout = findViewById(R.id.textviewLayout);

        textView = findViewById(R.id.textView);
        // Tapping the text opens the editor the same way the add-text button does.
        textView.setOnClickListener(view -> {
            try {
                hideAllViews(null);
                processDirectAd(() -> {
                    Intent intent = new Intent(getActivityContext(), EditTextDialogActivity.class);
                    intent.putExtra("edit_text", textView.getText().toString());
                    startActivityForResult(intent, 555);
                });
            } catch (Exception exp) {
                Logger.logException(exp);
            }
        });

        addTextButton = findViewById(R.id.lay_main_add_text);
        fontFaceButton = findViewById(R.id.lay_main_font_face);
        fontColorButton = findViewById(R.id.lay_main_font_color);
        textureButton = findViewById(R.id.lay_main_font_texture);
        fontStyleButton = findViewById(R.id.lay_main_font_style);

        closeTextureButton = findViewById(R.id.img_close_texture);
        closeTextureButton.setOnClickListener(clickListener);
        textureLayout = findViewById(R.id.layout_texture);
        // Both panels start hidden; the toolbar buttons reveal them.
        textureLayout.setVisibility(View.GONE);
        RecyclerView textureRecyclerView = findViewById(R.id.list_texture);
        textureRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        textureAdapter = new TextureAdapter(imageLoader);
        textureRecyclerView.setAdapter(textureAdapter);
        // Each texture item carries its path in the view tag; an empty or missing tag is ignored,
        // otherwise the image is loaded and applied as a shader.
        textureAdapter.setOnItemClickListener((pos, view) -> {
            String filePath = (String) view.getTag();
            if (filePath == null || filePath.length() == 0) {
                return;
            }
            loadImageTexture(filePath);
        });

        doneButton.setOnClickListener(clickListener);
        addTextButton.setOnClickListener(clickListener);
        fontFaceButton.setOnClickListener(clickListener);
        fontColorButton.setOnClickListener(clickListener);
        textureButton.setOnClickListener(clickListener);
        fontStyleButton.setOnClickListener(clickListener);

        try {
            fontNames.clear();
            // Names of files in the Fonts asset folder; a listing error leaves the list empty and
            // the font panel shows no entries.
            String[] fonts = getAssets().list("Fonts");
            if (fonts != null) {
                Collections.addAll(fontNames, fonts);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        closeFontFaceButton = findViewById(R.id.img_close_fontface);
        closeFontFaceButton.setOnClickListener(clickListener);
        fontFaceLayout = findViewById(R.id.layout_fontface);
        fontFaceLayout.setVisibility(View.GONE);
        RecyclerView fontFacesRecyclerView = findViewById(R.id.list_font_face);
        fontFacesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(), LinearLayoutManager.HORIZONTAL, false));
        fontFaceAdapter = new FontFaceAdapter(getActivityContext());
        fontFacesRecyclerView.setAdapter(fontFaceAdapter);
        fontFaceAdapter.setOnFontClickListener((pos, view) -> {
            String fontName = (String) view.getTag();
            if (fontName == null || fontName.length() == 0) {
                return;
            }
            try {
                // A missing or unreadable font file is only printed and the current typeface
                // stays.
                Typeface typeFace = Typeface.createFromAsset(getActivityContext().getAssets(), "Fonts/" + fontName);
                textView.setTypeface(typeFace);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        });
        fontFaceAdapter.replaceFonts(fontNames);

        SeekBar textSizeBar = findViewById(R.id.seek_bar_text_size);
        textSizeBar.setOnSeekBarChangeListener(textSizeListener);
        // Banner is loaded at start; bannerReloadRunnable reloads it later.
        loadBannerAd();
        checkProcessAd();
    }

    @Override
    public void onDestroy() {
        // Removes a pending reload so it cannot run after the activity is destroyed.
        handler.removeCallbacks(bannerReloadRunnable);
        super.onDestroy();
    }

    /**
     * Posted on handler; removes its own pending copies, then loads the banner only when the
     * network is available, with no retry otherwise.
     */
    Runnable bannerReloadRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(bannerReloadRunnable);
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                loadBannerAd();
            }
        }

    };

    /**
     * Loads a texture image and, on success, tiles it over the text. Progress shows on start and
     * is hidden on each outcome: cancel, failure or completion.
     */
    private void loadImageTexture(String assetPath) {
        Logger.debug(logTag, "file_path:" + assetPath);
        // Drop cached copies so the texture is loaded again
        ImageDiskCacheConfig.removeFromCache(assetPath, imageLoader.getDiskCache());
        ImageMemoryCache.removeFromCache(assetPath, imageLoader.getMemoryCache());
        imageLoader.loadImage(assetPath, new ImageLoadingListener() {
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
            public void onLoadingFailed(String imageUri, View view, LoadException e) {
                Logger.debug(logTag, "onLoadingFailed");
                showProgressDialog(false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                Logger.debug(logTag, "Image Loaded");
                showProgressDialog(false);
                applyBitmapShader(image);
            }
        });
    }

    /**
     * Installs a vertical LinearGradient on the text paint; both stops use the same color, so
     * glyphs are painted one solid color and CLAMP extends it outside the band. The band comes
     * from textSize: 30 gives y from 45 to 60. Replaces any texture shader.
     */
    public void applyGradient(int color) {
        try {
            TextPaint paint = textView.getPaint();
            float startY = (float) (textSize * 1.5);
            float endY = textSize * 2;
            Shader textShader = new LinearGradient(0, startY, 0, endY,
                    new int[]{color, color},
                    new float[]{0, 1}, Shader.TileMode.CLAMP);
            paint.setShader(textShader);
            // Stroke width affects drawing only when the paint style includes stroke.
            textView.getPaint().setStrokeWidth(5);
            textView.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole asset as a string in the charset named by R.string.lbl_utf8; returns null when
     * the file cannot be opened or read, which loadTextureList treats as no asset textures.
     */
    public String readAssetText(String fileName) {
        String text = null;
        try {
            InputStream is = getActivityContext().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer, getString(R.string.lbl_utf8));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return text;
    }

    /**
     * One ProgressLoader is created lazily and reused; hiding before any show does nothing, and
     * exceptions are only logged.
     */
    private void showProgressDialog(boolean show) {
        try {
            if (show) {
                if (progressView == null) {
                    progressView = new ProgressLoader(getActivityContext());
                }
                progressView.setColor(R.color.progress_loader);
                progressView.run();
            } else {
                if (progressView != null) {
                    progressView.dismiss();
                }
            }
        } catch (Exception exp) {
            Logger.logException(exp);
        }
    }

    /**
     * A null bitmap is ignored; REPEAT on both axes tiles the image across the text and replaces
     * any color shader set by applyGradient.
     */
    private void applyBitmapShader(Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        try {
            BitmapShader shader = new BitmapShader(loadedImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textView.getPaint().setShader(shader);
            textView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
