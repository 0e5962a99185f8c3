/*
 * Checks under Robolectric that the repository built from the app's resources lists 19 fonts and
 * gives each of them a non-null typeface.
 */
package com.elrivik.name.stickers.editor.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontRepositoryTest {
    @Test
    public void everyFontLoadsFromAssets() {
        FontRepository fonts = new FontRepository(RuntimeEnvironment.getApplication().getResources());
        assertEquals(19, fonts.getFontNames().size());
        for (String name : fonts.getFontNames()) {
            // Passing the name as the assertion message names any font that fails to load.
            assertNotNull(name, fonts.getTypeface(name));
        }
    }
}
