/*
 * Names profile fields as constants that carry no associated value.
 */
package app.dorvilix

enum class ProfileField {
    Nickname,
    Password,
    MailAddress1,
    MailAddress2,
    MailAddressNumber1,
    MailAddressNumber2,
    Gender,
    Birthday,
    Height,
    Postcode
}
