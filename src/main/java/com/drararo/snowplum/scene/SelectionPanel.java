/*
 * Shows four background thumbnails in a row and saves the index of the released one as the
 * background setting. The constructor marks the stored choice selected, onRelease clears the other
 * selected items, and onSizeChanged spaces the thumbnails across the width.
 */
package com.drararo.snowplum.scene;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.drararo.snowplum.R;
import com.drararo.snowplum.settings.Settings;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.Container;
import com.drararo.wallpaper.widget.ComponentListener;
import com.drararo.wallpaper.widget.Widget;

public final class SelectionPanel extends Container implements ComponentListener {
	private OptionItem[] selectionItems;

	public SelectionPanel(Scene engine) {
		super(engine);
		Bitmap[] selectionBitmaps = { ImageCache.getBitmap(R.raw.selection_bg0),
				ImageCache.getBitmap(R.raw.selection_bg1),
				ImageCache.getBitmap(R.raw.selection_bg2),
				ImageCache.getBitmap(R.raw.selection_bg3) };
		selectionItems = new OptionItem[selectionBitmaps.length];
		for (int i = 0; i < selectionBitmaps.length; i++) {
			OptionItem item = new OptionItem(this, this.engine, selectionBitmaps[i]);
			item.setIndex(i);
			selectionItems[i] = item;
			item.setListener(this);
			addChild(item);
		}
		// The stored backgroundId must be 0 to 3, or this indexing throws.
		selectionItems[Settings.getInstance(this.engine).backgroundId].setSelected(true);
	}

	@Override
	public final void onPress(Widget widget) {
	}

	@Override
	public final void onRelease(Widget widget) {
		if (widget instanceof OptionItem) {
			Settings.getInstance(engine)
					.saveInt(Settings.KEY_BG_ID,
							((OptionItem) widget).getIndex());
			for (int i = 0; i < selectionItems.length; i++) {
				// Only the other items are cleared here; this method does not set the released
				// item's own state.
				if (!selectionItems[i].equals(widget)
						&& selectionItems[i].isSelected())
					selectionItems[i].setSelected(false);
			}
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		Rect bounds = getBounds();
		int spacing = bounds.width() / 6;
		int iw = selectionItems[0].getIntrinsicWidth();
		int ih = selectionItems[0].getIntrinsicHeight();
		// Spacing is a sixth of the width, and x starts at half of (spacing minus item width).
		// Each item adds spacing before it is placed, so with width 600 and 60 px items they start
		// at 120, 220, 320 and 420. They are centred vertically, and all are sized from item 0.
		int x = spacing - iw >> 1;
		int y = bounds.height() - ih >> 1;
		for (OptionItem item : selectionItems) {
			x += spacing;
			item.setBounds(x, y, x + item.getIntrinsicWidth(), y + item.getIntrinsicHeight());
		}
	}

	@Override
	public final void setAlpha(int v) {
		super.setAlpha(v);
	}
}
