/*
 * Serializable holder for a mobile number, password and SMS code.
 */
package com.bralarix.android.entity.vo;

import java.io.Serializable;

public class UserVo implements Serializable {
    public String mobile;
    public String password;
    public String smsCode;
}
