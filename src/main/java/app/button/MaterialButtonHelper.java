/*
 * Builds a MaterialButton's background and keeps it in sync. updateBackground wraps a transparent
 * state-layer shape and a tinted background shape in a LayerDrawable, insets it, and makes it the
 * content of a RippleDrawable whose mask is a third shape. The public fields hold the settings
 * updateBackground reads, so they must be set before it runs. getMaterialShape and getSurfaceShape
 * find the shapes again by layer index. setShapeAppearance, updatePadding and updateTintColors use
 * them to change or rebuild the background, and the getters return null until updateBackground has
 * run.
 */
package app.button;

import compat.ViewSupport;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.color.MaterialColors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

/**
 * Helper class to create and update background and ripple drawables for a MaterialButton.
 */
public final class MaterialButtonHelper {
  public final MaterialButton button;
  /**
   * Read each time updateBackground builds its three shapes; setShapeAppearance also pushes it
   * into shapes already built.
   */
  public ShapeAppearanceModel shapeAppearance;

  /**
   * Insets of the background inside the button bounds, applied by the InsetDrawable in
   * updateBackground; updatePadding shifts the padding by any change in the top and bottom ones.
   */
  public int insetLeft;
  public int insetRight;
  public int insetTop;
  public int insetBottom;
  public int cornerRadius;
  public int strokeWidth;
  public PorterDuff.Mode tintMode;
  public ColorStateList backgroundTint;
  public ColorStateList rippleColor;
  public ColorStateList strokeColor;
  public MaterialShapeDrawable materialShape;
  public boolean hasThemeColor = false;
  /**
   * When true, updatePadding only stores the new insets and does not rebuild the background.
   */
  public boolean isBackgroundOverwritten = false;
  public boolean isToggleable = false;
  public boolean checkable;
  public boolean isEnabled = true;

