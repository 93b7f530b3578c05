// Stands in for the ImagePicker library's ImageItem (com.lzy.imagepicker, served by no registry): a
// small replacement written from the callers, who read path and pass lists of it in intents.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
