/*
 * Forwards an image-load outcome to the CropActivity it was built with: either result hides the
 * progress dialog, and a failure also shows a load-failure message dialog through its
 * permissionHelper.
 */
package com.alnerel.appdesigns;

import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.R;
import com.velrania.on.my.photo.maker.tattoos.name.styles.body.photos.editor.callback.ImageLoadCallback;

class CropLoadCallback implements ImageLoadCallback {

    final CropActivity cropActivity;
    CropLoadCallback(CropActivity cropActivity) {
       this.cropActivity = cropActivity;
    }

    @Override
    public void onFailure(Throwable e) {
        cropActivity.showProgressDialog(false);
        cropActivity.permissionHelper.showMessageDialog(cropActivity.getActivityContext(), cropActivity.getString(R.string.msg_fail_to_load_image));
    }

    @Override
    public void onSuccess() {
        cropActivity.showProgressDialog(false);
    }
}
