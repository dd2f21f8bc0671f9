/*
 * Immutable value object bundling a BsfResponse, an opaque string, the AkaDigestCalculationContext
 * used for the request digest and a response string. The constructor stores each argument once in
 * a final field, and each getter returns that same reference.
 */
package javax.microedition.gba.bootstrapping;

import javax.microedition.gba.bootstrapping.aka.AkaDigestCalculationContext;

class BsfResponseResult {
    private final BsfResponse bsfResponse;
    private final String opaque;
    private final AkaDigestCalculationContext requestDigestCalculationContext;
    private final String response;

    /**
     * No argument is checked, so any of the four values may be null.
     */
    public BsfResponseResult(BsfResponse bsfResponse, String opaque,
            AkaDigestCalculationContext requestDigestCalculationContext,
            String response) {
        super();

        this.bsfResponse = bsfResponse;
        this.opaque = opaque;
        this.requestDigestCalculationContext = requestDigestCalculationContext;
        this.response = response;
    }

    public BsfResponse getBsfResponse() {
        return bsfResponse;
    }

    public String getOpaque() {
        return opaque;
    }

    public AkaDigestCalculationContext getRequestDigestCalculationContext() {
        return requestDigestCalculationContext;
    }

    public String getResponse() {
        return response;
    }
}
