package com.paddle.ocr.model;

/** A box of recognised text, placed by its top-left corner in the image. */
public final class OCRBox {
    public final float left;
    public final float top;

    /**
     * Only the top-left corner is kept; the box's size is not stored.
     */
    public OCRBox(float left, float top) {
        this.left = left;
        this.top = top;
    }
}
