/*
 * Repeating runnable for a widget's handler. Each run advances the optional Tickable, asks the
 * engine to redraw, and reposts itself after delay ms while the tick returns true. A null tick
 * keeps it redrawing until the widget cancels it.
 */
package com.drararo.wallpaper.widget;

final class DelayedTask implements Runnable {
    private Tickable tick;
    private Widget widget;
    private int delay;

    public DelayedTask(Widget widget, Tickable tick, int delay) {
        this.widget = widget;
        this.tick = tick;
        this.delay = delay;
    }

    @Override
    public final void run() {
        boolean retval = true;

        if (this.tick != null) {
            retval = this.tick.tick();
        }

        if (this.widget.engine != null) {
            this.widget.engine.redraw();
        }

        if (retval) {
            // Reposts this same object, so Widget.cancelTask's removeCallbacks on pendingTask
            // still finds it.
            this.widget.handler.postDelayed(this, this.delay);
        }

    }
}
