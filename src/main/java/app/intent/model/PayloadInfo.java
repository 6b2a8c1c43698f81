package app.intent.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class PayloadInfo implements Parcelable {
    public String title;
    public String url;
    public int code = 0;
    public int state = 1;
    public int level = 0;
    public int count = 1;
    public int mode = 1;
    public String summary = "";
    public String tag = "";
    public String source = null;
    public String content;
    public String path = null;
    public Bitmap icon = null;
    public int index = 1;
    public PayloadInfo() {
        title = DecryptionKt.decryptWithKey(new byte[]{}, 6);
        url = StringDecoder.decode(new byte[]{}, 243);
    }
    public PayloadInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        code = in.readInt();
        state = in.readInt();
        level = in.readInt();
        mode = in.readInt();
        count = in.readInt();
        summary = in.readString();
        tag = in.readString();
        source = in.readString();
        content = in.readString();
        path = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(code);
        dest.writeInt(state);
        dest.writeInt(level);
        dest.writeInt(mode);
        dest.writeInt(count);
        dest.writeString(summary);
        dest.writeString(tag);
        dest.writeString(source);
        dest.writeString(content);
        dest.writeString(path);
        dest.writeParcelable(icon, 0);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<PayloadInfo> CREATOR = new Creator<PayloadInfo>() {
        @Override public PayloadInfo createFromParcel(Parcel in) { return new PayloadInfo(in); }
        @Override public PayloadInfo[] newArray(int size) { return new PayloadInfo[size]; }
    };
}
