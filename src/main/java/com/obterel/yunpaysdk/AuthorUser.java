/*
 * Carries the account that the other app passes in over Binder. Instances come only from the
 * parcel: the constructor is protected and has no setters, so IAuthenticationHandle.Stub builds
 * them through CREATOR.
 */
package com.obterel.yunpaysdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云付通 app 交来的账户：登录名与密码。The parcelable of IAuthenticationHandle (an AIDL parcelable,
 * written by hand like the interface); the parcel holds loginname, then password.
 */
public class AuthorUser implements Parcelable {
    private String loginname;
    private String password;

    public String getLoginname() {
        return loginname;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Proxy writes and that the Parcel
        // constructor reads back.
        dest.writeString(loginname);
        dest.writeString(password);
    }

    protected AuthorUser(Parcel in) {
        // Must read in the same order writeToParcel writes, or the login name and the password
        // would swap.
        loginname = in.readString();
        password = in.readString();
    }

    public static final Parcelable.Creator<AuthorUser> CREATOR = new Parcelable.Creator<AuthorUser>() {
        @Override
        public AuthorUser createFromParcel(Parcel source) {
            return new AuthorUser(source);
        }

        @Override
        public AuthorUser[] newArray(int size) {
            return new AuthorUser[size];
        }
    };
}
