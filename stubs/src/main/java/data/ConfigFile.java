/*
 * Stand-in for the scale SDK's config file contents (outside code): the app id it was issued for,
 * the packages allowed to use it (comma separated, empty: any), its version, and the check mode
 * (0: also checked online).
 */
package data;

public class ConfigFile {
    private final String appId;
    private final String packageNames;
    private final int version;
    private final int checkMode;

    public ConfigFile(String appId, String packageNames, int version, int checkMode) {
        this.appId = appId;
        this.packageNames = packageNames;
        this.version = version;
        this.checkMode = checkMode;
    }

    public String getAppId() { return appId; }
    public String getPackageNames() { return packageNames; }
    public int getVersion() { return version; }
    public int getCheckMode() { return checkMode; }

    @Override
    public String toString() {
        return "ConfigFile{appId='" + appId + "', packageNames='" + packageNames + "', version=" + version
                + ", checkMode=" + checkMode + "}";
    }
}
