/*
 * Declares ten void callbacks that take either nothing or one String, such as a message to show,
 * an ID, or a type string for an activation step.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

public interface SignetUiCallback {

    void onSubmitIDInfo(String UUID);

    void signSettingBack();

    void showToast(String message);

    void alertWarnig(String message);

    void onFinish();

    void reactive();

    void activeUser(String type);

    void enterpriseActiveDevice(String type);

    void userActiveDevice(String type);

    void inputNumber(String type);


}
