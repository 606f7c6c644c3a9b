/*
 * Container that wraps a single pond body and passes the item source and scroll callback straight
 * to it. The panel takes its height from the body. Its width is the body's width plus 20 for the
 * right padding, so with the body's fixed 70 it reports 90.
 */
package com.drararo.wallpaper.pond.layout;

import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.widget.Container;
import com.drararo.wallpaper.widget.ItemSource;
import com.drararo.wallpaper.widget.ScrollCallback;

public final class PondPanel extends Container {

	private PondBody content;

	public PondPanel(Scene scene, PondBody content) {
		super(scene);
		this.content = content;
		this.addChild(content);

		this.setPadding(0, 0, 20, 0);
	}

	@Override
	public final void onSizeChanged(int width, int height) {
		// The body is placed at the origin and spans the full given size. The 20 of padding is not
		// subtracted here.
		content.setBounds(0, 0, width, height);
	}

	public final void setItemSource(ItemSource itemSource) {
		content.setItemSource(itemSource);
	}

	public final void setCallback(ScrollCallback callback) {
		content.setCallback(callback);
	}

	// *****************************************************************************************//
	// ********************************** About Content ****************************************//
	// ***************************************************************************************//

	@Override
	public final int getIntrinsicHeight() {
		return content.getIntrinsicHeight();
	}

	@Override
	public final int getIntrinsicWidth() {
		// This 20 matches the right padding set in the constructor, so change both values
		// together.
		return content.getIntrinsicWidth() + 20;
	}

	// *****************************************************************************************//
	// ********************************* About Touch Event ************************************//
	// ***************************************************************************************//

	// Every touch is consumed by the panel
	@Override
	public final boolean onTouchEvent(int action, int x, int y) {
		return true;
	}
}
