// Stand-in for the MSA OAID SDK (not served by a registry): the ids that the SDK found on the device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
