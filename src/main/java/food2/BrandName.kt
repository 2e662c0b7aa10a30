package food2

/**
 * The maker or shop name of a requested food.
 */
data class BrandName(val name: String)
