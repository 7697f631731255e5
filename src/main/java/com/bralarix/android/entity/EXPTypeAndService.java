/*
 * Serializable pair of lists, one of service types and one of provider types, each starting as an
 * empty ArrayList.
 */
package com.bralarix.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//服务者类型和服务类别
public class EXPTypeAndService implements Serializable {

    public List<EXPServiceType> serviceTypes = new ArrayList<>();
    public List<EXPProviderType> providerTypes = new ArrayList<>();
}
