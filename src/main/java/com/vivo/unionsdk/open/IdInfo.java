package com.vivo.unionsdk.open;

/** The device's advertising ids (OAID/VAID), as far as the device gives them. */
public class IdInfo {
    private final String oaid;
    private final String vaid;

    public IdInfo(String oaid, String vaid) {
        this.oaid = oaid;
        this.vaid = vaid;
    }

    public String getOaid() { return oaid; }
    public String getVaid() { return vaid; }
}
