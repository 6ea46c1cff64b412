package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.utils.SPUtil

import java.io.File

import kotlinx.coroutines.CoroutineScope

class SaveLauncherIconPath {
    suspend operator fun invoke(scope: CoroutineScope, file: File) {
        // Stores the file's absolute path under KEY_LAUNCHER in SPUtil.
        SPUtil.putObject(SPUtil.KEY_LAUNCHER, file.absolutePath)
    }

}
