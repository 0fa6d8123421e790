// Stand-in for the PAX page-layout library (com.pax.gl.page), which no registry serves: draws a page's
// text into a bitmap.
package com.pax.gl.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class PaxGLPage {
    private static PaxGLPage instance;

    public static synchronized PaxGLPage getInstance(Context context) {
        if (instance == null)
            instance = new PaxGLPage();
        return instance;
    }

    public IPage createPage() {
        return new Page();
    }

    /** Draws the lines top to bottom, black on white, each unit's text lines in its share of the width. */
    public Bitmap pageToBitmap(IPage page, int width) {
        Page p = (Page) page;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(p.typeface);
        int height = 0;
        for (Line line : p.lines)
            height += line.height(paint);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Line line : p.lines) {
            int totalWeight = 0;
            for (Unit unit : line.units)
                totalWeight += unit.weight;
            float left = 0;
            for (Unit unit : line.units) {
                float unitWidth = totalWeight > 0 ? (float) width * unit.weight / totalWeight : width;
                paint.setTextSize(unit.fontSize);
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                int y = top - metrics.ascent;
                for (String text : unit.text.split("\n", -1)) {
                    float free = unitWidth - paint.measureText(text);
                    float x = left + (unit.align == IPage.EAlign.LEFT ? 0 : unit.align == IPage.EAlign.CENTER ? free / 2 : free);
                    canvas.drawText(text, x, y, paint);
                    y += metrics.descent - metrics.ascent;
                }
                left += unitWidth;
            }
            top += line.height(paint);
        }
        return bitmap;
    }

    private static class Page implements IPage {
        private Typeface typeface = Typeface.DEFAULT;
        private final List<Line> lines = new ArrayList<>();

        @Override
        public void setTypefaceObj(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public ILine addLine() {
            Line line = new Line();
            lines.add(line);
            return line;
        }
    }

    private static class Line implements IPage.ILine {
        private final List<Unit> units = new ArrayList<>();

        @Override
        public IPage.ILine addUnit(String text, int fontSize, IPage.EAlign align, int weight) {
            units.add(new Unit(text, fontSize, align, weight));
            return this;
        }

        int height(Paint paint) {
            int height = 0;
            for (Unit unit : units) {
                paint.setTextSize(unit.fontSize);
                Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
                height = Math.max(height, unit.text.split("\n", -1).length * (metrics.descent - metrics.ascent));
            }
            return height;
        }
    }

    private static class Unit {
        final String text;
        final int fontSize;
        final IPage.EAlign align;
        final int weight;

        Unit(String text, int fontSize, IPage.EAlign align, int weight) {
            this.text = text;
            this.fontSize = fontSize;
            this.align = align;
            this.weight = weight;
        }
    }
}
