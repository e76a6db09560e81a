package com.ixleto.workflow.tools;

/**
 * Constants shared by the workflow stores.
 */
public final class OWConstants {

    /** OW_SETUP module that lists the products which are not reference entities. */
    public static final String NON_REFERENCE_PROD = "NON_REFERENCE_PROD";

    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private OWConstants() {
    }
}
