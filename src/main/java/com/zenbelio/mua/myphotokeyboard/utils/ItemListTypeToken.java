package com.zenbelio.mua.myphotokeyboard.utils;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

import app.keyboard.data.model.items.KeyboardItem;

/**
 * Keeps the generic type ArrayList<KeyboardItem> at runtime so Gson can parse a JSON array into
 * that list despite erasure.
 */
final class ItemListTypeToken extends TypeToken<ArrayList<KeyboardItem>>{}
