/* Stand-in for the upload library's token (the file service's SDK can't be had here). */
package com.ch999.upload.library

data class UploadTokenBean(var expires: Int = 0, var token: String = "")
