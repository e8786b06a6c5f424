/*
 * Keeps one alias's 32-byte data key in SharedPreferences as three Base64 entries whose presence
 * is the state. recoverKey reads or creates the unprotected key and, when asked, moves it under a
 * passcode. authenticate adds a copy sealed by the biometric cipher from getCipher, and
 * decryptWithCipher reads that copy back. Every sealed entry is AES-GCM with its 12-byte IV stored
 * before the ciphertext and 16-byte tag. Every write uses commit, so it reaches storage before the
 * call returns.
 */
package com.sap.cloud.mobile.foundation.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key material of one alias of {@link EncryptionUtil}: a 32-byte data key, kept in one of three
 * entries, and the state that follows from which entries exist.
 * <ul>
 * <li>{@link #biometricKey}: the data key as it is, while there is no passcode (NO_PASSCODE);</li>
 * <li>{@link #passcodeKey}: the data key encrypted with a key derived from the passcode
 * (PASSCODE_ONLY);</li>
 * <li>{@link #defaultKey}: beside the passcode entry, the data key encrypted with the biometric
 * cipher (PASSCODE_BIOMETRIC).</li>
 * </ul>
 * No entry is INIT. Entries live in private preferences of the app. The biometric cipher's key is
 * an AES key of the store (a device would keep it in its key store behind user authentication).
 */
public final class EncryptionStore {

    /**
     * The data key and the passcode-derived key are both 256-bit AES keys.
     */
    private static final int KEY_BYTES = 32;
    private static final int ITERATIONS = 10000;
    /**
     * doFinal appends a 16-byte tag to each ciphertext.
     */
    private static final int TAG_BITS = 128;
    /**
     * Each sealed entry starts with its 12-byte IV, which decryption takes from bytes 0 to 11.
     */
    private static final int IV_BYTES = 12;

    /**
     * The preferences file is named after the alias, so different aliases never share entries,
     * salt or cipher key.
     */
    final SharedPreferences prefs;
    public final KeyEntry biometricKey;
    public final KeyEntry passcodeKey;
    public final KeyEntry defaultKey;
    /**
     * Each non-INIT state maps to the entry that defines it; INIT has no entry, so looking it up
     * yields null.
     */
    public final Map<EncryptionState, KeyEntry> keysByState = new EnumMap<>(EncryptionState.class);

    EncryptionStore(Context context, String alias) {
        prefs = context.getSharedPreferences("EncryptionStore_" + alias, Context.MODE_PRIVATE);
        // The stored names differ from the field names: biometricKey is kept as "plain" and
        // defaultKey as "biometric".
        biometricKey = new KeyEntry(prefs, "plain");
        passcodeKey = new KeyEntry(prefs, "passcode");
        defaultKey = new KeyEntry(prefs, "biometric");
        keysByState.put(EncryptionState.NO_PASSCODE, biometricKey);
        keysByState.put(EncryptionState.PASSCODE_ONLY, passcodeKey);
        keysByState.put(EncryptionState.PASSCODE_BIOMETRIC, defaultKey);
    }

    public EncryptionState getState() {
        // The passcode entry decides first, and with it the biometric entry only adds
        // PASSCODE_BIOMETRIC. Without it, only the unprotected entry separates NO_PASSCODE from
        // INIT, so a biometric entry alone is never reported.
        if (passcodeKey.exists()) {
            return defaultKey.exists() ? EncryptionState.PASSCODE_BIOMETRIC : EncryptionState.PASSCODE_ONLY;
        }
        return biometricKey.exists() ? EncryptionState.NO_PASSCODE : EncryptionState.INIT;
    }

    /**
     * With {@code enforce}, the current state must not be one of {@code states}
     * (IllegalStateException); without, being in one of them is allowed and only passes.
     */
    public void checkState(boolean enforce, EncryptionState... states) {
        // Every call re-reads the preferences, so the check sees all earlier committed writes.
        EncryptionState state = getState();
        if (enforce && Arrays.asList(states).contains(state)) {
            throw new IllegalStateException("Operation not allowed in state " + state);
        }
    }

    /** The AES key derived from the passcode with this store's salt. */
    public SecretKey deriveKey(char[] passcode) {
        try {
            // The salt is created once per alias and kept, so the same passcode derives the same
            // key until destroy clears it.
            String salt = prefs.getString("salt", null);
            if (salt == null) {
                salt = Base64.encodeToString(randomBytes(16), Base64.NO_WRAP);
                prefs.edit().putString("salt", salt).commit();
            }
            // Runs ITERATIONS rounds of PBKDF2 with HMAC-SHA256 over the 16-byte salt, producing
            // 256 bits that are used directly as the AES key.
            PBEKeySpec spec = new PBEKeySpec(passcode, Base64.decode(salt, Base64.NO_WRAP), ITERATIONS, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Key derivation failed", e);
        }
    }

    /** Keeps the data key encrypted under the passcode. */
    public void saveKey(char[] passcode, byte[] key) throws EncryptionError {
        // Each save draws a fresh IV, so saving the same key twice stores different bytes; any
        // earlier passcode entry is overwritten.
        KeyEntry.encrypt(passcodeKey, deriveKey(passcode), key);
    }

    /**
     * The data key of a store without a passcode (a new one when there is none); with
     * {@code protect}, it moves under the passcode.
     */
    public byte[] recoverKey(char[] passcode, boolean protect) throws EncryptionError {
        // With no unprotected entry, a new random key is returned. It is stored only when protect
        // is true, so two calls with protect false return two different keys.
        byte[] key = biometricKey.exists() ? KeyEntry.read(biometricKey) : randomBytes(KEY_BYTES);
        if (protect) {
            // The passcode entry is written before the unprotected one is removed, so a failure in
            // between leaves the key readable instead of lost.
            saveKey(passcode, key);
            biometricKey.delete();
        }
        return key;
    }

    /** Lets the biometric cipher unlock the data key that the passcode unlocks. */
    public void authenticate(char[] passcode, Cipher cipher) throws EncryptionError {
        // A wrong passcode throws EncryptionError here, before any write, so defaultKey stays as
        // it was.
        byte[] key = KeyEntry.decrypt(passcodeKey, deriveKey(passcode));
        try {
            // Stores the cipher's IV followed by the ciphertext and tag, 12 + 32 + 16 = 60 bytes.
            // This works with the ENCRYPT_MODE cipher that getCipher returns while no biometric
            // entry exists, and the readers expect the 12-byte IV first.
            defaultKey.write(ByteBuffer.allocate(IV_BYTES + KEY_BYTES + TAG_BITS / 8)
                    .put(cipher.getIV()).put(cipher.doFinal(key)).array());
        } catch (GeneralSecurityException e) {
            throw new EncryptionError("Biometric encryption failed", e);
        }
    }

    /**
     * The cipher for the biometric prompt: decrypting the stored entry when biometrics are on,
     * else encrypting a new one.
     */
    public Cipher getCipher() throws EncryptionError {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The mode follows the entry. With a stored biometric copy, the cipher decrypts using
            // the IV in its first 12 bytes; without one, the provider picks a fresh IV for
            // encryption, which authenticate then stores.
            if (defaultKey.exists()) {
                byte[] stored = defaultKey.read();
                cipher.init(Cipher.DECRYPT_MODE, biometricCipherKey(), new GCMParameterSpec(TAG_BITS, stored, 0, IV_BYTES));
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, biometricCipherKey());
            }
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new EncryptionError("Biometric cipher unavailable", e);
        }
    }

    /** The data key, unlocked by the cipher the biometric prompt authenticated. */
    public byte[] decryptWithCipher(Cipher cipher) throws EncryptionError {
        // Only the 12 IV bytes are skipped, because the cipher already holds that IV from
        // getCipher; the cipher must therefore come from a getCipher call made while this same
        // entry was stored.
        byte[] stored = defaultKey.read();
        try {
            return cipher.doFinal(stored, IV_BYTES, stored.length - IV_BYTES);
        } catch (GeneralSecurityException e) {
            throw new EncryptionError("Biometric decryption failed", e);
        }
    }

    private SecretKey biometricCipherKey() {
        // Created on first use and kept in the same preferences as the entries it seals, so
        // destroy removes it together with them.
        String key = prefs.getString("cipherKey", null);
        if (key == null) {
            key = Base64.encodeToString(randomBytes(KEY_BYTES), Base64.NO_WRAP);
            prefs.edit().putString("cipherKey", key).commit();
        }
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }

    /** Removes all key material of the alias. */
    public void destroy() {
        // Clears the salt, the cipher key and all three entries at once, which returns the state
        // to INIT; the next deriveKey creates a new salt.
        prefs.edit().clear().commit();
    }

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /** One stored entry (Base64 in the preferences). */
    public static final class KeyEntry {
        private final SharedPreferences prefs;
        private final String name;

        KeyEntry(SharedPreferences prefs, String name) {
            this.prefs = prefs;
            this.name = name;
        }

        /**
         * Presence alone counts; getState never reads an entry's content.
         */
        public boolean exists() {
            return prefs.contains(name);
        }

        public void delete() {
            prefs.edit().remove(name).commit();
        }

        byte[] read() {
            return Base64.decode(prefs.getString(name, ""), Base64.NO_WRAP);
        }

        void write(byte[] bytes) {
            prefs.edit().putString(name, Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
        }

        /**
         * Public static forms of the package-private instance read and write.
         */
        public static byte[] read(KeyEntry entry) {
            return entry.read();
        }

        public static void write(KeyEntry entry, byte[] bytes) {
            entry.write(bytes);
        }

        /**
         * Writes a fresh 12-byte IV followed by the sealed bytes, so a 32-byte key is stored as 60
         * bytes.
         */
        static void encrypt(KeyEntry entry, SecretKey secret, byte[] plain) throws EncryptionError {
            try {
                byte[] iv = randomBytes(IV_BYTES);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(TAG_BITS, iv));
                byte[] sealed = cipher.doFinal(plain);
                entry.write(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
            } catch (GeneralSecurityException e) {
                throw new EncryptionError("Encryption failed", e);
            }
        }

        /**
         * The entry decrypted with the key.
         *
         * @throws EncryptionError when the key is wrong (a wrong passcode) or there is no entry.
         */
        public static byte[] decrypt(KeyEntry entry, SecretKey secret) throws EncryptionError {
            // Checked first so that a missing entry reports "No key stored" rather than a cipher
            // error.
            if (!entry.exists()) {
                throw new EncryptionError("No key stored");
            }
            byte[] stored = entry.read();
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(TAG_BITS, stored, 0, IV_BYTES));
                // A key derived from another passcode fails the GCM tag check, so every cipher
                // failure here is reported as a wrong passcode.
                return cipher.doFinal(stored, IV_BYTES, stored.length - IV_BYTES);
            } catch (GeneralSecurityException e) {
                throw new EncryptionError("Wrong passcode", e);
            }
        }
    }
}
