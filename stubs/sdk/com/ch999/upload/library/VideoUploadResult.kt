/* Stand-in for the upload library's video result (the file service's SDK can't be had here). */
package com.ch999.upload.library

data class VideoUploadResult(var playPath: List<PlayPath>? = null, var fid: String? = null, var framePath: String? = null) {
    data class PlayPath(var resolution: String? = null, var url: String? = null)
}
