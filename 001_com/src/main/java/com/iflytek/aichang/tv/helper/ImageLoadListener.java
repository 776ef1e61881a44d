/*
 * Controller listener bound to one SimpleDraweeView at construction. onFailure only delegates to
 * BaseControllerListener, so a failed load gets the base class handling and nothing more.
 */
package com.iflytek.aichang.tv.helper;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageLoadListener extends BaseControllerListener<ImageInfo> {

    private SimpleDraweeView view;

    public ImageLoadListener(SimpleDraweeView view){
        this.view = view;
    }
    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }
}
