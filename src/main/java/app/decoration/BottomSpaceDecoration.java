/*
 * Item decoration that puts a fixed bottom offset of the given size under every item in a
 * RecyclerView.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public BottomSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom side is set, so the decoration adds space below each item and nowhere
        // else.
        outRect.bottom = space;
    }
}
