/*
 * Keeps authentication tokens and credentials in an encrypted SharedPreferences file, with each
 * property reading and writing one fixed key through apply(), so writes finish asynchronously.
 * Instances come only from create2, which opens the file through createPrefsWithRecovery. On
 * KeyStoreException or InvalidProtocolBufferException, that path deletes the master key, empties
 * the file and tries once more, so earlier values are lost. migrateAndClear copies entries from a
 * legacy KeyValueStore and from the database auth table into these properties, then removes the
 * legacy entries it handled.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.data.TokenStore
import app.database.TeltariaDbHelper
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import io.Logger
import java.security.KeyStore
import java.security.KeyStoreException

/**
 * The constructor is private so that callers cannot pass an arbitrary SharedPreferences; create2
 * supplies the encrypted one.
 */
class EncryptedUserAuthInfo private constructor(private val prefs: SharedPreferences) : TokenStore {

    companion object EncryptedPrefsFactory {
        /**
         * Key names are encrypted with AES256_SIV, which is deterministic, so the same key name
         * always maps to the same stored entry and lookups by name work; values use AES256_GCM.
         */
        private fun createPrefs(context: Context): SharedPreferences {
            return EncryptedSharedPreferences.create(
                context,
                "encrypted_user_auth_info_prefs",
                createMasterKey(context),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
        private fun createPrefsWithRecovery(context: Context): SharedPreferences {
            return try {
                createPrefs(context)
            } catch (e: Exception) {
                // Only these two exception types trigger a reset. The retry below is not wrapped,
                // so if it fails a second time, that exception reaches the caller of create2.
                if (e is KeyStoreException || e is InvalidProtocolBufferException) {
                    Logger.logError(e, e.message)
                    // This alias must match the one in createMasterKey, otherwise a different key
                    // would be deleted and the retry would fail again.
                    val keyName = "_androidx_security_master_key_"
                    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
                        // The AndroidKeyStore must be loaded, with a null parameter, before
                        // entries can be deleted.
                        load(null)
                    }
                    keyStore.deleteEntry(keyName)
                    // Uses the same file name as createPrefs, so the entries written under the
                    // deleted key are wiped and the new key starts on an empty file.
                    val prefs = context.getSharedPreferences("encrypted_user_auth_info_prefs", Context.MODE_PRIVATE)
                    prefs.edit().clear().apply()
                    createPrefs(context)
                } else {
                    Logger.logError(e, e.message)
                    throw e
                }
            }
        }
        /**
         * Builds a key under a fixed alias with the AES256_GCM scheme; createPrefs and the
         * recovery path both depend on this alias.
         */
        private fun createMasterKey(context: Context):MasterKey {
            return  MasterKey.Builder(context, "_androidx_security_master_key_")
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        }

        fun create2(context: Context): EncryptedUserAuthInfo {
            return EncryptedUserAuthInfo(createPrefsWithRecovery(context))
        }
    }
    /**
     * Every property works like this one: a missing key reads as null, and assigning null removes
     * the key, because SharedPreferences treats a null putString that way.
     */
    override var teltariaToken:String?
        get() = prefs.getString("teltaria_token", null)
        set(value){prefs.edit().putString("teltaria_token", value).apply()}
    override var userToken:String?
        get() = prefs.getString("user_token", null)
        set(value){prefs.edit().putString("user_token", value).apply()}
    override var sauthUser:String?
        get() = prefs.getString("sauth_user", null)
        set(value){prefs.edit().putString("sauth_user", value).apply()}
    override var sauthPass:String?
        get() = prefs.getString("sauth_pass", null)
        set(value){prefs.edit().putString("sauth_pass", value).apply()}
    override var socialType:String?
        get() = prefs.getString("social_type", null)
        set(value){prefs.edit().putString("social_type", value).apply()}
    override var pauthUser:String?
        get() = prefs.getString("pauth_user", null)
        set(value){prefs.edit().putString("pauth_user", value).apply()}
    override var pauthPass:String?
        get() = prefs.getString("pauth_pass", null)
        set(value){prefs.edit().putString("pauth_pass", value).apply()}
    override var partnerCode:String?
        get() = prefs.getString("partner_code", null)
        set(value){prefs.edit().putString("partner_code", value).apply()}
    override var dauthUser:String?
        get() = prefs.getString("dauth_user", null)
        set(value){prefs.edit().putString("dauth_user", value).apply()}
    override var dauthPass:String?
        get() = prefs.getString("dauth_pass", null)
        set(value){prefs.edit().putString("dauth_pass", value).apply()}
    override var passcode:String?
        get() = prefs.getString("passcode", null)
        set(value){prefs.edit().putString("passcode", value).apply()}
    override var mail:String?
        get() = prefs.getString("mail", null)
        set(value){prefs.edit().putString("mail", value).apply()}
    override var passwd:String?
        get() = prefs.getString("passwd", null)
        set(value){prefs.edit().putString("passwd", value).apply()}

    /**
     * Removes every stored entry but leaves the keystore master key in place, so the store stays
     * usable afterwards.
     */
    override fun deleteAll(){
        prefs.edit().clear().apply()
    }

    //以前の暗号化に使用していたプリファレンスに入っている値を移動する
    fun migrateAndClear(backupUtil: KeyValueStore){
        //teltariaToken
        backupUtil.getString("teltaria_token")?.let {
            // Null or empty legacy values are skipped and are not removed here; only a few of them
            // are removed unconditionally at the end.
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: teltaria_token")
                teltariaToken = null
                backupUtil.removeString("teltaria_token")
            }
        }
        //userToken
        backupUtil.getString("user_token")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: user_token")
                userToken = null
                backupUtil.removeString("user_token")
            }
        }
        //sauthUser
       backupUtil.getString("sauth_user")?.let {
           // The new value is assigned before the legacy entry is removed, so the value is present
           // in at least one of the two stores throughout.
           if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: sauth_user=$it")
                sauthUser = it
                backupUtil.removeString("sauth_user")
           }
       }
        //sauthPass
        backupUtil.getString("sauth_pass")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: sauth_pass")
                sauthPass = it
                backupUtil.removeString("sauth_pass")
            }
        }
        //socialType
        backupUtil.getString("social_type")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: social_type=$it")
                socialType = it
                backupUtil.removeString("social_type")
            }
        }
        //pauthUser
        backupUtil.getString("pauth_user")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: pauth_user=$it")
                pauthUser = it
                backupUtil.removeString("pauth_user")
            }
        }
        //pauthPass
        backupUtil.getString("pauth_pass")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: pauth_pass")
                pauthPass = it
                backupUtil.removeString("pauth_pass")
            }
        }
        //partnerCode
        backupUtil.getString("partner_code")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: partner_code=$it")
                partnerCode = it
                backupUtil.removeString("partner_code")
            }
        }
        //dauthUser
        backupUtil.getString("dauth_user")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: dauth_user=$it")
                dauthUser = it
                backupUtil.removeString("dauth_user")
            }
        }
        //dauthPass
        backupUtil.getString("dauth_pass")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: dauth_pass")
                dauthPass = it
                backupUtil.removeString("dauth_pass")
            }
        }
        //passcode
        backupUtil.getString("passcode")?.let {
            if(it.isNotEmpty()){
                Logger.log("EncryptedUserAuthInfoImpl:migrateAndClear: passcode")
                passcode = it
                backupUtil.removeString("passcode")
            }
        }

        //mailLoginID passwd
        val map = TeltariaDbHelper().getAuth()
        // Both "mail" and "passwd" must be present. If either is missing, nothing is copied and
        // the database auth data is left in place.
        val mailLoginId = map["mail"]
        val mailLoginPw = map["passwd"]
        if(mailLoginId != null && mailLoginPw != null){
            Logger.log("EncryptedUserAuthInfoImpl:migration: mailLoginId=$mailLoginId")
            Logger.log("EncryptedUserAuthInfoImpl:migration: mailLoginPw")
            mail = mailLoginId
            passwd = mailLoginPw
            // The database auth data is cleared only after both values have been assigned to the
            // encrypted store.
            TeltariaDbHelper().clearAuth()
        }

        // 古い暗号化を使用していたKEYのクリア
        backupUtil.removeString("dauth_user")
        // These removals run whether or not anything was migrated above; the *_encrypted keys are
        // never read, only deleted.
        backupUtil.removeString("dauth_pass")
        backupUtil.removeString("mail_encrypted")
        backupUtil.removeString("passwd_encrypted")
        backupUtil.removeString("dauth_user_encrypted")
        backupUtil.removeString("dauth_pass_encrypted")
    }
}
