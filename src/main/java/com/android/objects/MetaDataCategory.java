/*
 * A Gson target: each @SerializedName key maps a JSON array of strings to one of these lists. A
 * key missing from the JSON leaves its list null, not empty.
 */
package com.android.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The update server's "meta_data" object: image URLs for each editor list.
 */
public class MetaDataCategory {
    @SerializedName("border")
    public ArrayList<String> bordersDatas;
    @SerializedName("stickers")
    public ArrayList<String> stickersDatas;
    @SerializedName("tattoos")
    public ArrayList<String> tattoosDatas;
    @SerializedName("background")
    public ArrayList<String> backgroundsDatas;
    @SerializedName("texture")
    public ArrayList<String> textureDatas;
}
