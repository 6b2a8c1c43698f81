// Stand-in for the GDT (Tencent) ad SDK: the marker of the SDK's own ad screens.
package com.qq.e.base;

public interface IBase {
}
