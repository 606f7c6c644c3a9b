/*
 * Sprite group that draws the pond and lays out control buttons, a promo panel and a corner header
 * over it. setScene picks which buttons show, depending on whether the host is an Activity or a
 * wallpaper engine, and reports to PaymentModule. dispatchTouch records the touch time, which
 * drawContent uses to fade the controls out. saveRoles persists the keyed sprites to prefs. The
 * button fields and prefs are used without null checks, so they must be set before setScene,
 * onSizeChanged or saveRoles runs.
 */
package com.drararo.wallpaper.pond;

import android.app.Activity;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.drararo.snowplum.R;
import com.drararo.wallpaper.KeyedSprite;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.Sprite;
import com.drararo.wallpaper.SpriteGroup;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.pond.layout.PondBody;
import com.drararo.wallpaper.pond.layout.PondHeader;
import com.drararo.wallpaper.pond.layout.PondPanel;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.util.MarketChecker;
import com.drararo.wallpaper.widget.BitmapItem;
import com.drararo.wallpaper.widget.ComponentListener;
import com.drararo.wallpaper.widget.ItemSource;
import com.drararo.wallpaper.widget.ScrollCallback;
import com.drararo.wallpaper.widget.ToggleItem;
import com.drararo.wallpaper.widget.ToggleListener;
import com.drararo.wallpaper.widget.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PondScene extends SpriteGroup implements ComponentListener, ScrollCallback, ToggleListener, ItemSource {
    /**
     * Widgets that fade along with the controls and are hidden once the fade ends. Null entries
     * are dropped during drawing.
     */
    private List<Widget> promoViews;
    /**
     * May be null; every loop over it checks for that first.
     */
    private List<Widget> fadeViews;
    private PondPrefs prefs;
    private ToggleItem switchButton;
    private BitmapItem closeButton;
    private BitmapItem homeButton;
    private BitmapItem applyButton;
    private BitmapItem shareButton;
    private BitmapItem likeButton;
    private BitmapItem infoButton;
    private PondHeader cornerView;
    private PondPanel promoView;
    private PaymentModule payment;
    private MediaPlayer music;
    private boolean musicEnabled;
    /**
     * Set by PondActivity once its window is attached.
     */
    public IBinder token;
    private long lastTouchTime;
    /**
     * With the defaults, the controls stay fully opaque for 10 s after the last touch and then
     * fade over 2 s.
     */
    private static long holdTime = 10000L;
    private static long fadeTime = 2000L;
    private Sprite overlay;
    /**
     * The current host. It is null while the activity is paused.
     */
    private Scene scene;

    protected PondScene(Scene engine) {
        super(engine);
        promoViews = new ArrayList<>();
    }

    /**
     * Shows or hides the fade views only when the host is an Activity. Promo views are hidden
     * whenever active is false, but they are never shown here.
     */
    private void setFadeActive(boolean active) {
        if (scene instanceof Activity && fadeViews != null) {
            for (int i = 0; i < fadeViews.size(); i++) {
                Widget widget = fadeViews.get(i);
                if (widget != null) {
                    widget.setVisible(active);
                }
            }
        }
        if (!active && promoViews != null) {
            for (int i = 0; i < promoViews.size(); i++) {
                Widget widget = promoViews.get(i);
                if (widget != null) {
                    widget.setVisible(active);
                }
            }
        }
    }

    /**
     * Returns false when no switch exists.
     */
    private boolean isSwitchOn() {
        return switchButton != null ?
                switchButton.isChecked() : false;
    }

    // Replaces the stored roles with the keyed sprites currently in the scene.
    public final void saveRoles() {
        // A stored value of -1 means no count was saved, so the loop removes nothing.
        int oldCount = prefs.getInt("_role_count", -1);
        for (int i = 0; i < oldCount; i++) {
            prefs.remove("role" + i);
        }
        // Resetting the count to 0 before the walk stores the sprites under role0, role1 and so
        // on, in sprite order.
        prefs.putInt("_role_count", 0);

        Iterator<Sprite> iter = getSprites().iterator();
        while (iter.hasNext()) {
            Sprite sprite = iter.next();
            if (sprite instanceof KeyedSprite) {
                // Example: after two sprites are stored the count reads 2, so the next one goes
                // under role2. A failed putKeyed leaves the count unchanged, and the next sprite
                // reuses that key.
                int index = prefs.getInt("_role_count", -1);
                if (index < 0) {
                    prefs.putInt("_role_count", 0);
                    index = 0;
                }
                if (prefs.putKeyed("role" + index, (KeyedSprite) sprite)) {
                    prefs.putInt("_role_count", prefs.getInt("_role_count", -1) + 1);
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Each button is first placed in its corner at its intrinsic size, then moved inward.
        // Home, apply, close and switch are moved 10 pixels in from both edges.
        homeButton.setBounds(0, 0, homeButton.getIntrinsicWidth(),
                homeButton.getIntrinsicHeight());
        homeButton.moveBy(10, 10);

        applyButton.setBounds(width - applyButton.getIntrinsicWidth(),
                0, width, applyButton.getIntrinsicHeight());
        applyButton.moveBy(-10, 10);

        closeButton.setBounds(0, height - closeButton.getIntrinsicHeight(),
                closeButton.getIntrinsicWidth(), height);
        closeButton.moveBy(10, -10);

        switchButton.setBounds(width - switchButton.getIntrinsicWidth(),
                height - switchButton.getIntrinsicHeight(), width, height);
        switchButton.moveBy(-10, -10);

        // Share is centred horizontally. Example: width 480 and intrinsic width 100 give left 190
        // and right 290, and the button is then raised 10 pixels.
        shareButton.setBounds((width - shareButton.getIntrinsicWidth()) / 2,
                height - shareButton.getIntrinsicHeight(),
                (width + shareButton.getIntrinsicWidth()) / 2, height);
        shareButton.moveBy(0, -10);

        // Info and like sit 30 pixels down from the top and 5 pixels in from their sides.
        infoButton.setBounds(width - infoButton.getIntrinsicWidth(),
                0, width, infoButton.getIntrinsicHeight());
        infoButton.moveBy(-5, 30);

        likeButton.setBounds(0, 0, likeButton.getIntrinsicWidth(),
                likeButton.getIntrinsicHeight());
        likeButton.moveBy(5, 30);

        if (promoView != null) {
            // The panel spans the middle three fifths of the height. For a height of 800, top is
            // 160 and bottom is 640.
            promoView.setBounds(0, height / 5,
                    promoView.getIntrinsicWidth(), height * 4 / 5);
        }
        if (cornerView != null) {
            // The header spans the full width along the bottom edge.
            cornerView.setBounds(0, height - cornerView.getIntrinsicHeight(),
                    width, height);
        }
    }

    public final void setLastTouchTime(long time) {
        lastTouchTime = time;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (scene instanceof Activity) {
            // Controls stay opaque for holdTime after the last touch, then fade out over fadeTime.
            long time = System.currentTimeMillis();
            long interval = time - lastTouchTime;
            int alpha = 0;
            if (interval < holdTime) {
                setFadeActive(true);
                alpha = 0xFF;
            } else if (interval < holdTime + fadeTime) {
                // Example with the defaults: 11 s after the last touch, interval minus holdTime is
                // 1000. 1000 * 255 / 2000 = 127.5, which rounds to 128, so alpha is 127.
                alpha = 0xFF - Math.round((interval - holdTime) * 255.0F / fadeTime);
            } else {
                // From 12 s on, the controls are hidden as well as fully transparent.
                setFadeActive(false);
                alpha = 0;
            }

            if (fadeViews != null) {
                for (int i = 0; i < fadeViews.size(); i++) {
                    Widget widget = fadeViews.get(i);
                    if (widget != null) {
                        widget.setAlpha(alpha);
                    }
                }
            }
            if (promoViews != null) {
                for (int i = 0; i < promoViews.size(); i++) {
                    Widget widget = promoViews.get(i);
                    if (widget == null) {
                        promoViews.remove(promoViews.get(i));
                    } else {
                        widget.setAlpha(alpha);
                    }
                }
            }
            // While the switch is on, the touch time keeps moving forward, so the controls never
            // fade.
            if (isSwitchOn()) {
                lastTouchTime = time;
            }
        }

        super.drawContent(canvas);
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }

    @Override
    public final void setScene(Scene scene) {
        // Activity hosts get the close, share and switch buttons, plus apply and home only when
        // MarketChecker reports the market as installed. Engine hosts show at most info and like.
        this.scene = scene;

        // A null host counts as having no market.
        boolean marketInstalled = scene != null &&
                MarketChecker.isMarketInstalled(scene.getContext());

        if (scene instanceof Activity) {
            closeButton.setVisible(true);
            shareButton.setVisible(true);
            applyButton.setVisible(marketInstalled);
            homeButton.setVisible(marketInstalled);
            switchButton.setVisible(true);

            infoButton.setVisible(false);
            likeButton.setVisible(false);

            if (this.scene instanceof PondActivity) {
                PondActivity activity = (PondActivity) this.scene;
                // The "start_by_market" intent extra picks the alternate apply image.
                boolean startByMarket = activity.getIntent().getBooleanExtra("start_by_market", false);
                int applyImage = R.raw.btn_apply;
                if (startByMarket) {
                    applyImage = R.raw.btn_apply2;
                }
                applyButton.setImage(ImageCache.getBitmap(applyImage));
                // Without the extra, home uses btn_home. With the extra, it uses btn_home_bluesky
                // when nativeI returns 100007, and btn_home2 otherwise.
                int home = PaymentModule.nativeI() == 100007 ? R.raw.btn_home_bluesky : R.raw.btn_home2;
                homeButton.setImage(ImageCache.getBitmap(startByMarket ? home : R.raw.btn_home));

                // New images can change the intrinsic sizes, so the layout is redone for the
                // current scene size.
                onSizeChanged(getSceneWidth(), getSceneHeight());

                if (containsChild(promoView)) {
                    removeChild(promoView);
                }

                // The panel is built lazily the first time this path runs and is kept for later
                // calls.
                if (!startByMarket) {
                    if (promoView == null) {
                        promoView = new PondPanel(this.scene, createPromoView());
                        promoView.setItemSource(this);
                        promoView.setCallback(this);
                        // Uses this group's bounds and matches the three-fifths span set in
                        // onSizeChanged.
                        promoView.setBounds(0, this.getBounds().height() / 5,
                                promoView.getIntrinsicWidth(),
                                this.getBounds().height() * 4 / 5);
                        promoViews.add(promoView);
                    }
                    removeChild(cornerView);
                    if (!containsChild(promoView)) {
                        promoView.setVisible(true);
                        addChild(promoView);
                    } else {
                        removeChild(promoView);
                    }
                }
            }
        } else if (scene instanceof WallpaperService.Engine) {
            // A preview engine hides info and like. A live engine shows info, and shows like only
            // when the market is installed.
            if (((WallpaperService.Engine) scene).isPreview()) {
                infoButton.setVisible(false);
                likeButton.setVisible(false);
            } else {
                infoButton.setVisible(true);
                likeButton.setVisible(marketInstalled);
            }
            closeButton.setVisible(false);
            shareButton.setVisible(false);
            applyButton.setVisible(false);
            switchButton.setVisible(false);
            homeButton.setVisible(false);
        }

        // PaymentModule.init must have run first; otherwise getInstance returns null and the next
        // call throws.
        payment = PaymentModule.getInstance();
        payment.reportStart();
    }

    @Override
    public final boolean dispatchTouch(int action, int x, int y) {
        // Every touch restarts the hold period, whether or not anything handles it.
        lastTouchTime = System.currentTimeMillis();
        return super.dispatchTouch(action, x, y);
    }

    @Override
    public final boolean onTouchEvent(int action, int x, int y) {
        // Any touch dismisses both the header and the promo panel.
        removeChild(cornerView);
        removeChild(promoView);

        // While the switch is on, a press removes the topmost sprite under it.
        if (isSwitchOn() && action == MotionEvent.ACTION_DOWN) {
            // Walks from the last sprite down so the topmost one is found first. A hit also turns
            // the switch off, so each press removes at most one sprite.
            for (int i = getSpriteCount() - 1; i >= 0; i--) {
                final Sprite sprite = getSprite(i);
                if (sprite.containsPoint(x, y)) {
                    removeSprite(sprite);
                    switchButton.setChecked(false);
                    return true;
                }
            }
            return super.onTouchEvent(action, x, y);
        }
        return super.onTouchEvent(action, x, y);
    }

    @Override
    public final Scene getScene() {
        return scene;
    }

    public final void hideOverlays() {
        removeChild(cornerView);
        removeChild(promoView);
    }

    public final void pauseMusic() {
        if (music != null) {
            music.pause();
        }
    }

    public final void resumeMusic() {
        // Music resumes only when it is enabled, while pauseMusic pauses it regardless of that
        // flag.
        if (musicEnabled && music != null) {
            music.start();
        }
    }

    /**
     * Subclasses supply the body shown inside the promo panel. It is built on the first setScene
     * from an activity started without the market extra.
     */
    public abstract PondBody createPromoView();
}
