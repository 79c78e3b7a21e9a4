/*
 * Turns JSON text into an object of the given type through one shared Gson instance; callers cast
 * the Object result themselves.
 */
package com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses JSON text into the given type through Gson.
 */
public class JsonParser {

    private final Gson gson = new Gson();

    public Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
