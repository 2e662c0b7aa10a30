/*
 * Names five header styles: native hamburger, web header, both, none, manual.
 */
package teltaria.web

enum class HeaderType
{
    NativeHamburger,

    WebPageHeader,

    NativeHamburgerAndWebPageHeader,

    None,

    WebPageHeaderManually,
}
