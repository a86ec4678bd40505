/*
 * Helpers for views. They hand out process-wide unique ids from a counter, detach a view from its
 * parent, and turn a view's layout size into positive pixel values, walking up its parents when
 * the size is MATCH_PARENT.
 */
package com.obrinex.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

public class Views
{
    // A private [AtomicLong] to hold the next currently available view id.

    private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

    /**
     * Generate a unique id value.
     *
     * @return a generated ID value
     */
    public static long generateUniqueId() {
        long result;

        // A compare-and-set loop retries whenever another thread moved the counter between the get
        // and the set, so each call gets a distinct value. It returns the value before the
        // increment, starting at 1.
        do {
            result = sNextGeneratedId.get();

            // Roll over to 1, not 0.
            long newValue = result + 1;

            // This is true only when newValue equals Long.MAX_VALUE, so after Long.MAX_VALUE - 1
            // is returned the counter wraps to 1. Neither 0 nor Long.MAX_VALUE is ever returned.
            if (newValue > Long.MAX_VALUE - 1) {
                newValue = 1;
            }

            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                break;
            }
        } while (true);

        return result;
    }

    public static void removeFromParent(final View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @NonNull
    public static int[] checkDimensions(final View netView) throws RuntimeException {
        final ViewGroup.LayoutParams layoutParams = netView.getLayoutParams();

        if (layoutParams == null) {
            throw new RuntimeException("AMMobView should have LayoutParams.");
        }

        final int[] dimensions = new int[2];

        int width = layoutParams.width;
        int height = layoutParams.height;

        // For MATCH_PARENT, the nearest ancestor with a non-negative width supplies the value. For
        // example, a MATCH_PARENT parent under a grandparent 300 wide gives 300. WRAP_CONTENT is
        // not resolved this way and ends as 0.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewGroup viewGroup = (ViewGroup) netView.getParent();

            while (viewGroup != null) {
                final ViewGroup.LayoutParams currentLayoutParams = viewGroup.getLayoutParams();

                if (currentLayoutParams != null && currentLayoutParams.width >= 0) {
                    width = currentLayoutParams.width;
                    break;
                }

                try {
                    // A parent that is not a ViewGroup throws ClassCastException here, which ends
                    // the walk.
                    viewGroup = (ViewGroup) viewGroup.getParent();
                }
                catch (Exception e) {
                    break;
                }
            }
        }

        // An unresolved width becomes 0 and is rejected by the positivity check below.
        if (width < 0) {
            width = 0;
        }

        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewGroup viewGroup = (ViewGroup) netView.getParent();

            while (viewGroup != null) {
                final ViewGroup.LayoutParams currentLayoutParams = viewGroup.getLayoutParams();

                if (currentLayoutParams != null && currentLayoutParams.height >= 0) {
                    height = currentLayoutParams.height;
                    break;
                }

                try {
                    viewGroup = (ViewGroup) viewGroup.getParent();
                }
                catch (Exception e) {
                    break;
                }
            }
        }

        if (height < 0) {
            height = 0;
        }

        // Both sizes must end up positive. A zero, WRAP_CONTENT or unresolved MATCH_PARENT size
        // throws.
        if (width <= 0 || height <= 0) {
            throw new RuntimeException("AMMobView width and height should be positive.");
        }

        // Index 0 holds the width and index 1 holds the height.
        dimensions[0] = width;
        dimensions[1] = height;

        return dimensions;
    }
}
