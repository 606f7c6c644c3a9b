/*
 * A selectable thumbnail for a SelectionPanel that draws its image, puts a frame bitmap over it
 * when selected, and takes its size from that frame. Touches go through a purchase check made once
 * per gesture. Only when checkPurchase returns false does the item mark itself selected and pass
 * the event to the base widget.
 */
package com.drararo.snowplum.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.drararo.snowplum.R;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.Widget;

final class OptionItem extends Widget {
	private SelectionPanel owner;
	private boolean selected = false;
	private int index = 0;
	private Bitmap image;
	/**
	 * True while the next touch should run the purchase check; it is cleared by the check and set
	 * again by action 1 or 3.
	 */
	private boolean _touch_opt_redy = true;
	private boolean paid = false;
	private Bitmap selectedFrame = ImageCache.getBitmap(R.raw.bg_selected_frame);
	/**
	 * Alpha is refreshed on every draw.
	 */
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private OptionItem(SelectionPanel owner, Scene engine) {
		super(engine);
		this.owner = owner;
	}

	public OptionItem(SelectionPanel owner, Scene engine, Bitmap image) {
		this(owner, engine);
		this.image = image;
	}

	public final void setIndex(int ind) {
		this.index = ind;
	}

	@Override
	public final void drawContent(Canvas canvas) {
		this.paint.setAlpha(getAlpha());
		canvas.drawBitmap(this.image, 0.0F, 0.0F, this.paint);
		if (this.selected) {
			canvas.drawBitmap(this.selectedFrame, 0.0F, 0.0F, this.paint);
		}
	}

	public final boolean isSelected() {
		return this.selected;
	}

	@Override
	public final int getIntrinsicHeight() {
		return this.selectedFrame.getHeight();
	}

	@Override
	public final boolean onTouchEvent(int action, int x, int y) {
		// The payment check runs once at the start of each gesture.
		if (this._touch_opt_redy) {
			this._touch_opt_redy = false;
			if (PaymentModule.getInstance().checkPurchase()) {
				this.paid = false;
				return true;
			}
			this.paid = true;
		}
		// Actions 1 and 3 re-arm the check, so the next touch runs it again. An event rejected at
		// the check returns early, so the re-arm waits for a later 1 or 3.
		if ((action == 3) || (action == 1)) {
			this._touch_opt_redy = true;
		}
		if (!this.paid) {
			return true;
		}
		// Touch only turns selection on; setSelected is the only way to clear it.
		if (!this.selected) {
			this.selected = true;
		}

		return super.onTouchEvent(action, x, y);
	}

	@Override
	public final int getIntrinsicWidth() {
		return this.selectedFrame.getWidth();
	}

	public final void setSelected(boolean select) {
		this.selected = select;
	}

	public final int getIndex() {
		return this.index;
	}
}
