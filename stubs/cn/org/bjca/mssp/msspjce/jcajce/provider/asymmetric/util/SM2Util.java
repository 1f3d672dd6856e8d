package cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * Stand-in for BJCA's SM2 helper (part of BJCA's repackaged BouncyCastle, not served by any
 * registry): the SM2 signing digest e = SM3(Z_A || M), Z_A taken over the default user id
 * "1234567812345678", the curve sm2p256v1 and the public key point.
 */
public final class SM2Util {

    private static final byte[] DEFAULT_ID = "1234567812345678".getBytes();

    private SM2Util() {
    }

    /**
     * @param data  the message M
     * @param point the public key point, uncompressed (04 || x || y)
     */
    public static byte[] SM3ForSignature(byte[] data, byte[] point) {
        X9ECParameters p = GMNamedCurves.getByName("sm2p256v1");
        SM3Digest sm3 = new SM3Digest();
        int bits = DEFAULT_ID.length * 8;
        sm3.update((byte) (bits >> 8));
        sm3.update((byte) bits);
        sm3.update(DEFAULT_ID, 0, DEFAULT_ID.length);
        update(sm3, p.getCurve().getA().getEncoded());
        update(sm3, p.getCurve().getB().getEncoded());
        update(sm3, p.getG().getAffineXCoord().getEncoded());
        update(sm3, p.getG().getAffineYCoord().getEncoded());
        update(sm3, java.util.Arrays.copyOfRange(point, 1, 65));
        byte[] z = new byte[32];
        sm3.doFinal(z, 0);
        sm3.update(z, 0, z.length);
        sm3.update(data, 0, data.length);
        byte[] e = new byte[32];
        sm3.doFinal(e, 0);
        return e;
    }

    private static void update(SM3Digest d, byte[] b) {
        d.update(b, 0, b.length);
    }
}
