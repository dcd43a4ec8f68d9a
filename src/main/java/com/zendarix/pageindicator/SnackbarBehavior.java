/*
 * Moves a CircleIndicator upward so a Snackbar shown in the same CoordinatorLayout does not cover
 * it. The layout uses layoutDependsOn to register each Snackbar layout as a dependency, then calls
 * onDependentViewChanged whenever one moves or resizes. That callback recomputes the indicator's
 * vertical translation from all current Snackbar dependencies.
 */
package com.zendarix.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class SnackbarBehavior extends
        CoordinatorLayout.Behavior<CircleIndicator> {

    public SnackbarBehavior() {
    }

    public SnackbarBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent,
                                   final CircleIndicator child, final View view) {
        return view instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent,
                                          final CircleIndicator child, final View view) {
        child.setTranslationY(getTranslationYForSnackbar(parent, child));

        // Returning true tells the CoordinatorLayout that the child's position changed.
        return true;
    }

    private float getTranslationYForSnackbar(final CoordinatorLayout parent,
                                             final CircleIndicator viwePagerIndicator) {
        final List<View> dependencies = parent.getDependencies(viwePagerIndicator);
        // Starting at 0 lets the indicator return to its resting place once no overlapping
        // Snackbar remains. The most negative offset wins: a 120px-tall Snackbar translated 20px
        // down gives 20 − 120 = −100, which lifts the indicator by 100px.
        float dependencyOffset = 0f;
        for (int i = 0, listSize = dependencies.size(); i < listSize; i++) {
            final View dependency = dependencies.get(i);
            if (dependency instanceof Snackbar.SnackbarLayout
                    && parent.doViewsOverlap(viwePagerIndicator, dependency)) {
                dependencyOffset = Math.min(dependencyOffset,
                        ViewCompat.getTranslationY(dependency) - dependency.getHeight());
            }
        }

        return dependencyOffset;
    }
}
