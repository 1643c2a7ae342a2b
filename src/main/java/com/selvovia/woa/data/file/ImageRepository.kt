/*
 * Uploads an image from a content Uri and returns the URL the server reports for it. upload asks
 * Glide whether the Uri loads as a GIF, then reads the content twice: once for EXIF rotation, once
 * for the bytes. GIFs are sent unchanged, while other images are rotated and re-encoded as JPEG by
 * getBytesCompressed. Payloads over maxImageSize fail with ImageTooLargeException, and the rest
 * are posted as multipart through the inherited api.
 */
package com.selvovia.woa.data.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.selvovia.woa.data.repository.Repository
import com.selvovia.woa.util.image.getRotationAngle
import com.selvovia.woa.util.image.rotate
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.threeten.bp.Instant
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject

class ImageRepository @Inject constructor(context: Context) : Repository(context) {

  /**
   * Byte limit for the uploaded payload, 4 * 1024 * 1024.
   */
  private val maxImageSize: Int = 4194304

  /**
   * allowAnimatedGif is only forwarded as a form field; GIF detection here does not depend on it.
   */
  fun upload(uri: Uri, allowAnimatedGif: Boolean = false): Single<String> {
    // Each read opens a fresh stream because ExifInterface consumes the first; a null first stream
    // means rotation 0f, and a null second stream errors the Single.
    return checkForGif(uri).flatMap { isGif ->
      val rotationAngle = context.contentResolver.openInputStream(uri)?.use {
        getRotationAngle(ExifInterface(it))
      } ?: 0f
      val buffer = (context.contentResolver.openInputStream(uri) ?: throw IllegalStateException()).use {
        if (isGif) {
          it.readBytes()
        } else {
          getBytesCompressed(it, rotationAngle)
        }
      }

      // check image size does not exceed maxImageSize
      if (buffer.size > maxImageSize) throw ImageTooLargeException()

      // The base file name is the current epoch time in milliseconds.
      return@flatMap uploadImage(buffer, Instant.now().toEpochMilli().toString(), isGif, allowAnimatedGif)
    }
  }

  /**
   * Compress bitmap to [maxImageSize] and return it as ByteArray in JPEG format
   */
  @VisibleForTesting
  fun getBytesCompressed(input: InputStream, rotationAngle: Float): ByteArray {
    // Starting at the limit forces at least one compression pass.
    var imageSize = maxImageSize

    val bitmap = BitmapFactory.decodeStream(input).rotate(rotationAngle)
    return ByteArrayOutputStream().use { stream ->
      var quality = 100
      // Quality goes 100, 95, … 10; after the pass at 10 it becomes 5 and the loop stops, so an
      // image still too large is returned and rejected by upload.
      while (imageSize >= maxImageSize && quality > 5) {
        // Reset the ByteArrayOutputStream if it was used before
        try {
          stream.flush()
          // Drops the previous attempt so the output holds only the latest encoding.
          stream.reset()
        } catch (e: IOException) {
          e.printStackTrace()
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        imageSize = stream.size()
        quality -= 5
      }
      stream.toByteArray()
    }
  }

  /**
   * Emits true if Glide loads the Uri as a GIF and false if that load fails; both callbacks return
   * false, keeping Glide's default handling.
   */
  private fun checkForGif(uri: Uri): Single<Boolean> {
    return Single.create { emitter ->
      Glide.with(context)
          .asGif()
          .load(uri)
          .listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>?,
                isFirstResource: Boolean): Boolean {
              emitter.onSuccess(false)
              return false
            }

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean): Boolean {
              emitter.onSuccess(true)
              return false
            }
          })
          .preload()
    }
  }

  private fun uploadImage(image: ByteArray, name: String, isGif: Boolean, allowAnimatedGif: Boolean): Single<String> {
    val extension = if (isGif) "gif" else "jpg"

    val requestBody = image.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    val mediaBody = MultipartBody.Part.createFormData("file", "$name.$extension",
        requestBody)
    val allowAnimatedGifPart = MultipartBody.Part.createFormData("allow_animated_gif",
        allowAnimatedGif.toString())
    // An empty files list or a null url errors the Single.
    return api.uploadFile(mediaBody, allowAnimatedGifPart).map { response ->
      response.files.first().url!!
    }
  }

}
