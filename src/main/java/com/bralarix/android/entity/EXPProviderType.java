/*
 * Serializable provider type whose fields default to empty strings; the one-argument constructor
 * sets only the name.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

public class EXPProviderType  implements Serializable{
    public String id ="";
    public String typeName="";
    public String typeSort="";

    public EXPProviderType() {
    }

    public EXPProviderType(String typeName) {
        this.typeName = typeName;
    }
}
