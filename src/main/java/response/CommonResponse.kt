package response

/**
 * Body of a write request whose reply callers only check for success; no field of it is read.
 */
class CommonResponse
