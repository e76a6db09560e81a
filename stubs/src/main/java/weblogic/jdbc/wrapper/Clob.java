package weblogic.jdbc.wrapper;

/**
 * Stand-in for the WebLogic application server's pooled CLOB wrapper (outside code): it hands out
 * the driver's own object it wraps, the one call WL10ProxyClob makes.
 */
public class Clob {

    private final Object mVendorObj;

    public Clob(Object pVendorObj) {
        this.mVendorObj = pVendorObj;
    }

    public Object getVendorObj() {
        return this.mVendorObj;
    }
}
