/*
 * Serializable advert entry holding image, route and device type strings.
 */
package com.bralarix.android.entity;

import java.io.Serializable;

//顶部广告
public class EXPTopAdvert  implements Serializable {

    public String imageUrl;
    public String navigateRouter;
    public String deviceType;

}
