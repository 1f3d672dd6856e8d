/*
 * A checked exception that carries a string error code next to its message. The one-argument
 * constructor keeps the default errCode, while the two-argument one replaces it.
 */
package cn.org.bjca.signet.coss.component.core.error;

public class SignetException extends Exception{

    private static final long serialVersionUID = 8426804663068200662L;
    
    private int code = -1;
    
    private String errCode = "0x12200000";

    /**
     * Private, so every instance has a message.
     */
    private SignetException(){
    }
    
    public SignetException(String msg){
    	super(msg);
    }

    public SignetException(String errCode, String msg){
    	super(msg);
        this.errCode = errCode;
    }
    
    public String getErrCode() {
        return errCode;
    }
}
