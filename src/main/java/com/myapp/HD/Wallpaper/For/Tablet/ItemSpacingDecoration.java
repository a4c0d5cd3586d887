/*
 * Converts a dp spacing to pixels once and gives every entry the same inset on all four sides.
 */
package com.myapp.HD.Wallpaper.For.Tablet;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given spacing, in dp, between the entries of a list or grid. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	/** Half the spacing in pixels: each entry keeps it on every side. */
	private final int halfSpacing;

	public ItemSpacingDecoration(final Context context, final float spacingDp) {
		// Neighbouring entries each add half, so the gap between them is the full spacing. For
		// example, 8 dp at density 2 is 16 px, giving 8 px per side. Outer edges get only the
		// half.
		halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
