// Stand-in for the GDT (Tencent) ad SDK: the marker of a context inside the SDK's own screens.
package com.qq.e.base;

public interface IInApp {
}
