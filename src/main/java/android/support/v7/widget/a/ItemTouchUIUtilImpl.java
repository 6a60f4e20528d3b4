/*
 * Provides the drawing hooks used while a RecyclerView item is dragged or swiped. The base variant
 * moves the item by translating it by the given offsets and resets that translation in clearView.
 * The API 21 variant also lifts the active item above the other children by raising its elevation.
 * It stores the previous elevation in a view tag, so clearView must run after a gesture to restore
 * that elevation and remove the tag.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

class ItemTouchUIUtilImpl {

    static class BaseImpl implements ItemTouchUIUtil {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Moves the view through translation only, so its layout position and the adapter are
            // left untouched.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }

        @Override
        public void onSelected(View view) {
        }

        @Override
        public void clearView(View view) {
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
        }
    }

    static class Api21Impl extends BaseImpl {

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The tag check raises the elevation once per gesture, so repeated onDraw calls do not
            // keep adding to it. For example, siblings at elevations 2 and 4 put the active item
            // at 5.
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
                if (originalElevation == null) {
                    // Remember the original elevation and raise the view above its siblings
                    originalElevation = Float.valueOf(ViewCompat.getElevation(view));
                    ViewCompat.setElevation(view, findMaxElevation(recyclerView, view) + 1.0f);
                    view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }
            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * Returns the highest elevation among the children other than the moving item, or 0 when
         * there are none. Because it starts at 0, negative elevations are never returned.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            int childCount = recyclerView.getChildCount();
            float max = 0.0f;
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child != itemView) {
                    float elevation = ViewCompat.getElevation(child);
                    if (elevation > max) {
                        max = elevation;
                    }
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            // Only a Float tag is restored; instanceof already rejects null, so a missing tag
            // leaves the current elevation in place.
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, ((Float) tag).floatValue());
            }
            // Clears the tag so the next gesture records the elevation fresh instead of reusing
            // this one.
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}
