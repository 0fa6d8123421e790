// Stand-in for the PAX page-layout library's page interface (com.pax.gl.page), which no registry serves.
package com.pax.gl.page;

import android.graphics.Typeface;

/** A page of lines of text units, drawn by PaxGLPage.pageToBitmap. */
public interface IPage {
    enum EAlign {
        LEFT, CENTER, RIGHT
    }

    void setTypefaceObj(Typeface typeface);

    ILine addLine();

    interface ILine {
        /** Adds text in fontSize pixels, aligned in a share of the line's width proportional to weight. */
        ILine addUnit(String text, int fontSize, EAlign align, int weight);
    }
}
