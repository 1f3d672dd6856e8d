/*
 * Two signing-mode constants; the enum carries no fields or behavior.
 */
package cn.org.bjca.signet.component.seal.mode;

public enum SignMode {
    SET_HANDWRITING,
    PICTURE_HANDWRITING
}