  public int elevation;
  /**
   * Null until updateBackground runs; layer 0 is the inset layer stack and layer 1 the mask, the
   * layout both getters index into.
   */
  public RippleDrawable rippleDrawable;

  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }


  /** Returns the drawable for the button background. */
  public final Shapeable getSurfaceShape() {
    // With fewer than two layers there is no mask layer; the background from updateBackground has
    // the content at index 0 and the mask at index 1, so that mask shape is returned.
    if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
      return null;
    }
    // A third layer, if present, is taken instead of the mask at index 1.
    if (rippleDrawable.getNumberOfLayers() > 2) {
      return (Shapeable) rippleDrawable.getDrawable(2);
    }
    return (Shapeable) rippleDrawable.getDrawable(1);
  }

  /** Returns the state layer (first layer) or the background layer (second layer). */
  public final MaterialShapeDrawable getMaterialShape(boolean forStateLayer) {
    if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
      return null;
    }

    // Layer 0 is unwrapped from its InsetDrawable to reach the LayerDrawable whose index 0 is the
    // transparent state layer and index 1 the tinted background.
    LayerDrawable rippleLayerDrawable = (LayerDrawable) ((InsetDrawable) rippleDrawable
        .getDrawable(0))
        .getDrawable();
    return (MaterialShapeDrawable) rippleLayerDrawable.getDrawable(forStateLayer ? 0 : 1);
  }

  /** Sets the given ShapeAppearanceModel to the button background. */
  public final void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
    // Stored first so a later updateBackground uses it even when nothing is built yet and every
    // getter below returns null.
    this.shapeAppearance = shapeAppearance;

    // Update the drawables
    if (getMaterialShape(false) != null) {
      getMaterialShape(false).setShapeAppearanceModel(shapeAppearance);
    }
    if (getMaterialShape(true) != null) {
      getMaterialShape(true).setShapeAppearanceModel(shapeAppearance);
    }
    if (getSurfaceShape() != null) {
      getSurfaceShape().setShapeAppearanceModel(shapeAppearance);
    }
  }

  /** Sets the top and bottom insets of the background and shifts the padding by the same amount. */
  public final void updatePadding(int newInsetTop, int newInsetBottom) {
    WeakHashMap tags = ViewSupport.viewMap;
    View view = this.button;
    int paddingStart = view.getPaddingStart();
    int paddingTop = view.getPaddingTop();
    int paddingEnd = view.getPaddingEnd();
    int paddingBottom = view.getPaddingBottom();


    // Old insets are kept before the fields are overwritten, because the padding change is the
    // difference between new and old.
    int insetTop = this.insetTop;
    int insetBottom = this.insetBottom;
    this.insetBottom = newInsetBottom;
    this.insetTop = newInsetTop;
    // The fields must already hold the new insets here, since updateBackground reads them for the
    // InsetDrawable.
    if (!this.isBackgroundOverwritten) {
      this.updateBackground();
    }

    // Example: paddingTop 12, old insetTop 6 and new insetTop 10 give 12 + 10 - 6 = 16, so the
    // content moves with the background's visible edge.
    view.setPaddingRelative(paddingStart, paddingTop + newInsetTop - insetTop, paddingEnd,
        paddingBottom + newInsetBottom - insetBottom);
  }

  public final void updateBackground() {
    // Each call makes fresh shapes and replaces the whole background, so changes made directly on
    // the previous shapes are lost.
    MaterialShapeDrawable buttonBgMaterialShapeDrawable = new MaterialShapeDrawable(shapeAppearance);
    buttonBgMaterialShapeDrawable.initializeElevationOverlay(button.getContext());

    // Only this background layer gets backgroundTint and tintMode; a null tintMode leaves the
    // drawable's default mode.
    DrawableCompat.setTintList(buttonBgMaterialShapeDrawable, backgroundTint);
    if (tintMode != null) {
      DrawableCompat.setTintMode(buttonBgMaterialShapeDrawable, tintMode);
    }
    buttonBgMaterialShapeDrawable.setStrokeWidth(strokeWidth);
    buttonBgMaterialShapeDrawable.invalidateSelf();
    if (buttonBgMaterialShapeDrawable.getStrokeColor() != this.rippleColor) {
      buttonBgMaterialShapeDrawable.setStrokeColor(this.rippleColor);
    }

    // Tinted transparent so that only its stroke can show over the background.
    MaterialShapeDrawable rippleUnmaskedMaterialShapeDrawable = new MaterialShapeDrawable(shapeAppearance);
    rippleUnmaskedMaterialShapeDrawable.setTint(Color.TRANSPARENT);
    // the state layer is only stroked with the theme color when hasThemeColor is set
    int surfaceStrokeColor = hasThemeColor ? MaterialColors.getColor(button, 2130968896) : Color.TRANSPARENT;
    rippleUnmaskedMaterialShapeDrawable.setStrokeWidth(strokeWidth);
    rippleUnmaskedMaterialShapeDrawable.invalidateSelf();
    ColorStateList surfaceStrokeColors = ColorStateList.valueOf(surfaceStrokeColor);
    if (rippleUnmaskedMaterialShapeDrawable.getStrokeColor() != surfaceStrokeColors) {
      rippleUnmaskedMaterialShapeDrawable.setStrokeColor(surfaceStrokeColors);
    }

    // Mask for the ripple, tinted with the opaque color -1 so the ripple is clipped to the shape's
    // outline.
    materialShape = new MaterialShapeDrawable(shapeAppearance);
    DrawableCompat.setTint(materialShape, -1);
    ColorStateList rippleColor = RippleUtils.sanitizeRippleDrawableColor(this.strokeColor);
    Drawable[] rippleDrawableLayers = new Drawable[]{
        rippleUnmaskedMaterialShapeDrawable,
        buttonBgMaterialShapeDrawable
    };

    // The LayerDrawable draws the state layer first and the background over it; the InsetDrawable
    // applies all four insets to both.
    rippleDrawable = new RippleDrawable(rippleColor, new InsetDrawable(
        new LayerDrawable(rippleDrawableLayers),
        insetLeft, insetTop, insetRight, insetBottom
    ), materialShape);

    button.setBackground(rippleDrawable);
    // Looked up only after rippleDrawable is assigned, because getMaterialShape reads it; setState
    // gives the new background the button's current drawable state.
    MaterialShapeDrawable innerMaterialShapeDrawable = getMaterialShape(false);
    if (innerMaterialShapeDrawable != null) {
      innerMaterialShapeDrawable.setElevation(elevation);
      innerMaterialShapeDrawable.setState(button.getDrawableState());
    }
  }

  /** Updates the strokes of the background layer and of the state layer. */
  public final void updateTintColors() {
    // Nothing changes before updateBackground has built the layers, and the state layer is updated
    // only when the background layer exists too.
    MaterialShapeDrawable backgroundShape = getMaterialShape(false);
    MaterialShapeDrawable stateLayerShape = getMaterialShape(true);
    if (backgroundShape != null) {
      backgroundShape.setStrokeWidth(strokeWidth);
      backgroundShape.invalidateSelf();
      if (backgroundShape.getStrokeColor() != this.rippleColor) {
        backgroundShape.setStrokeColor(this.rippleColor);
      }
      if (stateLayerShape != null) {
        float strokeWidth = this.strokeWidth;
        // Without hasThemeColor the color is 0, fully transparent, so the state-layer stroke stays
        // invisible whatever its width.
        int strokeColor = this.hasThemeColor
            ? MaterialColors.getColor(this.button, 2130968896) : 0;
        stateLayerShape.setStrokeWidth(strokeWidth);
        stateLayerShape.invalidateSelf();
        ColorStateList strokeColors = ColorStateList.valueOf(strokeColor);
        if (stateLayerShape.getStrokeColor() != strokeColors) {
          stateLayerShape.setStrokeColor(strokeColors);
        }
      }
    }
  }
}
