/*
 * Serializable user profile made of strings plus a nested ProviderLocationDto, which is null
 * unless set; that class is Serializable too, so the whole object serializes.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

//个人信息
public class ExportUserCenter implements Serializable {

    public String avatar;
    public String licensePlate;
    public String providerName;
    public String providerEngineerName;
    public String callingNumber;
    public String chooseBrand;
    public String providerTypeContent;

    public ProviderLocationDto providerLocationDto;
}
