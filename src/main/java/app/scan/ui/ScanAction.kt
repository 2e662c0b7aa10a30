/*
 * Names four actions: two navigation targets, then connect and disconnect.
 */
package app.scan.ui

enum class ScanAction {
    Back,
    Home,
    Connect,
    Disconnect;
}
