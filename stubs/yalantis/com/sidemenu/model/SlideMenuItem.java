// Stand-in for the side-menu library's SlideMenuItem: an entry's name, icon, typeface and font size.
package yalantis.com.sidemenu.model;

import android.graphics.Typeface;

import yalantis.com.sidemenu.interfaces.Resourceble;

public class SlideMenuItem implements Resourceble {
    private final String name;
    private final int imageRes;
    private final Typeface typeface;
    private final int fontSize;

    public SlideMenuItem(String name, int imageRes, Typeface typeface, int fontSize) {
        this.name = name;
        this.imageRes = imageRes;
        this.typeface = typeface;
        this.fontSize = fontSize;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getFontSize() {
        return fontSize;
    }
}
