package app.api3

/**
 * Represents the result of a fetch operation, encapsulating either a success or error.
 *
 * @param DomainModelT The domain model type that represents the data.
 * @property data The data from the fetch operation, if successful; otherwise null.
 * @property error The error from the fetch operation, if failed; otherwise null.
 */
class Resource<DomainModelT> private constructor(
    val data: DomainModelT?,
    val error: ApiException?,
) {

    /**
     * The constructor is private, so these factories are the only way to build a Resource.
     */
    companion object {

        /**
         * Create a new instance of [Resource] with a data value and null error value.
         */
        fun <DomainModelT> success(domainModel: DomainModelT): Resource<DomainModelT> {
            // With a nullable DomainModelT and a null domainModel, both fields are null and
            // hasData() is false.
            return Resource(
                domainModel,
                null,
            )
        }

        /**
         * Create a new instance of [Resource] with a null data value and non-null error value.
         */
        fun <DomainModelT> error(error: ApiException): Resource<DomainModelT> {
            return Resource(
                null,
                error,
            )
        }
    }

    /**
     * Returns true if [Resource.data] is not null.
     */
    fun hasData(): Boolean = data != null

    /**
     * Returns the [Resource.data] if not null, throws [NullPointerException] otherwise.
     */
    fun requireData(): DomainModelT {
        // Check hasData() first; a null success value also throws here.
        return data!!
    }

    /**
     * Returns the [Resource.error] if not null, throws [NullPointerException] otherwise.
     */
    fun requireError(): ApiException {
        return error!!
    }
}
