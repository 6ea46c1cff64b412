/*
 * Declares media upload, retry and clear operations. MediaView receives uploaded infos on success,
 * or a list of local media on failure.
 */
package com.cyterio.inspectionkit.network.mvp;

import com.cyterio.inspectionkit.model.LocalMedia;
import com.cyterio.inspectionkit.model.MediaInfo;

import java.util.List;

public interface FilePresenter {

    void uploadFile(List<LocalMedia> medias);

    void reUpload(List<LocalMedia> medias);

    void clear();

    interface MediaView{

        void onUploadSuccess(List<MediaInfo> infos);

        void onFailedView(List<LocalMedia> medias);

    }

}
