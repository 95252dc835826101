package com.paddle.ocr.postprocess;

import com.paddle.ocr.model.OCRBox;

public final class BoxSorter {
    private BoxSorter() {
    }

    /** Orders boxes in reading order: by top edge, then by left edge (images under 100000 px wide). */
    public static Double sortKey(OCRBox box) {
        // Example: top 2 and left 30 give 200030, so rows sort first.
        return box.top * 100000.0 + box.left;
    }
}
