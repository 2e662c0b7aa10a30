/*
 * Re-exports Coil's compose LocalImageLoader under this package.
 */
package ui.image

val LocalImageLoader = coil.compose.LocalImageLoader
