// Stand-in for the MSA OAID SDK (not served by a registry): told once whether the device gives ids, and which.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
