/*
 * Parses the remote JSON into a banner entity whose image and link URLs callers read. Empty or
 * unparseable input resets both the stored string and the entity.
 */
package app.remoteconfig

import com.evrerix.teltaria.domain.models.api.entity.BodyInfoBannerAdsEntity
import com.google.gson.Gson
import io.Logger

object BodyCompositionBannerConfig : RemoteConfigItem("and_edit_body_composition_scale_banner", "") {
    private var entity: BodyInfoBannerAdsEntity? = null

    private var currentValue: String = defaultValue

    /**
     * A non-empty value is kept only if Gson parses it without throwing, and a parse failure is
     * logged with the key. Empty or failed input leaves the default and a null entity, so both
     * URLs then read as null.
     */
    override var value: String
        get() = currentValue
        set(value) {
            var isValid = false

            if (value.isNotEmpty()) {
                try {
                    entity = Gson().fromJson(value, BodyInfoBannerAdsEntity::class.java)
                    isValid = true
                    currentValue = value
                } catch (t: Throwable) {
                    Logger.logError(t, "$key Json Exception : ${t.message}")
                }
            }

            if (!isValid) {
                currentValue = defaultValue
                entity = null
            }
        }


    val imageUrl: String?
        get() = entity?.image_url

    val linkUrl: String?
        get() = entity?.link_url
}
