/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore and AES KeyGenerator share one
 * static map from alias to secret key. install empties that map and replaces any provider already
 * registered under the name, so each start sees no keys. Generating a key reads the alias and size
 * from the parameter spec by reflection, fills random bytes and stores the result under the alias.
 * The KeyStore side then finds, lists and deletes entries in that same map. It holds secret-key
 * entries only and reports no certificates.
 */
package jp.co.symetec.teltaria.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's key store (a device part that Robolectric doesn't have): the JCA provider
 * "AndroidKeyStore" with an in-memory KeyStore and an AES KeyGenerator that takes a KeyGenParameterSpec,
 * so the app's EncryptedSharedPreferences work under Robolectric. AppTestRunner installs it empty
 * before each application start, like a fresh device.
 */
public final class AndroidKeyStoreStandIn {
    /**
     * One map for every Store and AesGenerator instance, so a key generated through KeyGenerator
     * is at once visible through any loaded KeyStore. ConcurrentHashMap takes no null keys, so a
     * null alias reaching put or get throws NullPointerException.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
    }

    /**
     * The map is cleared before the provider is swapped, so keys left by an earlier start are gone
     * by the time the new provider can be looked up.
     */
    static void install() {
        KEYS.clear();
        // addProvider does nothing when a provider of the same name is already installed, so
        // without this removal the newly built provider would not be registered.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new KeyStoreProvider());
    }

    public static final class KeyStoreProvider extends Provider {
        public KeyStoreProvider() {
            super("AndroidKeyStore", "1.0", "Robolectric stand-in for the device key store");
            // JCA creates the mapped classes by name through their public no-argument
            // constructors, which is why Store and AesGenerator are public static nested classes.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", AesGenerator.class.getName());
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * In bits; kept when the spec reports no positive size. The default of 256 yields a
         * 32-byte key.
         */
        private int size = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            // Only spec-based init is accepted, since only the spec carries the alias the key is
            // stored under.
            throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // KeyGenParameterSpec comes from the sandbox's android classes: read it reflectively.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A zero or negative size leaves the current size in place.
                if (keySize > 0) size = keySize;
            } catch (ReflectiveOperationException e) {
                // Any object lacking either public method ends up here.
                throw new IllegalArgumentException("not a KeyGenParameterSpec: " + params, e);
            }
            // A null random keeps the generator's own SecureRandom.
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The bit size is divided down to bytes: a size of 128 gives 16 bytes.
            byte[] bytes = new byte[size / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating also stores the key, so a second key under the same alias replaces the
            // first.
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * The date is that of the query, not of the key's creation.
         */
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Only secret keys fit the map; any other key type fails this cast with
            // ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        /**
         * The enumeration walks the live key set, so concurrent changes may or may not show.
         */
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        /**
         * Loading reads nothing, so the usual KeyStore.load(null) before first use succeeds and
         * keeps the current entries.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
