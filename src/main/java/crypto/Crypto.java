package crypto;

import java.security.GeneralSecurityException;

/**
 * The old encryption of the mail and password kept in tbl_auth. TeltariaDbHelper.getAuth only
 * decrypts to migrate those values; the app holds no key for that scheme, so nothing can be
 * decrypted and every call fails, which leaves the legacy values unmigrated.
 */
public final class Crypto {

    private Crypto() {
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key for the legacy credential encryption");
    }
}
