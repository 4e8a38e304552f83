/*
 * Draws text as a Drawable, either through a StaticLayout as wide as the text's widest line or
 * along a Path. The constructor takes size, typeface, style and color from the theme's text
 * appearance. Each setter changes the TextPaint and, when the change affects layout, rebuilds the
 * layout, refreshes the intrinsic size and invalidates. The text color comes from a ColorStateList
 * that is re-resolved whenever the drawable state changes.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    /**
     * Matched against the integer read from the typeface attribute; any other value leaves the
     * typeface null.
     */
    private static final int TYPEFACE_SANS = 1;

    private static final int TYPEFACE_SERIF = 2;

    private static final int TYPEFACE_MONOSPACE = 3;

    /**
     * Single attribute used to look up the theme's text appearance style resource.
     */
    private static final int[] TEXT_APPEARANCE_ATTRS =
            new int[] {
                    android.R.attr.textAppearance
            };

    /**
     * Order matters: the constructor's switch reads index 0 as size, 1 as typeface, 2 as style and
     * 3 as color.
     */
    private static final int[] TEXT_STYLE_ATTRS =
            new int[] {
                    android.R.attr.textSize,
                    android.R.attr.typeface,
                    android.R.attr.textStyle,
                    android.R.attr.textColor
            };

    private Resources resources;

    /**
     * Holds the intrinsic size. rebuildLayout sets it to the layout's size, or empties it when a
     * path is set, and onBoundsChange overwrites it with the bounds the host assigns.
     */
    private Rect bounds;
    private TextPaint paint;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    private CharSequence text = "";
    /**
     * Null while a path is set. Otherwise it is rebuilt after each change to text, size, scale,
     * alignment, typeface or path.
     */
    private StaticLayout layout;
    private ColorStateList textColors;

    private Path path;

    public TextDrawable(Context context) {
        this.resources = context.getResources();
        this.bounds = new Rect();

        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.density = resources.getDisplayMetrics().density;
        this.paint.setDither(true);

        // Defaults used when the appearance lacks an attribute: 15 pixels, no typeface and no
        // style.
        int textSize = 15;
        int typefaceIndex = -1;
        int styleIndex = -1;
        ColorStateList textColor = null;

        TypedArray a = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);

        // -1 marks a theme with no text appearance, in which case all the defaults stay.
        int ap = a.getResourceId(0, -1);
        a.recycle();

        TypedArray appearance = null;
        if (ap != -1) {
            appearance = context.obtainStyledAttributes(ap, TEXT_STYLE_ATTRS);
        }
        if (appearance != null) {
            for (int i = 0; i < appearance.getIndexCount(); i++) {
                int attr = appearance.getIndex(i);
                switch (attr) {
                    // getIndex returns the position within the requested attribute array, so these
                    // cases follow that array's order.
                    case 0:
                        textSize = appearance.getDimensionPixelSize(attr, textSize);
                        break;

                    case 1:
                        typefaceIndex = appearance.getInt(attr, typefaceIndex);
                        break;

                    case 2:
                        styleIndex = appearance.getInt(attr, styleIndex);
                        break;

                    case 3:
                        textColor = appearance.getColorStateList(attr);
                        break;
                }
            }

            appearance.recycle();
        }

        // When the appearance has no color, a single-color list is used, so the paint always has a
        // ColorStateList to resolve.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xff000000);
        }

        setTextColors(textColor);
        // The size from the appearance is already in pixels, so it goes to the paint without unit
        // conversion. This call rebuilds the layout only when that size differs from the paint's
        // current size.
        applyTextSize(textSize);

        Typeface tf = null;
        switch (typefaceIndex) {
            case TYPEFACE_SANS:
                tf = Typeface.SANS_SERIF;
                break;

            case TYPEFACE_SERIF:
                tf = Typeface.SERIF;
                break;

            case TYPEFACE_MONOSPACE:
                tf = Typeface.MONOSPACE;
                break;
        }

        setTypefaceAndStyle(tf, styleIndex);
    }
    /**
     * 设置要显示的字体文本
     * 
     * @param text CharSequence对象
     */
    public void setText(CharSequence text) {
        // Null becomes empty text, so measuring and layout never see null.
        if (text == null) {
            text = "";
        }

        this.text = text;
        rebuildLayout();
    }

    /**
     * 获取要显示的字体文本
     * 
     * @return
     */
    public CharSequence getText() {
        return text;
    }

    /**
     * 获取字体，单位像素
     * 
     * @return
     */
    public float getTextSize() {
        return paint.getTextSize();
    }

    /**
     * 设置字体大小，单位SP
     * 
     * @param textSize
     */
    public void setTextSize(float textSize) {
        // SP is scaled by the display metrics; for example, 14sp at a scale of 2 gives 28 pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置字体大小
     * 
     * @param unit 字体大小单位
     * @param textSize 字体大小
     */
    public void setTextSize(int unit, float textSize) {
        float size = TypedValue.applyDimension(unit, textSize, resources.getDisplayMetrics());

        applyTextSize(size);
    }

    /**
     * 设置字体大小
     * 
     * @param textSize 字体大小
     */
    private void applyTextSize(float textSize) {
        // Skips the rebuild when the pixel size is unchanged.
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            rebuildLayout();
        }
    }

    public float getTextScaleX() {
        return paint.getTextScaleX();
    }

    /**
     * Sets the horizontal scale factor of the text.
     * 
     * @param size horizontal scale factor
     * @see #getTextScaleX()
     */
    public void setTextScaleX(float size) {
        if (size != paint.getTextScaleX()) {
            paint.setTextScaleX(size);
            rebuildLayout();
        }
    }

    /**
     * Gets the value specifying alignment for all lines.
     * 
     * @return alignment value
     * @see #setAlignment(android.text.Layout.Alignment)
     */
    public Layout.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Sets the value specifying the alignment for all lines.
     * 
     * @param alignment alignment type
     */
    public void setAlignment(Layout.Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            rebuildLayout();
        }
    }

    /**
     * Sets the Typeface of the contents.
     * 
     * @param tf Typeface to use
     */
    public void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);

            rebuildLayout();
        }
    }

    /**
     * Set the typeface and style in which the text should be displayed, and
     * turn on the fake bold and italic bits in the Paint if the Typeface that
     * you provided does not have all the bits in the style that you specified.
     */
    public void setTypefaceAndStyle(Typeface tf, int style) {
        // A positive style asks for bold and/or italic. Any of those bits that the resulting
        // typeface lacks are faked on the paint.
        if (style > 0) {
            if (tf == null) {
                tf = Typeface.defaultFromStyle(style);
            } else {
                tf = Typeface.create(tf, style);
            }

            setTypeface(tf);

            // need holds the requested bits that the typeface does not carry. For example, style 3
            // (bold-italic) with a typeface whose style is 1 (bold) leaves 2, so italic is faked
            // with a skew and bold is not.
            int need = style & ~(tf != null ? tf.getStyle() : 0);

            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0.f);
        } else {
            // A zero or negative style clears any earlier faked bold and skew, then applies the
            // typeface unchanged.
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(tf);
        }

    }

    /**
     * Get parameters for the Typeface that has been set.
     * 
     * @return Typeface that has been set.
     */
    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /**
     * Sets the color used to display the text.
     * 
     * @param color Color in the ARGB format
     */
    public void setTextColor(int color) {
        this.setTextColors(ColorStateList.valueOf(color));
    }

    public void setTextColors(ColorStateList colors) {
        textColors = colors;
        // The new colors apply to the current state right away, not only on the next state change.
        updateColorForState(getState());
    }

    /**
     * Draws the text along a Path.
     * 
     * @param path The path to layout
     */
    public void setPath(Path path) {
        if (this.path != path) {
            this.path = path;
            rebuildLayout();
        }
    }

    private boolean updateColorForState(int[] stateSet) {
        // White is the fallback for states the list does not cover. The method returns true only
        // when the paint color actually changed, and onStateChange passes that result on.
        int color = textColors.getColorForState(stateSet, Color.WHITE);
        if (paint.getColor() != color) {
            paint.setColor(color);
            return true;
        }

        return false;
    }

    @Override
    public boolean isStateful() {
        return textColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColorForState(state);
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 reports no intrinsic height, as happens after a path is set.
        return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;

    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        // The local bounds hides the field and holds the host-assigned bounds. The translation
        // makes text draw from their top-left corner, and restoreToCount keeps the translation
        // from leaking into the caller's canvas.
        Rect bounds = getBounds();

        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (path == null) {
            // With no path, drawing relies on the layout last built by rebuildLayout.
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), path, 0, 0, paint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds.set(bounds);
    }

    /**
     * Rebuilds the layout from the current text and paint settings.
     */
    private void rebuildLayout() {
        if (path != null) {
            layout = null;
            bounds.setEmpty();
        } else {
            // Rounding up keeps the layout width from cutting off a fractional measure; for
            // example, 30.2 pixels becomes 31. Because the width equals the widest line, only
            // newlines in the text start new lines.
            double desiredWidth = Math.ceil(Layout.getDesiredWidth(text, paint));
            // A spacing multiplier of 1 with 0 extra gives normal line spacing, and false leaves
            // out the font's extra padding.
            layout = new StaticLayout(text, paint, (int) desiredWidth,
                    alignment,
                    1.0f, 0.0f, false);

            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }

        invalidateSelf();
    }
}
