package cn.org.bjca.mssp.clientalg.util;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.Arrays;

import cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util.SM2Util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;

/**
 * Stand-in for BJCA's co-signature library (cn.org.bjca.mssp.clientalg, served by no registry):
 * two-party SM2 on sm2p256v1, the client's half.
 *
 * The client secret d1 never leaves the device; the server holds d2. The client sends
 * P1 = d1^-1 * G; the server makes the key P = d2^-1 * P1 - G, whose private key d satisfies
 * 1 + d = (d1 * d2)^-1. To sign a digest e the server picks k, takes r = (e + x(k * G)) mod n and
 * w = d2 * (k + r) mod n and hands over r || w (32 bytes each); the client ends with
 * s = d1 * w - r mod n, and (r, s) is a plain SM2 signature under P.
 */
public final class SEMSM2Util {

    static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    static final BigInteger N = SM2.getN();

    private SEMSM2Util() {
    }

    /** k * G, uncompressed. */
    public static byte[] calckG(byte[] k) {
        return SM2.getG().multiply(scalar(k)).normalize().getEncoded(false);
    }

    /** P1 = d1^-1 * G, uncompressed: the client's share of the public key. */
    public static byte[] generateSM2PublicKeyPoint(byte[] d1) {
        return SM2.getG().multiply(scalar(d1).modInverse(N)).normalize().getEncoded(false);
    }

    /**
     * The client's step of a co-signature.
     *
     * @param serverParam r || w from the server
     * @param d1          the client secret
     * @param digest      the digest e being signed
     * @return r, s and e, 32 bytes each
     */
    public static byte[][] semsign2(byte[] serverParam, byte[] d1, byte[] digest) {
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(serverParam, 0, 32));
        BigInteger w = new BigInteger(1, Arrays.copyOfRange(serverParam, 32, 64));
        BigInteger s = scalar(d1).multiply(w).subtract(r).mod(N);
        return new byte[][]{fixed(r), fixed(s), digest};
    }

    /**
     * The same step with the server's three parts as Base64 text; returns the DER signature
     * SEQUENCE { r, s }.
     */
    public static byte[] clientSemSign(byte[] r64, byte[] w64, byte[] e64, byte[] d1, byte[] pubKey) {
        BigInteger r = new BigInteger(1, EncodeUtil.base64Decode(new String(r64)));
        BigInteger w = new BigInteger(1, EncodeUtil.base64Decode(new String(w64)));
        BigInteger s = scalar(d1).multiply(w).subtract(r).mod(N);
        return der(r, s);
    }

    /** e = SM3(Z_A || msg) for the given public key. */
    public static byte[] sm3ForSM2(PublicKey publicKey, byte[] msg) {
        return SM2Util.SM3ForSignature(msg, getPoint(publicKey));
    }

    /** The public key point, uncompressed. */
    public static byte[] getPoint(PublicKey publicKey) {
        return SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()).getPublicKeyData().getBytes();
    }

    /** SM2 verification of a DER signature over the digest e. */
    public static boolean verify(PublicKey publicKey, byte[] signature, byte[] hash) {
        ASN1Sequence seq = ASN1Sequence.getInstance(signature);
        BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
        BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
        if (r.signum() <= 0 || r.compareTo(N) >= 0 || s.signum() <= 0 || s.compareTo(N) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(N);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = SM2.getCurve().decodePoint(getPoint(publicKey));
        ECPoint x = SM2.getG().multiply(s).add(p.multiply(t)).normalize();
        BigInteger v = new BigInteger(1, hash).add(x.getAffineXCoord().toBigInteger()).mod(N);
        return v.equals(r);
    }

    /** PKCS#10 request: the signed part, SM3withSM2 and the signature. */
    public static byte[] packCertReq(byte[] tbsCertReq, byte[] signature) throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(ASN1Sequence.getInstance(tbsCertReq));
        v.add(new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3));
        v.add(new DERBitString(signature));
        return new DERSequence(v).getEncoded();
    }

    static BigInteger scalar(byte[] b) {
        return new BigInteger(1, b).mod(N);
    }

    static byte[] fixed(BigInteger v) {
        return EncodeUtil.bigInteger2ByteArray(v, 32);
    }

    static byte[] der(BigInteger r, BigInteger s) {
        try {
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
            return new DERSequence(v).getEncoded();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
