package cn.org.bjca.mssp.msspjce.jce.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for BJCA's JCA provider "MSSP" (BJCA's repackaged BouncyCastle, not served by any
 * registry). It offers every service of the real BouncyCastle provider under the name "MSSP", plus
 * the three names BJCA adds: Signature "SM2" (SM3withSM2), KeyFactory "SM2" (EC keys) and
 * KeyPairGenerator "SM2" (keys on the sm2p256v1 curve).
 */
public final class MSSPProvider extends Provider {

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    public MSSPProvider() {
        super("MSSP", "1.0", "BJCA MSSP provider (BouncyCastle)");
        for (Map.Entry<Object, Object> e : BC.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        put("Signature.SM2", BC.getService("Signature", "SM3withSM2").getClassName());
        put("KeyFactory.SM2", BC.getService("KeyFactory", "EC").getClassName());
        put("KeyPairGenerator.SM2", Sm2KeyPairGenerator.class.getName());
    }

    /**
     * SM2 key pairs: EC keys on sm2p256v1, whatever key size is asked for.
     */
    public static final class Sm2KeyPairGenerator extends KeyPairGeneratorSpi {

        private final KeyPairGenerator ec;

        public Sm2KeyPairGenerator() throws Exception {
            ec = KeyPairGenerator.getInstance("EC", BC);
            ec.initialize(new ECGenParameterSpec("sm2p256v1"));
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            try {
                ec.initialize(new ECGenParameterSpec("sm2p256v1"), random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            ec.initialize(params, random);
        }

        @Override
        public KeyPair generateKeyPair() {
            return ec.generateKeyPair();
        }
    }
}
