package com.free.apps.music.youtube.ui.floatingwindow;

/**
 * Size of the minimized floating window, in pixels.
 */
public class WindowSize {
    /**
     * Immutable; each resize sends a new object through the resize event.
     */
    private final int mWidth;
    private final int mHeight;

    public WindowSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
