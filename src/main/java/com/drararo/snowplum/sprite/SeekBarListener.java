/*
 * Callback a SeekBarSprite uses to report its new position value.
 */
package com.drararo.snowplum.sprite;

public interface SeekBarListener {
    void onPositionChanged(int position);
}
