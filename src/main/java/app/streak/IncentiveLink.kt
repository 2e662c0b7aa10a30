package app.streak

/**
 * For "a/7/b/9/" the slug is "9", since the last numeric segment wins.
 */
class IncentiveLink(incentiveLinkUrl: String) {

  /**
   * The numeric path segment of the incentive link, searched from the end; empty if there is none.
   */
  val slug: String =
    incentiveLinkUrl.split("/").reversed().firstOrNull { it.isNotBlank() && it.toIntOrNull() != null } ?: ""
}
