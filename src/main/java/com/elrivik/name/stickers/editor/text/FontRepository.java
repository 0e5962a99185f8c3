/*
 * Maps display font names to TTF files under the assets folder fonts/ and loads each Typeface on
 * first use, caching it for later calls. The name list comes from the map's key set, and HashMap
 * gives no fixed order. Callers that pair names with other arrays by index therefore get whatever
 * order the map produces.
 */
package com.elrivik.name.stickers.editor.text;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontRepository {
    /**
     * Filled lazily by getTypeface, keyed by display name.
     */
    private final Map<String, Typeface> typefaceCache;
    /**
     * Display name to asset file name; a name may differ from its file in spacing, case or suffix.
     */
    private final Map<String, String> fontFileNames;
    private final List<String> fontNames;
    private final Resources resources;

    public FontRepository(Resources appResources) {
        this.resources = appResources;

        typefaceCache = new HashMap<>();
        fontFileNames = new HashMap<>();
        fontFileNames.put("amazamedia", "amazamedia.ttf");
        fontFileNames.put("ambient", "ambient.TTF");
        fontFileNames.put("ArmyStamp", "ArmyStamp.ttf");
        fontFileNames.put("CampusA", "CampusA.ttf");
        fontFileNames.put("CoffeeTinInitials", "CoffeeTinInitials.ttf");
        fontFileNames.put("EngineerHand", "EngineerHand.ttf");
        fontFileNames.put("GoodUnicorn", "GoodUnicorn.ttf");
        fontFileNames.put("OhWhale", "OhWhale.ttf");
        fontFileNames.put("QuiteMagical", "QuiteMagical.ttf");
        fontFileNames.put("Summeron", "Summeron.ttf");
        fontFileNames.put("AmericanPurpose", "AmericanPurpose.ttf");
        fontFileNames.put("AmericanPurposeNormal", "AmericanPurposeNormal.ttf");

        fontFileNames.put("BetterPhoenix", "BetterPhoenix.ttf");
        fontFileNames.put("Arial", "Arial.ttf");
        fontFileNames.put("Grinched", "Grinched.ttf");
        fontFileNames.put("Helvetica", "Helvetica.ttf");
        fontFileNames.put("Parry Hotter", "ParryHotter.ttf");
        fontFileNames.put("Aka Dora", "akaDora.ttf");
        fontFileNames.put("Waltograph", "waltograph42.ttf");

        // Copies the 19 keys into a list; the order follows HashMap iteration, not the order of
        // the puts above.
        fontNames = new ArrayList<>(fontFileNames.keySet());
    }

    public Typeface getTypeface(final String name) {
        // Null or empty names get the system default font without touching assets.
        if(TextUtils.isEmpty(name)) {
            return Typeface.DEFAULT;
        }

        if(typefaceCache.get(name) == null) {
            // A name missing from fontFileNames builds the path "fonts/null", which is not among
            // the files listed above.
            typefaceCache.put(name, Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontFileNames.get(name)));
        }

        return typefaceCache.get(name);
    }

    public List<String> getFontNames() {
        // Returns the internal list itself, so callers share it and could modify it.
        return fontNames;
    }
}
