/*
 * Shows an image fetched asynchronously from a possibly null URL through Coil. The image loader
 * comes from the composition, and the request is built with the current context. A remembered
 * painter carries that request into Compose's Image, which draws it with the caller's modifier,
 * scale and description.
 */
package ui.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

@Composable
fun NetworkImage(
  modifier: Modifier,
  url: String?,
  scale: ContentScale = ContentScale.Crop,
  @DrawableRes placeholder: Int = 0,
  @DrawableRes error: Int = 0,
  contentDescription: String? = null,
) {
  val imageLoader = LocalImageLoader.current
  val imageRequest = ImageRequest.Builder(LocalContext.current)
    .data(url)
    .size(Size.ORIGINAL)
    .placeholder(placeholder)
    .error(error)
    .build()
  Image(
    painter = rememberAsyncImagePainter(model = imageRequest, imageLoader = imageLoader),
    contentDescription = contentDescription,
    modifier = modifier,
    contentScale = scale,
  )
}
