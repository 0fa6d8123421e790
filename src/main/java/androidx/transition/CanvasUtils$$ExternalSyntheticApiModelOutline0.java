/*
 * Static helpers in which each overload performs one platform or RecyclerView step: a cast, a
 * constructor call, a field write or a method call. Callers pick the overload by argument types.
 */
package androidx.transition;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public final /* synthetic */ class CanvasUtils$$ExternalSyntheticApiModelOutline0 {
    /**
     * Unchecked cast: an object of another type throws ClassCastException, while null passes
     * through as null.
     */
    public static /* synthetic */ WindowInsetsController.OnControllableInsetsChangedListener m(Object o) {
        return (WindowInsetsController.OnControllableInsetsChangedListener) o;
    }

    /**
     * Passes the raw map straight to the platform constructor.
     */
    public static /* synthetic */ AccessibilityNodeInfo.TouchDelegateInfo m(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Assigns the field outright, so earlier MIME types are replaced, not merged.
     */
    public static /* synthetic */ void m(EditorInfo info, String[] contentMimeTypes) {
        info.contentMimeTypes = contentMimeTypes;
    }

    /**
     * Forwards all six arguments unchanged and in the same order.
     */
    public static /* synthetic */ void m(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }
}
