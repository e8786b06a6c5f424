/*
 * Contract for turning encoded public and private key parameters into java.security key objects;
 * either method may throw IOException.
 */
package app.crypto;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import crypto.encoding.EncodedPrivateKey;

import crypto.keys.EncodedPublicKey;

public interface KeyProvider {

    PublicKey loadPublicKey(EncodedPublicKey keyParameters)
            throws IOException;

    PrivateKey loadPrivateKey(EncodedPrivateKey keyParameters)
            throws IOException;
}
