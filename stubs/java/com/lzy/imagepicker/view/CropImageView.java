// Stands in for the ImagePicker library's CropImageView (com.lzy.imagepicker, served by no registry):
// a small replacement written from the callers, who use only the shape of the crop frame.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
