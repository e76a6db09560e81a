package weblogic.jdbc.wrapper;

/**
 * Stand-in for the WebLogic application server's pooled BLOB wrapper (outside code): it hands out
 * the driver's own object it wraps, the one call WL10ProxyClob makes.
 */
public class Blob {

    private final Object mVendorObj;

    public Blob(Object pVendorObj) {
        this.mVendorObj = pVendorObj;
    }

    public Object getVendorObj() {
        return this.mVendorObj;
    }
}
