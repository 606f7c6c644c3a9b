package com.drararo.snowplum.sprite2;

/**
 * WipeScene calls this, after its reveal finishes, with the tapped point or the first opaque pixel
 * within 5 px of it.
 */
public interface CollisionListener {
    
    /**
     * 背景被点击或其他对象与背景上的图形碰撞。
     * @param x - X position
     * @param y - Y position
     */
    void onCollision(int x, int y);
}
