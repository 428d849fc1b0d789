package org.lorveria.example;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.lorveria.client.AlexCipherClient;

/**
 * alice publishes her RSA public key, bob fetches it. Argument: the server's ws:// URI.
 */
public class PkiExample
{
    public static void main(String[] args) throws Exception
    {
        // args[0] must be the server URI; without an argument this throws
        // ArrayIndexOutOfBoundsException.
        AlexCipherClient alice = new AlexCipherClient("alice", args[0]);
        AlexCipherClient bob = new AlexCipherClient("bob", args[0]);
        alice.pki_put(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        // pki_put has no reply: alice reading her own key back waits until the server holds it
        alice.pki_get("alice");
        byte[] key_bytes = bob.pki_get("alice");
        // RSA getEncoded gives X.509 SubjectPublicKeyInfo bytes, so X509EncodedKeySpec rebuilds
        // the key; an empty reply makes generatePublic throw.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key_bytes));
        System.out.println("bob got alice's key: " + key.getAlgorithm() + ", " + key_bytes.length + " bytes");
        // AlexCipherClient has no close, and its socket threads keep the JVM up
        System.exit(0);
    }
}
