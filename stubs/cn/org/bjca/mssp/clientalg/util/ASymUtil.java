package cn.org.bjca.mssp.clientalg.util;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Stand-in for BJCA's co-signature library (cn.org.bjca.mssp.clientalg, served by no registry):
 * two-party RSA, the client's half. The private exponent is split d = d1 + d2 mod phi(n); the
 * client's part is m^d1 mod n (m the PKCS#1 v1.5 block of the digest), the server's part m^d2, and
 * their product mod n is the plain RSA signature.
 */
public final class ASymUtil {

    private ASymUtil() {
    }

    /**
     * @param alg          the algorithm name, e.g. "sha256withrsa" (selects the DigestInfo)
     * @param clientSecret d1 as unsigned bytes
     * @param pubKey       the RSA public key, SubjectPublicKeyInfo DER
     * @param hash         the digest (or an already built DigestInfo)
     */
    public static byte[] semSign(String alg, byte[] clientSecret, byte[] pubKey, byte[] hash) throws Exception {
        RSAPublicKey key = rsaKey(pubKey);
        int k = (key.getModulus().bitLength() + 7) / 8;
        byte[] digestInfo = hash;
        if (hash.length == 20 || hash.length == 32) {
            AlgorithmIdentifier id = alg.toLowerCase().contains("sha256")
                    ? new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)
                    : new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE);
            digestInfo = new DigestInfo(id, hash).getEncoded();
        }
        byte[] block = new byte[k];
        block[1] = 0x01;
        for (int i = 2; i < k - digestInfo.length - 1; i++) {
            block[i] = (byte) 0xFF;
        }
        System.arraycopy(digestInfo, 0, block, k - digestInfo.length, digestInfo.length);
        BigInteger m = new BigInteger(1, block);
        BigInteger part = m.modPow(new BigInteger(1, clientSecret), key.getModulus());
        return EncodeUtil.bigInteger2ByteArray(part, k);
    }

    /** The client's and the server's parts multiplied mod n. */
    public static byte[] combileRSASign(byte[] clientPart, byte[] serverPart, byte[] pubKey) throws Exception {
        RSAPublicKey key = rsaKey(pubKey);
        BigInteger n = key.getModulus();
        BigInteger sig = new BigInteger(1, clientPart).multiply(new BigInteger(1, serverPart)).mod(n);
        return EncodeUtil.bigInteger2ByteArray(sig, (n.bitLength() + 7) / 8);
    }

    /** PKCS#10 request: the signed part, sha1WithRSA and the signature. */
    public static byte[] packCertReq(byte[] tbsCertReq, byte[] signature) throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(ASN1Sequence.getInstance(tbsCertReq));
        v.add(new AlgorithmIdentifier(OIWObjectIdentifiers.sha1WithRSA, DERNull.INSTANCE));
        v.add(new DERBitString(signature));
        return new DERSequence(v).getEncoded();
    }

    private static RSAPublicKey rsaKey(byte[] pubKey) throws Exception {
        return RSAPublicKey.getInstance(SubjectPublicKeyInfo.getInstance(pubKey).parsePublicKey());
    }
}
