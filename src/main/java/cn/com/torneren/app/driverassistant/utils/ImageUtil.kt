/*
 * Creates a destination URI for a new JPEG named from the current time, to the second, in a
 * MyAppImages folder under the public Pictures directory. On Android Q and later it inserts a
 * MediaStore row; on earlier versions it returns a FileProvider URI for a file that is not yet
 * written. The file also holds a Coil request builder.
 */
package cn.com.torneren.app.driverassistant.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import coil.request.ImageRequest
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Throws(IOException::class)
fun createImageUri(context: Context): Uri {
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val imageFileName = "JPEG_$timeStamp.jpg"
    val resolver = context.contentResolver

    // On Q and later, MediaStore places the file through RELATIVE_PATH, so no directory is made
    // here, and a null result from insert becomes an IOException.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/MyAppImages"
            )
        }
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: throw IOException("Failed to create new MediaStore record.")
    } else {
        val imagesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + "MyAppImages")
        if (!imagesDir.exists()) {
            imagesDir.mkdir()
        }
        val image = File(imagesDir, imageFileName)
        // The authority must match a FileProvider declared as packageName.provider, or
        // getUriForFile throws IllegalArgumentException.
        FileProvider.getUriForFile(context, "${context.packageName}.provider", image)
    }
}

/**
 * A Coil request for the image at url. A value of function type with a receiver, so both
 * buildImageRequest(context, url) and context.buildImageRequest(url) call it.
 */
val buildImageRequest: Context.(String) -> ImageRequest = { url -> ImageRequest.Builder(this).data(url).build() }
