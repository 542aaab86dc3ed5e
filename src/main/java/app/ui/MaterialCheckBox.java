/*
 * A checkbox that takes its button tint either from an explicit buttonTint attribute or from a
 * tint list built from the theme's surface and control colors. The constructors wrap the context
 * with the Material theme overlay, read the two styled attributes once, and record whether theme
 * colors are wanted. On attach, or whenever setUseMaterialThemeColors(true) is called, the theme
 * tint list is built lazily, cached in themeTintList and installed as the button tint; passing
 * false clears the tint instead.
 */
package app.ui;

import app.res.Styleable;

import app.resources2.StyleIds;

import app.res.Attr;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * State sets checked in order: enabled and checked, enabled and unchecked, disabled and
     * checked, disabled and unchecked, where a negative id means the state must be absent. Entry i
     * pairs with tint[i] in getMaterialThemeColorsTintList, so the two orders must match.
     */
    private static final int[][] stateTintColors = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    private static final int defaultStyleRes = StyleIds.materialCheckBox;

    private ColorStateList themeTintList;

    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, Attr.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // getContext() then returns the overlay-wrapped context passed to super, so the attribute
        // read below resolves against the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyleRes), attrs, defStyleAttr);
        Context context2 = getContext();
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context2,
                        attrs,
                        Styleable.materialCheckBox,
                        defStyleAttr,
                        defaultStyleRes);
        if (attributes.hasValue(Styleable.materialCheckBoxButtonTint)) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, attributes, Styleable.materialCheckBoxButtonTint));
        }
        // Defaults to false when the attribute is absent; the constructor only records the flag,
        // and onAttachedToWindow is where it takes effect.
        this.useMaterialThemeColors = attributes.getBoolean(Styleable.materialCheckBoxUseMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on the first call and reused afterwards, so the colors reflect the theme as
        // resolved at that first call.
        if (themeTintList == null) {
            int controlActivatedColor =
                    MaterialColors.getColor(this,  Attr.colorControlActivated);
            int materialColorOnSurface =
                    MaterialColors.getColor(this,  Attr.colorOnSurface);
            int materialColorSurface =  MaterialColors.getColor(this,  Attr.colorSurface);
            int[][] stateTint = stateTintColors;
            int[] tint = new int[stateTint.length];
            // Each tint composites an overlay color over colorSurface at the given alpha:
            // enabled-checked uses colorControlActivated fully opaque, enabled-unchecked uses
            // colorOnSurface at 0.54, and both disabled states use colorOnSurface at 0.38.
            tint[0] = MaterialColors.layer(
                    materialColorSurface, controlActivatedColor, 1.0F);
            tint[1] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.54F);
            tint[2] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.38F);
            tint[3] = MaterialColors.layer(materialColorSurface, materialColorOnSurface, 0.38F);
            themeTintList = new ColorStateList(stateTint, tint);
        }
        return themeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, such as one applied from buttonTint in the constructor, makes
        // getButtonTintList non-null and so wins over the theme colors.
        if (useMaterialThemeColors && androidx.core.widget.CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
