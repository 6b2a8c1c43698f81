package com.vivo.unionsdk.identifier;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with the extra (OAID-like) id that some providers add. */
public class ExtendedIdInfo extends IdInfo {
    private final String extraId;

    public ExtendedIdInfo(String oaid, String vaid, String extraId) {
        super(oaid, vaid);
        this.extraId = extraId;
    }

    public String getExtraId() {
        return extraId;
    }
}
