/*
 * Presenter contract for uploading local media; MediaView returns uploaded MediaInfo on success,
 * or the failed files, whose type matches reUpload's parameter.
 */
package com.prilevio.car.network.mvp;

import com.luck.picture.lib.entity.LocalMedia;
import com.prilevio.car.model.MediaInfo;

import java.util.List;

public interface FilePresenter {
    void uploadFile(List<LocalMedia> files);

    void reUpload(List<LocalMedia> failed);

    interface MediaView {
        void onUploadSuccess(List<MediaInfo> infos);

        void onFailedView(List<LocalMedia> fails);
    }
}
