/*
 * Request bean that carries the deviceID to delete on top of the MsspRequestAuthBase fields.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class DeleteDeviceRequest extends MsspRequestAuthBase {

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    private String deviceID;

    public DeleteDeviceRequest() {

    }

    /**
     * Passes msspID to the base class constructor; the no-argument constructor leaves it at the
     * base default.
     */
    public DeleteDeviceRequest(String msspID) {
        super(msspID);
    }
}
