/*
 * One-method contract that receives a user id, a seal id and a JSON result string.
 */
package cn.org.bjca.signet.component.seal.transmit;

public interface Transmitter {

    void transmit(String userId, String sealId, String jsonRes);
}
