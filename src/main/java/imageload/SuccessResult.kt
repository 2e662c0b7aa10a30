/*
 * An ImageResult for a finished load that carries the drawable, the request that produced it and
 * its metadata. The two getters expose the private fields to the base type. Equality checks the
 * drawable, then the request, then the metadata, stopping at the first difference, and hashCode
 * combines them in the same order, so equal results hash alike.
 */
package imageload

import android.graphics.drawable.Drawable

class SuccessResult(
    private val drawable: Drawable,
    private val request: ImageRequest,
    val metadata: ImageResult.Metadata
) : ImageResult() {

    override fun getDrawable(): Drawable {
        return drawable
    }

    override fun getRequest(): ImageRequest {
        return request
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is SuccessResult) {
            if (this.drawable != other.drawable) {
                return false
            }
            if (this.request != other.request) {
                return false
            }

            return this.metadata == other.metadata
        }
        return false
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + metadata.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuccessResult(drawable=$drawable, request=$request, metadata=$metadata)"
    }


}
