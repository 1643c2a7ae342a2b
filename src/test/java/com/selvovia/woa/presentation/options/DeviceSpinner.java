package com.selvovia.woa.presentation.options;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;
import android.widget.Spinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Spinners as on a device: Robolectric's own shadow calls the selection listener at once on every
 * setSelection, even of the selected item, which loops a screen whose listener sets the selection
 * again (personal preferences' locations). Here setSelection runs the platform's code, which tells
 * the listener on layout and only when the selection changed.
 */
@Implements(AbsSpinner.class)
public class DeviceSpinner extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner real;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // The @Direct call reaches AbsSpinner's own setSelection and skips every shadow. The
        // listener then hears of the change on layout, and only if the position differs.
        reflector(Platform.class, real).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Platform {
        @Direct
        void setSelection(int position);
    }

    /** The same for Spinner, whose Robolectric shadow would otherwise stand in for it. */
    @Implements(Spinner.class)
    public static class OfSpinner extends DeviceSpinner {
    }
}
